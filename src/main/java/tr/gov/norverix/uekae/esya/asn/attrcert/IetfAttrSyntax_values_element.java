/*
 * Holds an ASN.1 CHOICE between an OCTET STRING, an OBJECT IDENTIFIER and a UTF8String, with the
 * selected alternative recorded as choiceID 1, 2 or 3. decode reads the next tag and length,
 * rewinds, and lets the matching alternative decode the full TLV; encode picks the alternative by
 * choiceID. The three setters and the two-argument constructor store the choice ID together with
 * the element, and getElemName and print use that ID to label the element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

public class IetfAttrSyntax_values_element extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs stored by setElement; any other value makes encode throw and getElemName return
     * its fallback label.
     */
    public static final byte _OCTETS = 1;
    public static final byte _OID = 2;
    public static final byte _STRING = 3;

    private static final String[] _asn1TypeInformation;

    static {
        String[] data = new String[5];
        String[] encoded = { "", "", "", "", "" };

        for (int part_index = 0; part_index < encoded.length; part_index++) {
            char[] value = encoded[part_index].toCharArray();

            // each character is XORed with a repeating five-value key
            for (int pointer = 0; pointer < value.length; pointer++) {
                value[pointer] ^= ((pointer % 5) == 0) ? 'X'
                              : ((pointer % 5) == 1) ? '8'
                              : ((pointer % 5) == 2) ? 'T'
                              : ((pointer % 5) == 3) ? 'R'
                              : 'K';
            }

            data[part_index] = new String(value).intern();
        }

        _asn1TypeInformation = data;
        setKey(KeyHolder.ESignatureTypeMap);
    }

    // Constructors

    public IetfAttrSyntax_values_element() {
    }

    /**
     * The caller must pair _choiceID with an element of the matching type, or the cast in encode
     * throws ClassCastException.
     */
    public IetfAttrSyntax_values_element
    (byte _choiceID, Asn1Type _elem)
{
    setElement(_choiceID, _elem);
}

    @Override
    public String getElemName()
{
    String ret = null;

    // Maps the selected alternative to its label; the default branch also covers an object with no
    // choice set.
    switch (choiceID) {
        case _OCTETS: {
            ret = _asn1TypeInformation[4];
            break;
        }

        case _OID: {
            ret = _asn1TypeInformation[1];
            break;
        }

        case _STRING: {
            ret = _asn1TypeInformation[3];
            break;
        }

        default: {
            ret = _asn1TypeInformation[2];
            break;
        }
    }

    return ret;
}

    /**
     * Each setter fixes both the choice ID and the element, keeping the pair consistent for
     * encode's casts.
     */
    public void set_octets(Asn1OctetString _octets)
{
    setElement(_OCTETS, _octets);
}

    public void set_oid(Asn1ObjectIdentifier _oid)
{
    setElement(_OID, _oid);
}

    public void set_string(Asn1UTF8String _string)
{
    setElement(_STRING, _string);
}

    @Override
    public void decode
    (Asn1BerDecodeBuffer _b, boolean expl, int tlvByteCount)
throws Asn1Exception, IOException
{
    Asn1Tag tmpTag = new Asn1Tag();
    // The mark lets the buffer be rewound after the tag and length are read, so the chosen
    // alternative can reread its own header.
    _b.mark (8);
    // len is the content length from the header, later checked against the bytes consumed.
    int len = _b.decodeTagAndLength (tmpTag);

    int st_len = _b.getByteCount();

    try {
        // Universal primitive tags 4, 6 and 12 select OCTET STRING, OBJECT IDENTIFIER and
        // UTF8String respectively.
        if (tmpTag.equals ((short) 0, (short) 0, 4)) {
            _b.reset();
            Asn1OctetString _octets = new Asn1OctetString();
            // After reset the alternative decodes with expl true, reading its tag and length
            // itself.
            _octets.decode(_b, true, len);
            setElement(_OCTETS, _octets);
        }
        else if (tmpTag.equals ((short) 0, (short) 0, 6)) {
            _b.reset();
            Asn1ObjectIdentifier _oid = new Asn1ObjectIdentifier();
            _oid.decode(_b, true, len);
            setElement(_OID, _oid);
        }
        else if (tmpTag.equals ((short) 0, (short) 0, 12)) {
            _b.reset();
            Asn1UTF8String _string = new Asn1UTF8String();
            _string.decode(_b, true, len);
            setElement(_STRING, _string);
        }
        else {
            // Any other tag is not a member of this choice.
            throw new Asn1InvalidChoiceOptionException (_b, tmpTag);
        }

        if (IssuerSerial.flowSwitch) {
            throw new Asn1InvalidChoiceOptionException (_b, tmpTag);
        }

        int end_len = _b.getByteCount();
        // A len of -9999 skips the length check; otherwise the bytes consumed since st_len must
        // equal len.
        if (len == -9999)
            ;
        else if (end_len - st_len != len)
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) {
        throw _e;
    }
}

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean expl)
throws Asn1Exception
{
    boolean flowSwitch = IssuerSerial.flowSwitch;
    int size = 0;

    // when the switch flag is set, each option falls through to the next one
    switch (choiceID) {
        case _OCTETS: {
            Asn1OctetString _octets = (Asn1OctetString)getElement();
            // Each alternative encodes with expl true, so its universal tag goes out with it and
            // size counts the whole TLV.
            size += _octets.encode(_b, true);
            if (!flowSwitch) break;
        }

        case _OID: {
            Asn1ObjectIdentifier _oid = (Asn1ObjectIdentifier)getElement();
            size += _oid.encode(_b, true);
            if (!flowSwitch) break;
        }

        case _STRING: {
            Asn1UTF8String _string = (Asn1UTF8String)getElement();
            size += _string.encode(_b, true);
            if (!flowSwitch) break;
        }

        default: {
            // An unset or unknown choiceID cannot be encoded.
            throw new Asn1InvalidChoiceOptionException();
        }
    }

    return size;
}

    @Override
    public void print(PrintStream _out, String _varName, int _level)
{
    indent (_out, _level);
    // The element, when present, is printed one level deeper under the label of its alternative.
    _out.println (_varName + _asn1TypeInformation[0]);

    if (element != null) {
        element.print (_out, getElemName(), _level + 1);
    }

    indent (_out, _level);_out.println();
}
}
