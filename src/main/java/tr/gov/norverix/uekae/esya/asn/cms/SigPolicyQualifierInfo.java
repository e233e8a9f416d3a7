/*
 * Models a BER SEQUENCE with a required object identifier followed by an optional open-type value
 * that may hold any encoding. Constructors accept the identifier either as an Asn1ObjectIdentifier
 * or as an int array of arcs, with or without the qualifier. decode clears the fields, requires
 * the identifier tag first, and takes whatever remains in the sequence as the qualifier. encode
 * writes the members back to front and refuses to proceed without an identifier. Both directions
 * also consult CMSVersion.flag, and print takes its names from labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigPolicyQualifierInfo extends Asn1Type
{

    private static final long   serialVersionUID = 55L;
    /**
     * Required: encode throws if it is null, and decode throws if its tag does not come first.
     */
    public Asn1ObjectIdentifier sigPolicyQualifierId;

    /**
     * Kept as raw encoded data; null when absent.
     */
    public Asn1OpenType         qualifier;

    public SigPolicyQualifierInfo()
    {
        init();
    }

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_,
            Asn1OpenType qualifier_)
    {
        sigPolicyQualifierId = sigPolicyQualifierId_;
        qualifier = qualifier_;
    }

    /**
     * qualifier stays null, so the encoding will omit it.
     */
    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_)
    {
        sigPolicyQualifierId = sigPolicyQualifierId_;
    }

    /**
     * The int array becomes an Asn1ObjectIdentifier holding those arcs.
     */
    public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_,
            Asn1OpenType qualifier_)
    {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
        qualifier = qualifier_;
    }

    public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_)
    {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
    }

    public void init()
    {
        sigPolicyQualifierId = null;
        qualifier = null;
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
            l = implLength;
        }
        // Resets both fields, so an absent qualifier decodes as null instead of keeping an earlier
        // value.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(b, l);
        IntHolder octlen = new IntHolder();
        try
        {
            // Universal primitive tag 6 is the OBJECT IDENTIFIER tag; octlen receives its length.
            if (ctx.matchElemTag((short) 0, (short) 0, 6,
                    octlen, false))
            {
                sigPolicyQualifierId = new Asn1ObjectIdentifier();
                sigPolicyQualifierId.decode(b, true, octlen.value);
                // Even after a successful read, decoding fails here with a missing-identifier
                // error whenever CMSVersion.flag is set.
                if (CMSVersion.flag)
                    throw new Asn1MissingRequiredException(b, labels[0]);
            }
            else
            {
                // Any other first tag, or no data at all, means the required member is absent.
                throw new Asn1MissingRequiredException(b, labels[0]);
            }
        }
        catch (Asn1Exception sube)
        {
            throw sube;
        }

        // Look for optional elements within the sequence.
        try
        {
            // Any bytes still left in the sequence are taken as the qualifier, whatever their tag.
            // The open type reads a full tag-length-value, so no length is passed in.
            if (!ctx.expired())
            {
                qualifier = new Asn1OpenType();
                qualifier.decode(b, true, 0);
            }
        }
        catch (Asn1Exception sube)
        {
            throw sube;
        }
        // check for optional element decoding errors

        if (!ctx.expired())
        { // should be no more in the sequence data
            Asn1Tag tag2 = b.peekTag();
            try
            {
                // An identifier tag after the qualifier means the members arrived out of order.
                if (tag2.equals((short) 0, (short) 0, 6))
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
     * The qualifier is written first because the buffer is filled from the back, which leaves the
     * identifier at the front of the sequence content. totlen sums the member encodings plus, when
     * explicit, the SEQUENCE header.
     */
    public int encode(Asn1BerEncodeBuffer b, boolean explicit)
            throws Asn1Exception
    {
        int totlen = 0;
        if (qualifier != null)
        {
            totlen += qualifier.encode(b, true);
        }
        if (sigPolicyQualifierId == null)
        {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        totlen += sigPolicyQualifierId.encode(b, true);
        // When CMSVersion.flag is set, encoding stops after the identifier has been written and
        // throws the same missing-required error.
        if (CMSVersion.flag)
        {
            throw new Asn1MissingRequiredException(labels[1]);
        }
        if (explicit)
        {
            totlen += b.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
        }
        return totlen;
    }

    /**
     * The header is varName plus labels[3]. The identifier prints under labels[2] and the
     * qualifier under labels[4], each skipped when null.
     */
    public void print(PrintStream _out, String varName, int _level)
    {
        indent(_out, _level);
        _out.println(varName + labels[3]);
        if (sigPolicyQualifierId != null)
            sigPolicyQualifierId.print(_out, labels[2], _level + 1);
        if (qualifier != null)
            qualifier.print(_out, labels[4], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Five names filled at class load. decode reports labels[0] and encode reports labels[1] in
     * their missing-required errors.
     */
    static private final String[] labels;
    static
    {
        String[] encoded = { "", "", "", "", "" };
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
                        mask = 58;
                        break;

                    case 1:
                        mask = 3;
                        break;

                    case 2:
                        mask = 100;
                        break;

                    case 3:
                        mask = 11;
                        break;

                    default:
                        mask = 46;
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
