/*
 * Holds a notice reference made of an organization DisplayText and a NoticeReference_noticeNumbers
 * list, both required, and converts it to and from BER as a SEQUENCE. decode reads organization
 * first and then the notice numbers. Each is decoded with its own tag, so no context tag wraps
 * them. encode writes the two fields in reverse because the buffer fills from the end. A missing
 * element in either direction raises Asn1MissingRequiredException, and both directions consult the
 * static strictChecks flag of AlgorithmIdentifier.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NoticeReference extends Asn1Type
{
    /**
     * Required: encode throws when this is null, and decode throws when the element is missing.
     */
    public DisplayText organization;
    public NoticeReference_noticeNumbers noticeNumbers;

    public NoticeReference()
    {
        init();
    }

    /**
     * Assigns both fields without checking them; a null is rejected only when encode runs.
     */
    public NoticeReference(DisplayText organization_, NoticeReference_noticeNumbers noticeNumbers_)
    {
        organization = organization_;
        noticeNumbers = noticeNumbers_;
    }
    public void init()
    {
        organization = null;
        noticeNumbers = null;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (!(obj instanceof NoticeReference))
            return false;

        NoticeReference other = (NoticeReference) obj;
        if (organization == null) {
            if (other.organization != null)
                return false;
        } else {
            if (!organization.equals(other.organization))
                return false;
        }

        if (noticeNumbers == null) {
            if (other.noticeNumbers != null)
                return false;
        } else {
            if (!noticeNumbers.equals(other.noticeNumbers))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        int result = 1;

        if (organization != null) {
            result = 31 * result + organization.hashCode();
        }
        if (noticeNumbers != null) {
            result = 31 * result + noticeNumbers.hashCode();
        }
        return result;
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int length)
    throws Asn1Exception, IOException
    {
        // Read once from AlgorithmIdentifier and consulted after each required element is decoded.
        boolean __decodeAllElements = AlgorithmIdentifier.strictChecks;

        if (explicit) {
            length = super.matchTag(__b, Asn1Tag.SEQUENCE);
        }
        // Resets both fields so that values from an earlier decode never survive into this one.
        init();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, length);
        IntHolder l = new IntHolder();
        // An exhausted context means the SEQUENCE holds no elements and is reported with
        // elementNames[5]; a first element that is present but has a different tag is reported
        // with elementNames[6].
        if (__c.expired() == false)
        {
            Asn1Tag __t = __b.peekTag();
            // Tags 12, 22, 26 and 30 are the universal UTF8String, IA5String, VisibleString and
            // BMPString types, the only first tags accepted here.
            if (__t.equals((short)0, (short)0, (int)12) ||
                __t.equals((short)0, (short)0, (int)22) ||
                __t.equals((short)0, (short)0, (int)26) ||
                __t.equals((short)0, (short)0, (int)30))
            {
                organization = new DisplayText();
                // The tag is only peeked, so DisplayText decodes with explicit true and reads its
                // own tag and length.
                organization.decode(__b, true, l.value);
                if (__decodeAllElements) {
                    throw new Asn1MissingRequiredException(__b, elementNames[6]);
                }
            }
            else {
                throw new Asn1MissingRequiredException(__b, elementNames[6]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(__b, elementNames[5]);
        }
        // The notice numbers must follow as a constructed universal SEQUENCE, tag 16 with form 32;
        // any other tag counts as a missing element.
        if (__c.matchElemTag((short)0, (short)32, 16, l, false) == true) {
            noticeNumbers = new NoticeReference_noticeNumbers();
            noticeNumbers.decode(__b, true, l.value);
            if (__decodeAllElements) {
                throw new Asn1MissingRequiredException(__b, elementNames[7]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(__b, elementNames[7]);
        }
        // A second SEQUENCE left inside the content is rejected as out of order; other trailing
        // tags are not read.
        if (__c.expired() == false)
        {
            Asn1Tag __t = __b.peekTag();
            if (__t.equals((short)0, (short)32, 16))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
    throws Asn1Exception
    {
        boolean __explicitFailure = AlgorithmIdentifier.strictChecks;

        int __bytesEncoded = 0;


        // Written first because the buffer fills from the end, so in the output noticeNumbers
        // comes after organization.
        if (noticeNumbers != null) {
            __bytesEncoded += noticeNumbers.encode(__b, true);
            if (__explicitFailure) {
                throw new Asn1MissingRequiredException(elementNames[4]);
            }
        }
        else {
            // A null noticeNumbers stops encoding with elementNames[4]; organization is checked
            // the same way with elementNames[3].
            throw new Asn1MissingRequiredException(elementNames[4]);
        }
        if (organization != null) {
            __bytesEncoded += organization.encode(__b, true);
            if (__explicitFailure) {
                throw new Asn1MissingRequiredException(elementNames[3]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(elementNames[3]);
        }
        if (explicit) {
            // For example, a 4-byte UTF8String organization and 5 bytes of notice numbers give 9
            // bytes, and the SEQUENCE header 0x30 0x09 brings the total to 11.
            __bytesEncoded += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytesEncoded);
        }
        return __bytesEncoded;
    }
    private static final String[] elementNames;

    static {
        // Labels used by print (indexes 0 to 2), encode (3 and 4) and decode (5 to 7).
        elementNames = new String[] {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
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
                    key = 33;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 124;
                    break;
            }
            // i % 5 picks the key, and because the same XOR masks and unmasks, applying unmask
            // twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    /**
     * Heading at _level, then organization and noticeNumbers one level deeper when non-null, then
     * a closing line at _level.
     */
    public void print(PrintStream _ps, String varName, int _level)
    {
        indent(_ps, _level);
        _ps.println(varName + elementNames[1]);
        if (organization != null) {
            organization.print(_ps, elementNames[2], _level+1);
        }
        if (noticeNumbers != null) {
            noticeNumbers.print(_ps, elementNames[0], _level+1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
    private static final long serialVersionUID = 55L;

}
