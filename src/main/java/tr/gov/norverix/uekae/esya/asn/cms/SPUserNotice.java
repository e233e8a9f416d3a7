/*
 * Holds a BER SEQUENCE of two optional members, a NoticeReference and a DisplayText, as public
 * fields. decode reads the outer SEQUENCE header when tagging is explicit and resets the fields
 * with init. It then fills each member only when that member's tag appears, using an
 * Asn1BerDecodeContext to tell when the sequence's bytes are used up. encode writes the present
 * members and the optional header back to front, and print dumps the fields with names taken from
 * labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.DisplayText;
import tr.gov.norverix.uekae.esya.asn.x509.NoticeReference;

import java.io.IOException;
import java.io.PrintStream;

public class SPUserNotice extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    /**
     * null means the member was absent from the decoded data or will be omitted when encoding. The
     * same rule holds for explicitText.
     */
    public NoticeReference    noticeRef;

    public DisplayText        explicitText;

    public SPUserNotice()
    {
        init();
    }

    /**
     * Either argument may be null to leave that optional member out of the encoding.
     */
    public SPUserNotice(NoticeReference noticeRef_, DisplayText explicitText_)
    {
        noticeRef = noticeRef_;
        explicitText = explicitText_;
    }

    /**
     * Clears both members. decode calls it before reading, so values from an earlier decode do not
     * survive into an input that lacks them.
     */
    public void init()
    {
        noticeRef = null;
        explicitText = null;
    }

    public void decode(Asn1BerDecodeBuffer b, boolean explicit, int implLength)
            throws Asn1Exception, IOException
    {
        int l;
        if (explicit)
        {
            try
            {
                l = matchTag(b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception sube)
            {
                throw sube;
            }
        }
        else
        {
            // With implicit tagging the caller has already read the header and supplies the
            // content length.
            l = implLength;
        }
        init();
        // The context counts the bytes left out of l, so expired reports when the sequence content
        // is exhausted.
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(b, l);
        IntHolder octlen = new IntHolder();
        try
        {
            // Decode member 0, noticeRef, of type NoticeReference
            if (ctx.matchElemTag((short) 0, (short) 32, 16,
                    octlen, false))
            {
                // matchElemTag found universal constructed tag 16 and left its length in octlen. A
                // different tag leaves noticeRef null without error.
                noticeRef = new NoticeReference();
                noticeRef.decode(b, true, octlen.value);
            }
        }
        catch (Asn1Exception sube)
        {
            throw sube;
        }

        // Look for optional elements within the sequence.
        if (!ctx.expired())
        {
            // Peeks without consuming, so the member decoder still sees the tag it must read.
            Asn1Tag tag = b.peekTag();
            try
            {
                // Only universal primitive tags 12, 26 and 30 are taken as explicitText; any other
                // tag leaves it null.
                if ((tag.equals((short) 0, (short) 0, 12))
                        || (tag.equals((short) 0, (short) 0, 26))
                        || (tag.equals((short) 0, (short) 0, 30)))
                {
                    try
                    {
                        explicitText = new DisplayText();
                        explicitText.decode(b, true, octlen.value);
                    }
                    catch (Asn1Exception sube)
                    {
                        throw sube;
                    }
                }
            }
            catch (Asn1Exception sube)
            {
                throw sube;
            }
        }
        // check for optional element decoding errors
        if (!ctx.expired())
        { // should be no more in the sequence data
            // A SEQUENCE tag here means a noticeRef placed after explicitText, which breaks member
            // order. Leftover data with any other tag is not rejected by this check.
            Asn1Tag tag2 = b.peekTag();
            try
            {
                if (tag2.equals((short) 0, (short) 32, 16))
                {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception sube)
            {
                throw sube;
            }
        }
    }

    /**
     * Members are encoded last first because the buffer grows toward the front, which leaves
     * noticeRef ahead of explicitText. Example: with both fields null and explicit true, only the
     * two-byte empty SEQUENCE header is written and 2 is returned.
     */
    public int encode(Asn1BerEncodeBuffer b, boolean explicit)
            throws Asn1Exception
    {
        int totlen = 0;
        if (explicitText != null)
        {
            totlen += explicitText.encode(b, true);
        }
        if (noticeRef != null)
        {
            totlen += noticeRef.encode(b, true);
        }
        if (explicit)
        {
            totlen += b.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
        }
        return totlen;
    }

    /**
     * The header is varName plus labels[1]. labels[2] names noticeRef and labels[0] names
     * explicitText, and null members are skipped.
     */
    public void print(PrintStream _out, String varName, int _level)
    {
        indent(_out, _level);
        _out.println(varName + labels[1]);
        if (noticeRef != null)
            noticeRef.print(_out, labels[2], _level + 1);
        if (explicitText != null)
            explicitText.print(_out, labels[0], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Built once at class load from encoded, using this class's own five masks.
     */
    static private final String[] labels;
    static
    {
        String[] encoded = { "", "", "" };
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] seq = encoded[n].toCharArray();
            int i = 0;
            // XOR each character with a five-value rolling key
            while (i < seq.length) {
                int mask;
                switch (i % 5)
                {
                    case 0:
                        mask = 57;
                        break;

                    case 1:
                        mask = 29;
                        break;

                    case 2:
                        mask = 100;
                        break;

                    case 3:
                        mask = 1;
                        break;

                    default:
                        mask = 52;
                        break;
                }
                seq[i] ^= mask;
                i++;
            }
            labels[n] = new String(seq).intern();
        }
        setKey(AsnStringKeys.stringKey);
    }
}
