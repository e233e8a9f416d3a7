/*
 * Models a SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING public key, with BER
 * decode, BER encode, equality and printing. decode strips an optional outer tag and clears both
 * fields through init. It then matches the two elements by tag in order, and raises a
 * missing-required error when either one is absent. A further element with either tag after them
 * raises a sequence-order error. encode writes the key before the algorithm because the buffer
 * fills backwards. Error texts and print labels come from a static table that is filled at class
 * load, where setKey is also called.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SubjectPublicKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Both fields may be null in memory, but encode raises a missing-required error if either is
     * null.
     */
    public AlgorithmIdentifier algorithm;
    public Asn1BitString subjectPublicKey;

    public SubjectPublicKeyInfo() {
        init();
    }

    /**
     * Stores the given references without copying them.
     */
    public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm_, Asn1BitString subjectPublicKey_) {
        algorithm = algorithm_;
        subjectPublicKey = subjectPublicKey_;
    }

    /**
     * Clears both fields; the no-argument constructor calls it, and decode calls it so that values
     * from an earlier decode cannot survive a failed one.
     */
    public void init() {
        algorithm = null;
        subjectPublicKey = null;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            if (this == obj) return true;
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (!(obj instanceof SubjectPublicKeyInfo)) return false;
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        SubjectPublicKeyInfo subjectpublickeyinfo = (SubjectPublicKeyInfo) obj;
        try {
            if (algorithm == null && subjectpublickeyinfo.algorithm != null) return false;
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (algorithm != null && !algorithm.equals(subjectpublickeyinfo.algorithm)) return false;
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (subjectPublicKey == null && subjectpublickeyinfo.subjectPublicKey != null) return false;
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (subjectPublicKey != null && !subjectPublicKey.equals(subjectpublickeyinfo.subjectPublicKey))
                return false;
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the algorithm hash and then the key hash with multiplier 31 and skips null
        // fields, so an object with both fields null hashes to 1.
        int result = 1;
        if (algorithm != null)
            result = 31 * result + algorithm.hashCode();
        if (subjectPublicKey != null)
            result = 31 * result + subjectPublicKey.hashCode();
        return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean strict = AlgorithmIdentifier.strictChecks;
        try {
            if (explicit)
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder intholder = new IntHolder();
        try {
            // Matches a universal-class (0), constructed (32) tag number 16, which is SEQUENCE; on
            // a match intholder receives that element's length.
            if (asn1berdecodecontext.matchElemTag((short) 0, (short) 32, 16, intholder, false)) {
                algorithm = new AlgorithmIdentifier();
                algorithm.decode(buffer, true, intholder.value);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        try {
            if (algorithm == null || strict)
                throw new Asn1MissingRequiredException(buffer, errorMessages[1]);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        try {
            // Matches a universal, primitive tag number 3, which is BIT STRING, and places its
            // length in intholder.
            if (asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 3, intholder, false)) {
                subjectPublicKey = new Asn1BitString();
                subjectPublicKey.decode(buffer, true, intholder.value);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        try {
            if (subjectPublicKey == null || strict)
                throw new Asn1MissingRequiredException(buffer, errorMessages[0]);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        // A further SEQUENCE or BIT STRING element is out of order
        if (!asn1berdecodecontext.expired()) {
            // peekTag reads the next tag without consuming it, and elements with any other tag are
            // left unread without raising an error.
            Asn1Tag asn1tag = buffer.peekTag();
            try {
                if (asn1tag.equals((short) 0, (short) 32, 16) || asn1tag.equals((short) 0, (short) 0, 3))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean strict = AlgorithmIdentifier.strictChecks;
        // The buffer fills from its end, so the key goes in first and the algorithm second, which
        // puts the algorithm first in the output.
        int i = 0;
        try {
            // A null key raises an error before any byte is written, so the buffer is left
            // unchanged in that case.
            if (subjectPublicKey == null)
                throw new Asn1MissingRequiredException(errorMessages[6]);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        i += subjectPublicKey.encode(buffer, true);
        if (strict)
            throw new Asn1MissingRequiredException(errorMessages[6]);
        try {
            // This check runs after the key has already been written into the buffer.
            if (algorithm == null)
                throw new Asn1MissingRequiredException(errorMessages[5]);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        i += algorithm.encode(buffer, true);
        if (strict)
            throw new Asn1MissingRequiredException(errorMessages[5]);
        // The optional SEQUENCE header is prefixed last, and its length covers both encoded
        // elements.
        if (explicit)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line made of the variable name and a table text, then each non-null
        // field one level deeper, then an indented empty line.
        try {
            indent(_out, _level);
            _out.println(_varName + errorMessages[3]);
            if (algorithm != null)
                algorithm.print(_out, errorMessages[4], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (subjectPublicKey != null)
                subjectPublicKey.print(_out, errorMessages[2], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Slots 0 and 1 supply decode errors, slots 2 to 4 supply print labels, and slots 5 and 6
     * supply encode errors.
     */
    private static final String errorMessages[] = new String[7];

    // Fills the message table and registers the runtime key.
    static {
        String encoded = "";
        int index = -1;
        String[] target = errorMessages;
        int slot = 0;
        loop:
        do {
            String source = encoded;
            char[] chars = source.toCharArray();
            int pos = 0;
            int length = chars.length;
            char ch;
            int more;
            for (more = length > 1 ? 1 : 0; more == 0; length = more) {
                if (length <= pos) break;
                ch = chars[pos];
                index = pos % 5;
                switch (index) {
                    case 3:
                        ch = (char) (ch ^ 0x4b);
                        break;

                    case 4:
                        ch = (char) (ch ^ 0x10);
                        break;

                    case 1:
                        ch = (char) (ch ^ 0x5e);
                        break;

                    case 0:
                        ch = (char) (ch ^ 0x16);
                        break;

                    default:
                        ch = (char) (ch ^ 0x64);
                        break;
                }
                chars[pos] = ch;
                index = pos;
                pos++;
                more = length;
            }

            String decoded = (new String(chars)).intern();
            switch (index) {
                default:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 1;
                    encoded = "";
                    index = 0;
                    break;

                case 0:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 2;
                    encoded = "";
                    index = 1;
                    break;

                case 1:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 3;
                    encoded = "";
                    index = 2;
                    break;

                case 2:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 4;
                    encoded = "";
                    index = 3;
                    break;

                case 3:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 5;
                    encoded = "";
                    index = 4;
                    break;

                case 4:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 6;
                    encoded = "";
                    index = 5;
                    break;

                case 5:
                    target[slot] = decoded;
                    setKey(AttributeKeys.key);
                    break loop;
            }
        } while (true);
    }

}
