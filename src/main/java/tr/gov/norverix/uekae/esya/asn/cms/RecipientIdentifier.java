/*
 * Holds one of two ways to name a recipient, as a BER CHOICE. The first is an
 * IssuerAndSerialNumber sequence. The second is a key identifier OCTET STRING carried under an
 * implicit context [0] tag. decode reads one tag and length, picks the alternative from that tag,
 * and checks how many bytes were consumed. encode writes the chosen element back with the matching
 * tag. print and getElemName label the output through the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class RecipientIdentifier extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs stored by setElement and tested by getElemName and encode; each ID fixes the
     * element's Java type.
     */
    public static final byte _ISSUERANDSERIALNUMBER = (byte) 1;
    public static final byte _SUBJECTKEYIDENTIFIER = (byte) 2;

    // Constructors
    public RecipientIdentifier()
    {
    }

    public RecipientIdentifier(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName()
    {
        // Maps the current choice to its label; any other value, such as an unset choice, falls
        // back to messages[1].
        switch (choiceID)
        {
            case ((int) _ISSUERANDSERIALNUMBER):
                return messages[3];
            case ((int) _SUBJECTKEYIDENTIFIER):
                return messages[2];
        }
        return messages[1];
    }

    public void set_issuerAndSerialNumber(
            IssuerAndSerialNumber element)
    {
        setElement((byte) 1, element);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString element)
    {
        setElement((byte) 2, element);
    }

    // Decode method for: RecipientIdentifier
    @Override
    public void decode(Asn1BerDecodeBuffer _b,
                       boolean _explicit,
                       int _implicitLen)
            throws Asn1Exception, java.io.IOException
    {
        int _decLen = _implicitLen;
        int _bytesDecoded = 0;
        Asn1Tag _tag = new Asn1Tag();

        // Mark the buffer so it can be reset, and note the current byte count
        _b.mark(8);
        // A one-slot array holding the length read with the tag; -9999 stands for indefinite
        // length.
        int[] len = new int[1];
        int _lenOfLen = _b.decodeTagAndLength(_tag);
        len[0] = _lenOfLen;

        int _startByteCnt = _b.getByteCount();
        // For a universal SEQUENCE, the buffer is reset so IssuerAndSerialNumber decodes with
        // explicit true and reads its own tag again.
        if (_tag.equals((short) 0, (short) 32, 16))
        {
            _b.reset();
            IssuerAndSerialNumber _element = new IssuerAndSerialNumber();
            _element.decode(_b, true, len[0]);
            setElement((byte) 1, _element);
        }
        else
        {

            // Context [0] primitive: the tag is implicit, so only the contents are decoded, using
            // the length already read.
            if (_tag.equals((short) 128, (short) 0, 0))
            {
                Asn1OctetString _element = new Asn1OctetString();
                _element.decode(_b, false, len[0]);
                setElement((byte) 2,
                        _element);
            }
            else
            {
                throw new Asn1InvalidChoiceOptionException(_b,
                        _tag);
            }

        }
        // With indefinite length there is no declared byte count to check against.
        if (len[0] == -9999)
        {
        }
        else
        {
            // The bytes consumed since the header must equal the declared length, or decoding
            // stops with a length error.
            _bytesDecoded += _b.getByteCount() - _startByteCnt;
            if (len[0] != _bytesDecoded)
            {
                throw new Asn1InvalidLengthException();
            }
        }
    }

    // Encode method for: RecipientIdentifier
    @Override
    public int encode(Asn1BerEncodeBuffer _b,
                      boolean _explicit)
            throws Asn1Exception
    {
        int _encVal = 0;

        switch (choiceID)
        {
            case 1:
                // The sequence writes its own SEQUENCE tag; the choice adds none.
                _encVal += ((IssuerAndSerialNumber) getElement()).encode(_b, true);
                break;

            case 2:
                _encVal += ((Asn1OctetString) getElement()).encode(_b, false);
                // Replaces the OCTET STRING tag with the implicit [0] tag. For example, 20 key
                // bytes plus a 2-byte header returns 22.
                _encVal += _b.encodeTagAndLength(
                        (short) 128, (short) 0, 0, _encVal);
                break;

            default:
                // Thrown when no element has been set or the ID is not 1 or 2.
                throw new Asn1InvalidChoiceOptionException();
        }

        return _encVal;
    }

    private static final String messages[];

    static
    {

        // Index 0 is the print header, 1 is the fallback label, and 2 and 3 are the labels for the
        // two choices.
        String[] msgs = new String[4];
        String[] encoded = { "", "", "", "" };

        for (int n = 0; n < msgs.length; n++)
        {
            char[] ca0 = encoded[n].toCharArray();
            int len0 = ca0.length;
            int idx = 0;
            // Each character is XORed with a key value chosen by its position modulo 5
            while (idx < len0) {
                ca0[idx] = (char) (ca0[idx] ^
                        ((idx % 5) == 0 ? (71) :
                        ((idx % 5) == 1 ? (4) :
                                ((idx % 5) == 2 ? (83) :
                                        ((idx % 5) == 3 ? (111) : (106))))));
                idx++;
            }
            msgs[n] = new String(ca0).intern();
        }
        messages = msgs;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }

    // Print method for: RecipientIdentifier
    @Override
    public void print(java.io.PrintStream _out,
                      String _varName,
                      int _indent)
    {

        indent(_out, _indent);
        _out.println(_varName + messages[0]);
        // The element is printed under the label from getElemName, one level deeper.
        if (element != null)
        {
            element.print(_out, getElemName(), _indent + 1);
        }

        indent(_out, _indent);
        _out.println("");
    }

}
