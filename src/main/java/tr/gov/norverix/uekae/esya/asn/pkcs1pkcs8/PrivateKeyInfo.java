/*
 * Represents an unencrypted private key with a version number, the key's algorithm identifier, the
 * key bytes as an octet string and an optional attribute set, and converts it to and from a BER
 * SEQUENCE. decode reads the three required elements in fixed order, then accepts an implicitly
 * tagged [0] element for the attributes and checks that it consumed exactly its declared length.
 * encode writes the fields in reverse order, adding the [0] header itself when attributes are
 * present, and print dumps the non-null fields. The public static checkFlag is read at the start
 * of decode and encode here, and also by EncryptedPrivateKeyInfo.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type {

    public PrivateKeyInfo() {
        init();
    }

    /**
     * Attributes are kept as given; null means the optional [0] element is omitted when encoding.
     */
    public PrivateKeyInfo(Version version_, AlgorithmIdentifier privateKeyAlgorithm_, Asn1OctetString privateKey_, Attributes attributes_) {
        version = version_;
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = privateKey_;
        attributes = attributes_;
    }

    /**
     * Attributes stays at its default null, so the encoding holds only the three required
     * elements.
     */
    public PrivateKeyInfo(Version version_, AlgorithmIdentifier privateKeyAlgorithm_, Asn1OctetString privateKey_) {
        version = version_;
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = privateKey_;
    }

    /**
     * Wraps the version number in a new Version and the key bytes in a new Asn1OctetString.
     */
    public PrivateKeyInfo(long version_, AlgorithmIdentifier privateKeyAlgorithm_, byte[] privateKey_, Attributes attributes_) {
        version = new Version(version_);
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = new Asn1OctetString(privateKey_);
        attributes = attributes_;
    }

    public PrivateKeyInfo(long version_, AlgorithmIdentifier privateKeyAlgorithm_, byte[] privateKey_) {
        version = new Version(version_);
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = new Asn1OctetString(privateKey_);
    }

    /**
     * Clears all four fields; decode relies on this so that attributes is null whenever the
     * optional element is absent from the input.
     */
    public void init() {
        version = null;
        privateKeyAlgorithm = null;
        privateKey = null;
        attributes = null;
    }

    /**
     * Same convention as the other decode methods: explicit true reads the SEQUENCE tag from buf,
     * false takes the content length from implLen.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int tlvLen = -1;
        int decode = checkFlag;
        try {
        	tlvLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implLen;
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        init();
        Asn1BerDecodeContext subCtxt = new Asn1BerDecodeContext(buf, tlvLen);
        IntHolder tlvLen2 = new IntHolder();
        try {
            // Universal primitive tag 2 is an INTEGER, which Version decodes.
            if(subCtxt.matchElemTag((short)0, (short)0, 2, tlvLen2, false)) {
                version = new Version();
                version.decode(buf, true, tlvLen2.value);
            } else {
                throw new Asn1MissingRequiredException(buf, labels[2]);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        if(decode != 0)
            throw new Asn1MissingRequiredException(buf, labels[2]);
        try {
            // Universal constructed tag 16, a SEQUENCE, holds the algorithm identifier.
            if(subCtxt.matchElemTag((short)0, (short)32, 16, tlvLen2, false)) {
                privateKeyAlgorithm = new AlgorithmIdentifier();
                privateKeyAlgorithm.decode(buf, true, tlvLen2.value);
            } else {
                throw new Asn1MissingRequiredException(buf, labels[0]);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        if(decode != 0)
            throw new Asn1MissingRequiredException(buf, labels[0]);
        try {
            // Universal primitive tag 4, an OCTET STRING, holds the key bytes.
            if(subCtxt.matchElemTag((short)0, (short)0, 4, tlvLen2, false)) {
                privateKey = new Asn1OctetString();
                privateKey.decode(buf, true, tlvLen2.value);
            } else {
                throw new Asn1MissingRequiredException(buf, labels[1]);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        if(decode != 0)
            throw new Asn1MissingRequiredException(buf, labels[1]);
        // Context-specific class 128, constructed, tag number 0 is the optional [0] element; when
        // it does not match, nothing is thrown and attributes stays null.
        if(subCtxt.matchElemTag((short)128, (short)32, 0, tlvLen2, true)) {
            // The byte counts taken before and after decoding let the code compare what Attributes
            // consumed with the length declared in the [0] header.
            int expectedBytes = buf.getByteCount();
            attributes = new Attributes();
            // Decoded implicitly because the [0] tag takes the place of the attributes' own tag,
            // so the length comes from tlvLen2.
            attributes.decode(buf, false, tlvLen2.value);
            int decodedBytes = buf.getByteCount() - expectedBytes;
            try {
                // Example: a header declaring 20 bytes while Attributes read 18 raises
                // Asn1InvalidLengthException; the check is skipped when the reported length is
                // -9999.
                if(decodedBytes != tlvLen2.value && tlvLen2.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
        // Leftover content is accepted unless its next tag is one of the four element tags, which
        // would mean a repeated or misordered element and raises Asn1SeqOrderException.
        if(!subCtxt.expired()) {
			Asn1Tag peekTag2 = buf.peekTag();
			boolean bool = peekTag2.equals((short) 0, (short) 0, 2);
			try {
				if(!bool && !peekTag2.equals((short) 0, (short) 32, 16)) {
					try {
						if(!peekTag2.equals((short) 0, (short) 0, 4) && !peekTag2.equals((short) 128, (short) 32, 0))
							return;
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			throw new Asn1SeqOrderException();
        }
    }

    /**
     * Fields go into the buffer last-first because the buffer grows backwards; the return value is
     * the number of bytes written.
     */
    @Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int decode = checkFlag;
        int totalLen = 0;
        int encodingLength = 0;
        // Attributes are encoded without their own tag and then given the [0] constructed header;
        // for example, 20 bytes of content plus a two-byte header add 22 to totalLen.
        if(attributes != null) {
            encodingLength = attributes.encode(buf, false);
            encodingLength += buf.encodeTagAndLength((short)128, (short)32, 0, encodingLength);
            totalLen += encodingLength;
        }
        if(privateKey == null)
            throw new  Asn1MissingRequiredException(labels[4]);
        encodingLength = privateKey.encode(buf, true);
        totalLen += encodingLength;
        if(decode != 0)
            throw new  Asn1MissingRequiredException(labels[4]);
        // A throw here leaves the already written attributes and key bytes in buf.
        if(privateKeyAlgorithm == null)
            throw new  Asn1MissingRequiredException(labels[5]);
        encodingLength = privateKeyAlgorithm.encode(buf, true);
        totalLen += encodingLength;
        if(decode != 0)
            throw new  Asn1MissingRequiredException(labels[5]);
        if(version == null)
            throw new  Asn1MissingRequiredException(labels[3]);
        encodingLength = version.encode(buf, true);
        totalLen += encodingLength;
        if(decode != 0)
            throw new  Asn1MissingRequiredException(labels[3]);
        // With explicit false the caller writes the outer tag, so only the content length is
        // returned.
        if(explicit) {
            encodingLength = buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
            totalLen += encodingLength;
        }
        return totalLen;
    }

    /**
     * Prints the fields in sequence order, skipping nulls, each one level deeper than the header
     * line.
     */
    @Override
	public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[7]);
        if(version != null)
            version.print(_out, labels[8], _level + 1);
        if(privateKeyAlgorithm != null)
            privateKeyAlgorithm.print(_out, labels[10], _level + 1);
        if(privateKey != null)
            privateKey.print(_out, labels[9], _level + 1);
        if(attributes != null)
            attributes.print(_out, labels[6], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    public Version version;
    public AlgorithmIdentifier privateKeyAlgorithm;
    public Asn1OctetString privateKey;
    /**
     * Optional; it is null after decoding input without the [0] element, and leaving it null omits
     * that element on encode.
     */
    public Attributes attributes;
    private static final long serialVersionUID = 55L;
    /**
     * Set to 0 in the static block below; decode and encode copy it once at entry, and when it is
     * nonzero each required-field step throws Asn1MissingRequiredException after handling that
     * field.
     */
    public static int checkFlag;
    private static final String labels[];

    // The labels are stored XOR-masked and unmasked once when the class loads.
    static {
        checkFlag = 0;
        // Eleven entries, indexed from decode, encode and print; the mask cycles through five key
        // characters, so position 5 of a string uses the case-0 key again.
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "" };
        String sss[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for(int j = 0; j < chars.length; j++) {
                char new_key;
                switch(j % 5)
                {
                case 0:
                    new_key = 'w';
                    break;

                case 1:
                    new_key = 'a';
                    break;

                case 2:
                    new_key = '\r';
                    break;

                case 3:
                    new_key = '\t';
                    break;

                default:
                    new_key = '\006';
                    break;
                }
                chars[j] = (char)(chars[j] ^ new_key);
            }
            sss[index] = (new String(chars)).intern();
        }
        // labels is assigned only after every entry has been unmasked.
        labels = sss;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
