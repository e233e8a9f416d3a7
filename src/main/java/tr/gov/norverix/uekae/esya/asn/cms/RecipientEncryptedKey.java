/*
 * Reads and writes one BER-encoded SEQUENCE holding a recipient identifier followed by an
 * encrypted key. decode consumes the identifier first, then a required OCTET STRING, checking tags
 * along the way. encode writes the same two fields in reverse and then wraps them in a SEQUENCE
 * header when asked. print writes an indented text dump. All three use labels and error texts from
 * a shared static messages table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class RecipientEncryptedKey extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required field; decode fills it from either a universal SEQUENCE or a context-specific
     * constructed [0] element.
     */
    public KeyAgreeRecipientIdentifier rid;

    /**
     * Required field holding the key bytes; encode throws if it is null.
     */
    public Asn1OctetString encryptedKey;

    // Constructors
    public RecipientEncryptedKey()
    {
        init();
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_,
                                 Asn1OctetString encryptedKey_)
    {
        rid = rid_;
        encryptedKey = encryptedKey_;
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_,
                                 byte[] encryptedKey_)
    {
        rid = rid_;
        encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    public void init()
    {
        rid = null;
        encryptedKey = null;
    }

    // Decode method for: RecipientEncryptedKey
    @Override
    public void decode(Asn1BerDecodeBuffer _b,
                       boolean _explicit,
                       int _implicitLen)
            throws Asn1Exception, java.io.IOException
    {
        int _decVal;
        if (_explicit)
        {
            _decVal = matchTag(_b, Asn1Tag.SEQUENCE);
        }
        else
        {
            _decVal = _implicitLen;
        }
        // Clears both fields so a reused instance keeps no values from an earlier decode if this
        // one fails part way.
        init();

        // Limits reading to _decVal bytes of content, which is the length from the SEQUENCE header
        // or the caller's implicit length.
        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(_b, _decVal);
        IntHolder elemLen = new IntHolder();

        if (!_context.expired())
        {
            Asn1Tag _peekTag = _b.peekTag();

            // Accepts tag (class 0, constructed, 16), which is a SEQUENCE, or (class 128,
            // constructed, 0), which is context [0]. Any other first tag counts as a missing rid.
            if (_peekTag.equals((short)0, (short)32, 16) || _peekTag.equals((short) 128, (short) 32, 0))
            {
                rid = new KeyAgreeRecipientIdentifier();
                rid.decode(_b, true, elemLen.value);
            }
            else {
                throw new Asn1MissingRequiredException(_b, messages[3]);
            }
        }
        else {
            // Reached when the sequence has no content at all.
            throw new Asn1MissingRequiredException(_b, messages[5]);
        }

        // matchElemTag consumes a universal primitive tag 4, which is OCTET STRING, and stores its
        // length in elemLen. That length is then passed as the implicit length below.
        if (!_context.matchElemTag((short)0, (short)0, 4, elemLen, false))
        {
            throw new Asn1MissingRequiredException(_b, messages[4]);
        }
        encryptedKey = new Asn1OctetString();
        encryptedKey.decode(_b, true, elemLen.value);
        // Only a second OCTET STRING after encryptedKey is rejected as out of order; other
        // trailing tags are not checked here.
        if (!_context.expired())
        {
            Asn1Tag _peekTag = _b.peekTag();

            if (_peekTag.equals((short)0, (short)0, 4)) throw new Asn1SeqOrderException();
        }

        // -9999 marks indefinite-length form, whose contents end with end-of-contents octets that
        // must be consumed here.
        if (_explicit && _decVal == -9999)
        {
            matchTag(_b, Asn1Tag.EOC);
        }

    }

    // Encode method for: RecipientEncryptedKey
    @Override
    public int encode(Asn1BerEncodeBuffer _b,
                      boolean _explicit)
            throws Asn1Exception
    {
        // The BER encode buffer is filled from its end, so fields are written last to first:
        // encryptedKey, then rid.
        int _encVal = 0;

        // Encode: encryptedKey

        if (encryptedKey != null)
        {
            _encVal += encryptedKey.encode(_b, true);
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[6]);
        }

        // Encode: rid

        if (rid != null)
        {
            _encVal += rid.encode(_b, true);
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[7]);
        }

        if (_explicit)
        {
            // Prefixes the SEQUENCE tag and length. For example, 30 content bytes add a 2-byte
            // header, so 32 is returned.
            _encVal += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _encVal);
        }

        return _encVal;
    }

    private static final String messages[];

    static
    {

        // Index 0 is the print header, 1 and 2 are the field labels, and 3 to 7 are the exception
        // texts used by decode and encode.
        String[] msgs = new String[8];
        String[] encoded = { "", "", "", "", "", "", "", "" };

        for (int n = 0; n < msgs.length; n++)
        {
            char[] ca0 = encoded[n].toCharArray();
            int len0 = ca0.length;
            int idx = 0;
            // Each character is XORed with a key value chosen by its position modulo 5
            while (idx < len0) {
                ca0[idx] = (char) (ca0[idx] ^
                        ((idx % 5) == 0 ? (61) :
                        ((idx % 5) == 1 ? (90) :
                                ((idx % 5) == 2 ? (126) :
                                        ((idx % 5) == 3 ? (3) : (125))))));
                idx++;
            }
            msgs[n] = new String(ca0).intern();
        }
        messages = msgs;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }

    // Print method for: RecipientEncryptedKey
    @Override
    public void print(java.io.PrintStream _out,
                      String _varName,
                      int _indent)
    {

        indent(_out, _indent);
        // Fields that are null are skipped, so a partly filled object still prints.
        _out.println(_varName + messages[0]);

        if (rid != null)
        {
            rid.print(_out, messages[1],
                    _indent + 1);
        }

        if (encryptedKey != null)
        {
            encryptedKey.print(_out, messages[2],
                    _indent + 1);
        }

        indent(_out, _indent);
        _out.println("");
    }

}
