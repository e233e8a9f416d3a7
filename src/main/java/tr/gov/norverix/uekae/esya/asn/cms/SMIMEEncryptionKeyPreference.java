/*
 * Represents a three-way BER choice whose selected alternative is held in the inherited choiceID
 * and element. Context tag [0] constructed carries an IssuerAndSerialNumber, [1] constructed a
 * RecipientKeyIdentifier, and [2] primitive an octet string. The set_ methods and the two-argument
 * constructor pick an alternative through setElement, decode picks one from the incoming tag, and
 * encode writes whichever one is selected. getElemName and print read display names from the
 * labels table, which the static initializer builds when the class loads.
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

import java.io.IOException;
import java.io.PrintStream;

public class SMIMEEncryptionKeyPreference extends Asn1Choice
{

    private static final long serialVersionUID = 55L;
    /**
     * Alternative numbers stored in choiceID. encode and getElemName switch on them, and decode
     * assigns one when its tag matches.
     */
    public static final byte  _ISSUERANDSERIALNUMBER     = 1;

    public static final byte  _RECEIPENTKEYID            = 2;

    public static final byte  _SUBJECTALTKEYIDENTIFIER   = 3;

    public SMIMEEncryptionKeyPreference()
    {
        super();
    }

    /**
     * id should be one of the three constants, with value of the matching type, because encode
     * casts element according to choiceID.
     */
    public SMIMEEncryptionKeyPreference(byte id, Asn1Type value)
    {
        setElement(id, value);
    }

    /**
     * Maps the alternative to a label: 1 gives labels[2], 2 gives labels[1] and 3 gives labels[4].
     * Any other choiceID, including an unset one, gives labels[3].
     */
    public String getElemName()
    {
        switch (choiceID)
        {
            case _ISSUERANDSERIALNUMBER:
                return labels[2];
            case _RECEIPENTKEYID:
                return labels[1];
            case _SUBJECTALTKEYIDENTIFIER:
                return labels[4];
            default:
                return labels[3];
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
    {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    public void set_receipentKeyId(RecipientKeyIdentifier value)
    {
        setElement(_RECEIPENTKEYID, value);
    }

    public void set_subjectAltKeyIdentifier(Asn1OctetString value)
    {
        setElement(_SUBJECTALTKEYIDENTIFIER, value);
    }

    /**
     * The choice carries no tag of its own, so explicit is never consulted. The tag read here is
     * the alternative's implicit context tag, and its length vlen is handed to the member decoder
     * as that member's implicit length.
     */
    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit,
            int implLen) throws Asn1Exception, IOException
    {
        int bytesDecoded;
        int vlen;
        Asn1Tag implTag;
        implTag = new Asn1Tag();
        berBuf.mark(8);
        vlen = berBuf.decodeTagAndLength(implTag);
        // Byte count taken after the tag and length are read; it is subtracted at the end to get
        // the content bytes the member consumed.
        bytesDecoded = berBuf.getByteCount();
        decoding:
        {
            // Context class (128), constructed form (32), tag number 0.
            if (implTag.equals((short) 128, (short) 32, 0))
            {
                IssuerAndSerialNumber lissuerAndSerialNumber = null;
                lissuerAndSerialNumber = new IssuerAndSerialNumber();
                try
                {
                    lissuerAndSerialNumber.decode(berBuf, false, vlen);
                    setElement(_ISSUERANDSERIALNUMBER, lissuerAndSerialNumber);

                    // Look for CONSTRUCTED, EOC terminator (-9999 marks an indefinite length).
                    if ((vlen == -9999))
                        matchTag(berBuf, Asn1Tag.EOC);
                }
                catch (Asn1Exception sube)
                {
                    throw sube;
                }
                // When CMSVersion.flag is false the labelled block ends here. When it is set,
                // control goes on to test the next tag and, if nothing else matches, reaches the
                // invalid-choice throw.
                if (!CMSVersion.flag)
                    break decoding;
            }
            if (implTag.equals((short) 128, (short) 32, 1))
            {
                RecipientKeyIdentifier lreceipentKeyId = null;
                try
                {
                    lreceipentKeyId = new RecipientKeyIdentifier();
                    lreceipentKeyId.decode(berBuf, false, vlen);
                    setElement(_RECEIPENTKEYID, lreceipentKeyId);

                    // Look for CONSTRUCTED, EOC terminator (-9999 marks an indefinite length).
                    if ((vlen == -9999))
                        matchTag(berBuf, Asn1Tag.EOC);
                }
                catch (Asn1Exception sube)
                {
                    throw sube;
                }
                if (!CMSVersion.flag)
                    break decoding;
            }
            // Tag [2] is matched in primitive form (0), unlike the two constructed alternatives
            // above.
            if (implTag.equals((short) 128, (short) 0, 2))
            {
                Asn1OctetString lsubjectAltKeyIdentifier = null;
                lsubjectAltKeyIdentifier = new Asn1OctetString();
                lsubjectAltKeyIdentifier.decode(berBuf, false, vlen);
                setElement(_SUBJECTALTKEYIDENTIFIER, lsubjectAltKeyIdentifier);
                if (!CMSVersion.flag)
                    break decoding;
            }
            // Reached when no tag matched, or when the flag let control run past a match.
            throw new Asn1InvalidChoiceOptionException(berBuf, implTag);
        }
        // Example: a [2] header declaring 20 bytes must be followed by exactly 20 consumed content
        // bytes, or the length exception is thrown. An indefinite length (-9999) skips this check
        // because the EOC match has already closed the content.
        bytesDecoded = berBuf.getByteCount() - bytesDecoded;
        if ((vlen != -9999) && (vlen != bytesDecoded))
        {
            throw new Asn1InvalidLengthException();
        }
    }

    /**
     * The buffer is filled back to front, so each case encodes the member content first and then
     * prepends its context tag and length. vlen counts both: a 20-byte octet string under [2]
     * gives 20 + 2 header bytes = 22. explicit is unused because the choice adds no outer tag.
     */
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
            throws Asn1Exception
    {
        int vlen = 0;
        switch (choiceID)
        {
            case _ISSUERANDSERIALNUMBER:
            {
                int len = ((IssuerAndSerialNumber) element).encode(berBuf, false);
                vlen += len + berBuf.encodeTagAndLength((short) 128,
                        (short) 32, 0, len);
                // With CMSVersion.flag false the switch ends after the selected alternative.
                // Otherwise control falls into the next case, which casts element to that case's
                // type, and finally reaches the default throw.
                if (!CMSVersion.flag)
                    break;
            }
            case _RECEIPENTKEYID:
            {
                int len = ((RecipientKeyIdentifier) element).encode(berBuf, false);
                vlen += len + berBuf.encodeTagAndLength((short) 128,
                        (short) 32, 1, len);
                if (!CMSVersion.flag)
                    break;
            }
            case _SUBJECTALTKEYIDENTIFIER:
            {
                int len = ((Asn1OctetString) element).encode(berBuf, false);
                vlen += len + berBuf.encodeTagAndLength((short) 128,
                        (short) 0, 2, len);
                if (!CMSVersion.flag)
                    break;
            }
            // Any choiceID outside 1 to 3 cannot be encoded.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return vlen;
    }

    /**
     * Prints varName plus labels[0], then the element one level deeper under its alternative name,
     * then an indented empty line. A null element prints only the first and last lines.
     */
    public void print(PrintStream _out, String varName, int _level)
    {
        indent(_out, _level);
        _out.println(varName + labels[0]);
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Display names filled once at class load. print and getElemName use indices 0 to 4.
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
                // The mask cycles by position modulo 5, so characters 0, 5, 10 and so on share the
                // first mask.
                switch (i % 5)
                {
                    case 0:
                        mask = 91;
                        break;

                    case 1:
                        mask = 74;
                        break;

                    case 2:
                        mask = 89;
                        break;

                    case 3:
                        mask = 21;
                        break;

                    default:
                        mask = 45;
                        break;
                }
                seq[i] ^= mask;
                i++;
            }
            // Interning makes each label the canonical shared String instance.
            labels[n] = new String(seq).intern();
        }
        setKey(CmsStringKeys.ESignatureTypeMap);
    }
}
