/*
 * Holds an X.509 name-constraints value with two optional subtree lists and converts it to and
 * from BER. decode reads a SEQUENCE whose elements carry implicit context tags, [0] for
 * permittedSubtrees and [1] for excludedSubtrees, and GeneralSubtrees decodes each one without its
 * own tag. encode writes the same layout back. equals, hashCode and print all treat a null field
 * as an absent element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class NameConstraints extends Asn1Type
{
    /**
     * Null when element [0] is absent: decode sets it only when that tag is found, and encode
     * skips it when it is null.
     */
    public GeneralSubtrees permittedSubtrees;
    public GeneralSubtrees excludedSubtrees;

    public NameConstraints()
    {
        init();
    }

    public NameConstraints(GeneralSubtrees permittedSubtrees_, GeneralSubtrees excludedSubtrees_)
    {
        permittedSubtrees = permittedSubtrees_;
        excludedSubtrees = excludedSubtrees_;
    }
    public void init()
    {
        permittedSubtrees = null;
        excludedSubtrees = null;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (!(obj instanceof NameConstraints))
            return false;

        NameConstraints other = (NameConstraints) obj;
        if (permittedSubtrees == null) {
            if (other.permittedSubtrees != null)
                return false;
        } else {
            if (!permittedSubtrees.equals(other.permittedSubtrees))
                return false;
        }

        if (excludedSubtrees == null) {
            if (other.excludedSubtrees != null)
                return false;
        } else {
            if (!excludedSubtrees.equals(other.excludedSubtrees))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Null fields add nothing, so an object with both fields null hashes to 1.
        int result = 1;

        if (permittedSubtrees != null) {
            result = 31 * result + permittedSubtrees.hashCode();
        }
        if (excludedSubtrees != null) {
            result = 31 * result + excludedSubtrees.hashCode();
        }
        return result;
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int length)
    throws Asn1Exception, IOException
    {
        if (explicit) {
            // With explicit set, the outer SEQUENCE tag is consumed here and its length replaces
            // the caller's.
            length = super.matchTag(__b, Asn1Tag.SEQUENCE);
        }
        // Clearing both fields first means an element missing from the input ends up null instead
        // of keeping a value from an earlier decode.
        init();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, length);
        IntHolder l = new IntHolder();
        // Class 128 with form 32 is a constructed context-specific tag, here [0]; on a match, l
        // holds its content length.
        if (__c.matchElemTag((short)128, (short)32, 0, l, true) == true) {
            int __len = __b.getByteCount();
            permittedSubtrees = new GeneralSubtrees();
            permittedSubtrees.decode(__b, false, l.value);
            // The bytes GeneralSubtrees consumed must equal the header length unless that length
            // is -9999; for example, a header of 12 with 11 bytes read throws.
            int __tlvLen = __b.getByteCount() - __len;
            if ((__tlvLen != l.value) && (l.value != -9999)) {
                 throw new Asn1InvalidLengthException();
            }
        }
        if (__c.matchElemTag((short)128, (short)32, 1, l, true) == true) {
            int __len = __b.getByteCount();
            excludedSubtrees = new GeneralSubtrees();
            excludedSubtrees.decode(__b, false, l.value);
            int __tlvLen = __b.getByteCount() - __len;
            if ((__tlvLen != l.value) && (l.value != -9999)) {
                 throw new Asn1InvalidLengthException();
            }
        }
        // Leftover content that starts with [0] or [1] is a repeated or out-of-order element, such
        // as [1] followed by [0]; any other trailing tag is left unread.
        if (__c.expired() == false)
        {
            Asn1Tag __t = __b.peekTag();
            if (__t.equals((short)128, (short)32, 0) ||
                __t.equals((short)128, (short)32, 1))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
    throws Asn1Exception
    {
        int __bytesEncoded = 0;

        // The buffer is filled back to front, so content goes in before its tag, and [1] goes in
        // before [0] so that [0] comes first in the output.
        if (excludedSubtrees != null) {
            int __origLen4 = __bytesEncoded;
            __bytesEncoded += excludedSubtrees.encode(__b, false);
            // Subtracting __origLen4 gives the content length just written; for example, 10
            // content bytes get the 2-byte header 0xA1 0x0A, which adds 12 to the count.
            __bytesEncoded += __b.encodeTagAndLength((short)128, (short)32, 1, __bytesEncoded - __origLen4);

        }
        if (permittedSubtrees != null) {
            int __origLen4 = __bytesEncoded;
            __bytesEncoded += permittedSubtrees.encode(__b, false);
            __bytesEncoded += __b.encodeTagAndLength((short)128, (short)32, 0, __bytesEncoded - __origLen4);

        }
        if (explicit) {
            // With 12 and 22 bytes for the two fields, the 2-byte SEQUENCE header makes the method
            // return 36.
            __bytesEncoded += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytesEncoded);
        }
        return __bytesEncoded;
    }
    private static final String[] elementNames;

    static {
        elementNames = new String[] {
            unmask(""),
            unmask(""),
            unmask("")
        };
        setKey(RuntimeKey.value);
    }

    // Stored strings are masked: each character is XORed with a rotating five-value key
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 22;
                    break;
            }
            // Masking and unmasking use the same XOR, so applying unmask twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    /**
     * Writes a heading at _level, then each non-null list one level deeper, then a closing line at
     * _level.
     */
    public void print(PrintStream _ps, String varName, int _level)
    {
        indent(_ps, _level);
        _ps.println(varName + elementNames[1]);
        if (permittedSubtrees != null) {
            permittedSubtrees.print(_ps, elementNames[0], _level+1);
        }
        if (excludedSubtrees != null) {
            excludedSubtrees.print(_ps, elementNames[2], _level+1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
    private static final long serialVersionUID = 55L;

}
