/*
 * Models a BER SEQUENCE of two required GeneralName values followed by an optional OCTET STRING.
 * The public fields service, ident and authInfo are shared by every method. decode resets the
 * fields through init, then reads the elements in order from a length-bounded context. It rejects
 * a missing required element or an out-of-place trailing OCTET STRING. encode writes the fields
 * and a SEQUENCE header, print dumps whichever fields are set, and error texts and print labels
 * come from a static messages table filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public GeneralName service;
    public GeneralName ident;
    /**
     * Optional element; null means it is left out on encode, or that it was absent on decode.
     */
    public Asn1OctetString authInfo;

    public SvceAuthInfo()
    {
        init();
    }

    public SvceAuthInfo(GeneralName service_, GeneralName ident_,
                        Asn1OctetString authInfo_)
    {
        service = service_;
        ident = ident_;
        authInfo = authInfo_;
    }

    /**
     * Leaves authInfo null, so encode emits only the two required names.
     */
    public SvceAuthInfo(GeneralName service_, GeneralName ident_)
    {
        service = service_;
        ident = ident_;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString, so authInfo is always non-null after this
     * constructor.
     */
    public SvceAuthInfo(GeneralName service_, GeneralName ident_, byte[] authInfo_)
    {
        service = service_;
        ident = ident_;
        authInfo = new Asn1OctetString(authInfo_);
    }

    /**
     * Clears all three fields. decode calls it so that a reused object keeps nothing from an
     * earlier decode, and authInfo stays null when the input omits it.
     */
    public void init()
    {
        service = null;
        ident = null;
        authInfo = null;
    }

    /**
     * Reads the SEQUENCE tag and length when explicit is true; otherwise implicitLength is taken
     * as the content length. The context then bounds the element reads, so expired() reports when
     * the content is used up.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        int decodeLength = implicitLength;
        if (explicit)
        {
            try {
            decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
                                                                decodeLength);

        {
           IntHolder elemLength = new IntHolder();
            // An exhausted context before the first element means the required service is absent,
            // which is reported with messages[5].
            if (context.expired())
            {
                try {
                throw new Asn1MissingRequiredException(buffer, messages[5]);
                }
                catch (Asn1Exception ex) {
                   throw ex;
                }
            }
            Asn1Tag tag = buffer.peekTag();

            try {
            // Accepts context-specific tags (class 128) numbered 0 to 8. Constructed form (32) is
            // required for 0, 3, 4 and 5, and primitive form for the rest. Any other tag is
            // treated as a missing service.
            if (tag.equals((short)128, (short)32, 0) ||
                tag.equals((short)128, (short)0, 1) ||
                tag.equals((short)128, (short)0, 2) ||
                tag.equals((short)128, (short)32, 3) ||
                tag.equals((short)128, (short)32, 4) ||
                tag.equals((short)128, (short)32, 5) ||
                tag.equals((short)128, (short)0, 6) ||
                tag.equals((short)128, (short)0, 7) ||
                tag.equals((short)128, (short)0, 8))
            {
                service = new GeneralName();
                service.decode(buffer, true, elemLength.value);
            }
            else
            {
                try {
                throw new Asn1MissingRequiredException(buffer, messages[2]);
                }
                catch (Asn1Exception ex) {
                   throw ex;
                }
            }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        {
           IntHolder elemLength = new IntHolder();
            // Content ending after service means ident is absent, which is reported with
            // messages[4].
            if (context.expired())
            {
                try {
                throw new Asn1MissingRequiredException(buffer, messages[4]);
                }
                catch (Asn1Exception ex) {
                   throw ex;
                }
            }
            Asn1Tag tag = buffer.peekTag();

            try {
            // Uses the same GeneralName tag set as service; because elements are read in order,
            // this second match is taken as ident.
            if (tag.equals((short)128, (short)32, 0) ||
                tag.equals((short)128, (short)0, 1) ||
                tag.equals((short)128, (short)0, 2) ||
                tag.equals((short)128, (short)32, 3) ||
                tag.equals((short)128, (short)32, 4) ||
                tag.equals((short)128, (short)32, 5) ||
                tag.equals((short)128, (short)0, 6) ||
                tag.equals((short)128, (short)0, 7) ||
                tag.equals((short)128, (short)0, 8))
            {
                ident = new GeneralName();
                ident.decode(buffer, true, elemLength.value);
            }
            else
            {
                try {
                throw new Asn1MissingRequiredException(buffer, messages[3]);
                }
                catch (Asn1Exception ex) {
                   throw ex;
                }
            }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        {
           IntHolder elemLength = new IntHolder();
            try {
            // Universal primitive tag 4 is OCTET STRING. When the next tag differs, matchElemTag
            // returns false and authInfo stays null from init.
            if (context.matchElemTag((short)0, (short)0, 4, elemLength, false))
            {
                authInfo = new Asn1OctetString();
                authInfo.decode(buffer, true, elemLength.value);
            }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Once the three elements are read, a further OCTET STRING fails as an element out of
        // order; any other leftover tag is not rejected here.
        if (!context.expired())
        {
            Asn1Tag tag = buffer.peekTag();

            try {
            if (tag.equals((short)0, (short)0, 4))
            {
                throw new Asn1SeqOrderException();
            }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        return;
    }

    /**
     * Writes authInfo, ident and service in that order, then the header last, because the header
     * length is the count of content bytes already written. For example, 30 content bytes give a
     * SEQUENCE header carrying length 30.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int bytesEncoded = 0;
        // A null authInfo is simply skipped, since the element is optional.
        if (authInfo != null)
        {
            bytesEncoded += authInfo.encode(buffer, true);
        }

        // A null ident fails with messages[1] before service is checked, so when both are null the
        // ident error is the one raised.
        if (ident != null)
        {
            bytesEncoded += ident.encode(buffer, true);
        }
        else
        {
            try {
            throw new Asn1MissingRequiredException(messages[1]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        if (service != null)
        {
            bytesEncoded += service.encode(buffer, true);
        }
        else
        {
            try {
            throw new Asn1MissingRequiredException(messages[0]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // With explicit false the caller supplies its own tag, so only the content bytes are
        // counted and returned.
        if (explicit)
        {
            bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    /**
     * Prints the label line, then each non-null field one level deeper, then a blank line; unset
     * fields are skipped rather than reported.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        try {
        indent(_out, _level);
        _out.println(_varName + messages[6]);
        try {
        if (service != null)
        {
            service.print(_out, messages[8],
                          _level + 1);
        }
        }catch (Asn1MissingRequiredException e) {throw e;}
        try {
        if (ident != null)
        {
            ident.print(_out, messages[9],
                        _level + 1);
        }
        }catch (Asn1MissingRequiredException e) {throw e;}
        try {
        if (authInfo != null)
        {
            authInfo.print(_out, messages[7],
                           _level + 1);
        }
        }catch (Asn1MissingRequiredException e) {throw e;}
        indent(_out, _level);
        _out.println("");
        }catch (Asn1MissingRequiredException e) {throw e;}
    }

    /**
     * Indices 0 and 1 are the encode errors, 2 to 5 the decode errors, and 6 to 9 the print
     * labels.
     */
    private static final String[] messages;

    static
    {
        messages = new String[] {
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage("")
        };
        setKey(KeyHolder.ESignatureTypeMap);
    }

    // XOR-decodes an obfuscated message string with a five-step repeating mask
    private static String decodeMessage(String encoded)
    {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position modulo 5. For
            // example, index 7 gives 7 % 5 = 2 and so uses the case-2 mask. The output has the
            // same length as the input.
            switch (index % 5)
            {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // Interning makes equal decoded texts share a single String instance.
        return new String(chars).intern();
    }

}
