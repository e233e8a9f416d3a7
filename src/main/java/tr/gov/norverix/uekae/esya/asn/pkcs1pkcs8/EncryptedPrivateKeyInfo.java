/*
 * Holds an encrypted private key as two required parts, an algorithm identifier and an octet
 * string of encrypted bytes, and converts it to and from a BER SEQUENCE. decode first clears the
 * fields with init, then reads the two elements in order through a decode context bounded by the
 * sequence length. encode writes them in reverse order into the encode buffer and, when asked,
 * prepends the SEQUENCE header. print walks the same fields for a readable dump, and exception
 * messages and printed names are taken from the labels table that the static block fills when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends Asn1Type {

    public EncryptedPrivateKeyInfo() {
        init();
    }

    /**
     * Stores the given objects as they are; either may be null here, but encode then throws
     * Asn1MissingRequiredException for the missing one.
     */
    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm_, Asn1OctetString encryptedData_) {
        encryptionAlgorithm = encryptionAlgorithm_;
        encryptedData = encryptedData_;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString so callers can pass the ciphertext directly.
     */
    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm_, byte[] encryptedData_) {
        encryptionAlgorithm = encryptionAlgorithm_;
        encryptedData = new Asn1OctetString(encryptedData_);
    }

    /**
     * Resets both fields to null; decode calls it before reading so a reused object keeps nothing
     * from an earlier decode.
     */
    public void init() {
        encryptionAlgorithm = null;
        encryptedData = null;
    }

    /**
     * With explicit true the outer SEQUENCE tag is read from buf and its length is used; with
     * false the caller has already consumed the tag and passes its length in implLen.
     */
    @Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int tlvLen = -1;
        // Copied once from PrivateKeyInfo.checkFlag, which that class's static block sets to 0; a
        // nonzero value makes each required-field step below throw after that field has been
        // decoded.
        int implDecode = PrivateKeyInfo.checkFlag;
        try {
        	tlvLen = explicit ?  matchTag(buf, Asn1Tag.SEQUENCE) : implLen;
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        init();
        // The context limits element matching to the bytes of this sequence, so expired() later
        // tells whether content is left over.
        Asn1BerDecodeContext subCtxt = new Asn1BerDecodeContext(buf, tlvLen);
        IntHolder tlvLen2 = new IntHolder();
        try {
            // Universal class, constructed form, tag number 16 is a SEQUENCE, the form an
            // AlgorithmIdentifier takes; any other first tag means the required field is absent.
            if(subCtxt.matchElemTag((short)0, (short)32, 16, tlvLen2, false)) {
                encryptionAlgorithm = new AlgorithmIdentifier();
                encryptionAlgorithm.decode(buf, true, tlvLen2.value);
            } else {
                throw new Asn1MissingRequiredException(buf, labels[2]);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        if(implDecode != 0)
            throw new Asn1MissingRequiredException(buf, labels[2]);
        try {
            // Universal primitive tag 4 is an OCTET STRING, which carries the encrypted bytes.
            if(subCtxt.matchElemTag((short)0, (short)0, 4, tlvLen2, false)) {
                encryptedData = new Asn1OctetString();
                encryptedData.decode(buf, true, tlvLen2.value);
            } else {
                throw new Asn1MissingRequiredException(buf, labels[3]);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        if(implDecode != 0)
            throw new Asn1MissingRequiredException(buf, labels[3]);
        // If bytes remain in the sequence, a further SEQUENCE or OCTET STRING tag means an element
        // is repeated or out of order and raises Asn1SeqOrderException; any other tag is left
        // unread and decode returns normally.
        if(!subCtxt.expired()) {
			Asn1Tag peekTag2 = buf.peekTag();
			boolean bool = peekTag2.equals((short) 0, (short) 32, 16);
			try {
				if(!bool && !peekTag2.equals((short) 0, (short) 0, 4))
					return;
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			throw new Asn1SeqOrderException();
        }
        return;
    }

	/**
	 * The BER encode buffer is filled from its end backwards, so the last field is written first
	 * and the SEQUENCE header is prepended once the content length is known; the result is the
	 * number of bytes added.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int valueProduced = PrivateKeyInfo.checkFlag;
        int totalLen = 0;
        if(encryptedData == null)
            throw new  Asn1MissingRequiredException(labels[0]);
        int encodingLength = encryptedData.encode(buf, true);
        totalLen += encodingLength;
        if(valueProduced != 0)
            throw new  Asn1MissingRequiredException(labels[0]);
        // Reached only after encryptedData is already in buf, so a throw here leaves those bytes
        // behind in the buffer.
        if(encryptionAlgorithm == null)
            throw new  Asn1MissingRequiredException(labels[1]);
        encodingLength = encryptionAlgorithm.encode(buf, true);
        totalLen += encodingLength;
        if(valueProduced != 0)
            throw new  Asn1MissingRequiredException(labels[1]);
        // Example: 30 bytes of content get a two-byte header, tag 0x30 and short-form length 30,
        // so 32 is returned.
        if(explicit) {
            encodingLength = buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
            totalLen += encodingLength;
        }
        return totalLen;
    }

    /**
     * Prints the header line, then each non-null field one level deeper, then a blank line at the
     * original indent; null fields are skipped without notice.
     */
    @Override
	public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[4]);
        if(encryptionAlgorithm != null)
            encryptionAlgorithm.print(_out, labels[6], _level + 1);
        if(encryptedData != null)
            encryptedData.print(_out, labels[5], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    public AlgorithmIdentifier encryptionAlgorithm;
    public Asn1OctetString encryptedData;
    private static final long serialVersionUID = 55L;
    private static final String labels[];

    // The labels are stored XOR-masked and unmasked once when the class loads.
    static {
        // Seven entries, indexed by the exception and print calls above; each character is XORed
        // with one of five key characters picked by its position modulo 5, so position 7 uses the
        // case-2 key.
        String encoded[] = { "", "", "", "", "", "", "" };
        String sss[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for(int j = 0; j < chars.length; j++) {
                char new_key;
                switch(j % 5)
                {
                case 0:
                    new_key = ')';
                    break;

                case 1:
                    new_key = 'E';
                    break;

                case 2:
                    new_key = '`';
                    break;

                case 3:
                    new_key = '9';
                    break;

                default:
                    new_key = '\026';
                    break;
                }
                chars[j] = (char)(chars[j] ^ new_key);
            }
            // Interning makes equal labels share one String instance.
            sss[index] = (new String(chars)).intern();
        }
        labels = sss;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
