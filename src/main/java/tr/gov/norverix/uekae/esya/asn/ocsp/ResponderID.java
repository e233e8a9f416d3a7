/*
 * Implements an ASN.1 CHOICE with two alternatives: a Name under constructed context tag [1], or
 * an octet string under [2]. choiceID records which alternative is set. decode reads the outer tag
 * and length itself, picks the alternative from the tag, decodes it, stores it with setElement,
 * and checks that the consumed bytes match the stated length. encode switches on choiceID, writes
 * the stored element and wraps it in the matching context tag. getElemName and print turn the
 * current choice into a label from the static elementLabels table, and both decode and encode
 * consult _ocspValues.mode.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ResponderID extends Asn1Choice {

    public ResponderID() {
    }

    /**
     * id is stored as choiceID with the element. encode accepts only _BYNAME or _BYKEY; any other
     * id reaches its default branch and throws.
     */
    public ResponderID(byte id, Asn1Type element_) {
        setElement(id, element_);
    }

    @Override
    public java.lang.String getElemName() {
        try {
            switch (choiceID) {
                case _BYNAME:
                    return elementLabels[1];
                case _BYKEY:
                    return elementLabels[0];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        return elementLabels[2];
    }

    /**
     * Each setter picks its alternative by the id it passes to setElement, which keeps choiceID
     * consistent with the cast used in encode.
     */
    public void set_byName(Name value) {
        setElement(_BYNAME, value);
    }

    public void set_byKey(Asn1OctetString value) {
        setElement(_BYKEY, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuffer, boolean explicit, int implicitTagLen)
            throws Asn1Exception, IOException {
        // The mode is read once, and the same value governs both decode branches.
        int mode = _ocspValues.mode;
        int _decodedLength = 0;
        int _contentsLength = implicitTagLen;

        Asn1Tag outerTag = new Asn1Tag();
        int tagLen;

        _aBuffer.mark(8); /* Record current position */

        // The CHOICE reads the header here rather than leaving it to the element, because the
        // alternative is unknown until its tag is seen; the header's length becomes the expected
        // content size.
        tagLen = _aBuffer.decodeTagAndLength(outerTag);
        _contentsLength = tagLen;
        // The byte count taken after the header marks where the contents start, so the later
        // difference counts content bytes only.
        _decodedLength = _aBuffer.getByteCount();

        // [1] is constructed and explicit: the Name inside carries its own header, so it is
        // decoded with explicit set and the outer length.
        if (outerTag.equals((short)128, (short)32, 1)) {
            Name _v = new Name();
            try {
                _v.decode(_aBuffer, true, tagLen);
                setElement(_BYNAME, _v);
            } catch (Asn1Exception e) {
                throw e;
            }
            /* A non-zero runtime mode rejects the decoded choice. */
            if (mode != 0)
                throw new Asn1InvalidChoiceOptionException(_aBuffer, outerTag);
        } else if (outerTag.equals((short)128, (short)32, 2)) {
            // [2] likewise wraps a complete OCTET STRING that includes its own tag and length.
            Asn1OctetString _v = new Asn1OctetString();
            try {
                _v.decode(_aBuffer, true, tagLen);
                setElement(_BYKEY, _v);
            } catch (Asn1Exception e) {
                throw e;
            }
            if (mode != 0)
                throw new Asn1InvalidChoiceOptionException(_aBuffer, outerTag);
        } else
            try {
                // Any other tag is rejected as an invalid choice, including a primitive [1] or
                // [2].
                throw new Asn1InvalidChoiceOptionException(_aBuffer, outerTag);
            } catch (Asn1Exception e) {
                throw e;
            }

        // For example, a [2] header stating 22 bytes around a 20-byte octet string with a 2-byte
        // header decodes exactly 22 bytes and passes; -9999 marks an indefinite length and skips
        // the comparison.
        _decodedLength = _aBuffer.getByteCount() - _decodedLength;
        try {
            if (_contentsLength != -9999)
                if (_contentsLength != _decodedLength)
                    throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuffer, boolean explicit)
            throws Asn1Exception {
        int mode = _ocspValues.mode;
        int _encodedLength = 0;

        try {
            switch (choiceID) {
                case _BYNAME:
                    {
                        int elemLen;

                        // choiceID decides the cast, so the stored element must be a Name here. It
                        // encodes with its own header and is then wrapped in context tag [1].
                        elemLen = ((Name) getElement()).encode(_aBuffer, true);
                        elemLen += _aBuffer.encodeTagAndLength((short)128, (short)32,
                                1, elemLen);
                        _encodedLength += elemLen;
                    }
                    /* Falls through only when the runtime mode is non-zero. */
                    if (mode == 0)
                        break;
                case _BYKEY:
                    {
                        int elemLen;

                        // The octet string is written with its own universal header and then
                        // wrapped in context tag [2].
                        elemLen = ((Asn1OctetString) getElement()).encode(_aBuffer, true);
                        elemLen += _aBuffer.encodeTagAndLength((short)128, (short)32,
                                2, elemLen);
                        _encodedLength += elemLen;
                    }
                    if (mode != 0)
                        throw new Asn1InvalidChoiceOptionException();
                    break;
                default:
                    try {
                        throw new Asn1InvalidChoiceOptionException();
                    } catch (Asn1Exception e) {
                        throw e;
                    }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // The explicit flag is never read: a CHOICE has no tag of its own, and the returned length
        // always includes the context tag header of the chosen alternative.
        return _encodedLength;
    }

    /**
     * Index 0 names the key alternative and index 1 the name alternative; index 2 is the fallback
     * for an unset choice, and index 3 is appended to the variable name by print.
     */
    private static final java.lang.String[] elementLabels;

    static {
        String[] labels = new String[4];
        labels[0] = decodeLabel("");
        labels[1] = decodeLabel("");
        labels[2] = decodeLabel("");
        labels[3] = decodeLabel("");
        elementLabels = labels;
        setKey(KeyHolder.key);
    }

    /* Labels are stored XOR-encoded with a key that repeats every five characters. */
    private static String decodeLabel(String s) {
        // The key depends on the index modulo 5: index 6 gives 6 % 5 = 1 and key 70, and index 4
        // uses the default key 17.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void print(PrintStream _out, java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + elementLabels[3]);

            // With no alternative set, only the header line and the closing line are printed.
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * The values match the context tag numbers [1] and [2] that decode and encode use for each
     * alternative.
     */
    public static final byte _BYNAME = 1;
    public static final byte _BYKEY = 2;

    private static final long serialVersionUID = 55L;

}
