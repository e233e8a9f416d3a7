/*
 * Reads, writes and prints an ASN.1 SEQUENCE whose three members are all optional and
 * context-tagged: [0] an IssuerSerial, [1] GeneralNames and [2] an ObjectDigestInfo. encode writes
 * each member's contents without its own tag and then adds the context tag around them. decode
 * goes the other way and checks that each member used exactly the number of bytes its tag
 * announced. Output labels come from the strings table that the static initializer builds.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class Holder extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Written under context tag [0]; null leaves it out of the encoding.
     */
    public IssuerSerial baseCertificateID;
    public ObjectDigestInfo objectDigestInfo;
    public GeneralNames entityName;

    /**
     * Each field starts out null, so encoding the object as built here gives an empty SEQUENCE.
     */
    public Holder() {
        this.init();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent( _out, _level);
        // Prints the header, then each non-null member one level deeper in the order
        // baseCertificateID, entityName, objectDigestInfo, then a closing line.
        _out.println(_varName + strings[0]);
        try {
            if (this.baseCertificateID != null) {
                this.baseCertificateID.print( _out, strings[2], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (this.entityName != null) {
                this.entityName.print( _out, strings[3], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        if (this.objectDigestInfo != null) {
            this.objectDigestInfo.print( _out, strings[1], _level + 1);
        }
        this.indent( _out, _level);
        _out.println("");
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn_obuf, boolean explicit)
            throws Asn1Exception {
        int length = 0;
        if (this.objectDigestInfo != null) {
            // encode is called with false so that the inner type writes only its contents; the
            // returned length then sizes the context-specific (128) constructed (32) tag [2]
            // written in front of it.
            int elemLength = this.objectDigestInfo.encode(asn_obuf, false);
            length += elemLength + asn_obuf.encodeTagAndLength((short) 128, (short) 32, 2,
                    elemLength);
        }
        if (this.entityName != null) {
            int elemLength = this.entityName.encode(asn_obuf, false);
            length += elemLength + asn_obuf.encodeTagAndLength((short) 128, (short) 32, 1,
                    elemLength);
        }
        // baseCertificateID is written last because it is the first member that decode reads.
        if (this.baseCertificateID != null) {
            int elemLength = this.baseCertificateID.encode(asn_obuf, false);
            length += elemLength + asn_obuf.encodeTagAndLength((short) 128, (short) 32, 0,
                    elemLength);
        }
        if (explicit) {
            // The outer SEQUENCE tag is added only for explicit encoding, and its length covers
            // all the members together with their context tags.
            length += asn_obuf.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    public Holder(IssuerSerial baseCertificateID_, GeneralNames entityName_,
                  ObjectDigestInfo objectDigestInfo_) {
        super();
        this.baseCertificateID = baseCertificateID_;
        this.entityName = entityName_;
        this.objectDigestInfo = objectDigestInfo_;
    }

    /**
     * Run at the start of decode so that a member absent from the input does not keep an earlier
     * value.
     */
    public void init() {
        this.baseCertificateID = null;
        this.entityName = null;
        this.objectDigestInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn_ibuf, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {
        int length = implicitLength;
        if (explicit) {
            try {
                length = this.matchTag(asn_ibuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        this.init();
        Asn1BerDecodeContext asn_context = new Asn1BerDecodeContext(asn_ibuf, length);
        IntHolder elemLength = new IntHolder();
        // When the next tag is [0], the member is decoded with elemLength taken from that tag;
        // when it is some other tag, baseCertificateID stays null and the same element goes on to
        // the [1] check.
        if (asn_context.matchElemTag((short) 128, (short) 32, 0, elemLength, true)) {
            int startCount = asn_ibuf.getByteCount();
            this.baseCertificateID = new IssuerSerial();
            this.baseCertificateID.decode(asn_ibuf, false, elemLength.value);
            try {
                // Compares the bytes actually consumed with the length the tag declared; a
                // mismatch raises Asn1InvalidLengthException unless elemLength.value is -9999.
                if (asn_ibuf.getByteCount() - startCount != elemLength.value) {
                    if (elemLength.value == -9999) {
                        
                    } else {
                        throw new Asn1InvalidLengthException();
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Tag [1] holds the GeneralNames, and it is given the same consumed-length check as [0].
        if (asn_context.matchElemTag((short) 128, (short) 32, 1, elemLength, true)) {
            int startCount = asn_ibuf.getByteCount();
            this.entityName = new GeneralNames();
            this.entityName.decode(asn_ibuf, false, elemLength.value);
            try {
                if (asn_ibuf.getByteCount() - startCount != elemLength.value) {
                    if (elemLength.value == -9999) {
                        
                    } else {
                        throw new Asn1InvalidLengthException();
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Tag [2] holds the ObjectDigestInfo and is checked the same way; since it is the last
        // member, whatever follows it is left to the order check below.
        if (asn_context.matchElemTag((short) 128, (short) 32, 2, elemLength, true)) {
            int startCount = asn_ibuf.getByteCount();
            this.objectDigestInfo = new ObjectDigestInfo();
            this.objectDigestInfo.decode(asn_ibuf, false, elemLength.value);
            try {
                if (asn_ibuf.getByteCount() - startCount != elemLength.value) {
                    if (elemLength.value == -9999) {
                        
                    } else {
                        throw new Asn1InvalidLengthException();
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Bytes left after the members go through this check: a repeated or out-of-order [0], [1]
        // or [2] raises Asn1SeqOrderException, for example [1] followed by [0], and any other tag
        // is left unread without an error.
        if (!asn_context.expired()) {
            Asn1Tag tag = asn_ibuf.peekTag();
            try {
                if (!tag.equals((short) 128, (short) 32, 0)) {
                    
                }
                else {
                    throw new Asn1SeqOrderException();
                }
                if (!tag.equals((short) 128, (short) 32, 1)) {
                    
                }
                else {
                    throw new Asn1SeqOrderException();
                }
                if (tag.equals((short) 128, (short) 32, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table, then registers the runtime key.
    static {
        // The loop fills slots 0 to 3 in turn; each pass XORs every character with a mask picked
        // by its position mod 5, interns the result, and state chooses the next slot, until the
        // last state publishes the array and calls setKey.
        String[] decoded = new String[4];
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decoding:
        while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int limit = chars.length;
            int pos = 0;
            boolean decodeNext = limit == 1;
            while (true) {
                if (decodeNext) {
                    char ch = chars[pos];
                    int mask;
                    switch (pos % 5) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 54;
                        break;
                    }
                    chars[pos] = (char) (ch ^ mask);
                    pos++;
                    decodeNext = false;
                    continue;
                }
                if (limit <= pos) {
                    decoded[slot] = new String(chars).intern();
                    switch (state) {
                    case 0:
                        slot = 2;
                        encoded = "";
                        nextState = 1;
                        continue decoding;
                    case 1:
                        slot = 3;
                        encoded = "";
                        nextState = 2;
                        continue decoding;
                    case 2:
                        strings = decoded;
                        setKey(RuntimeKey.value);
                        break decoding;
                    default:
                        slot = 1;
                        encoded = "";
                        nextState = 0;
                        continue decoding;
                    }
                }
                decodeNext = true;
            }
        }
    }

}
