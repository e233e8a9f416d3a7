/*
 * Holds exactly one of five ASN.1 character-string alternatives and converts it to and from BER
 * using the runtime's Asn1Choice base. Callers pick an alternative through a typed setter or the
 * two-argument constructor, which store the value with a choice ID from 1 to 5. encode switches on
 * that ID and writes the string with its own universal tag. decode peeks at the incoming tag,
 * picks the alternative whose tag matches and stores it the same way. Both directions reject
 * strings shorter than 1 or longer than 256, and both read the static strictChecks flag on
 * AlgorithmIdentifier.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationName extends Asn1Choice
{
    private static final long serialVersionUID = 55;
    /**
     * Choice IDs stored in choiceID by setElement. getElemName and encode switch on them, so each
     * value must stay distinct and match the setter that uses it.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    /**
     * Filled once by the static initializer. Entries 0 to 16 serve as labels for print and
     * getElemName and as names in constraint-violation exceptions.
     */
    private static final String[] elementNames;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each source entry is passed through decodeString, so the result has the same count as
        // the source, 17 entries, and the indexes used below stay valid.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        elementNames = decoded;
        setKey(KeyHolder.KEY);
    }

    // XORs each char with a repeating five-value key
    private static String decodeString(String encoded)
    {
        // toCharArray returns a new array, so the argument string itself is not modified.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on position modulo 5. For example, index 7 gives 7 % 5 = 2 and
            // so key 81, and index 5 wraps back to key 32.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 26;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this method twice to a string
            // returns the original characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * Selects no alternative itself; a setter or decode must store one before encode or print can
     * use it.
     */
    public X520OrganizationName()
    {
    }

    @Override
    public String getElemName()
    {
        try {
            // The mapping from ID to label entry is not in index order; for example, ID 2 uses
            // entry 6 and ID 5 uses entry 5. Any ID outside 1 to 5 falls through to entry 4.
            switch (choiceID) {
                case _UTF8STRING:
                    return elementNames[1];
                case _PRINTABLESTRING:
                    return elementNames[6];
                case _TELETEXSTRING:
                    return elementNames[2];
                case _UNIVERSALSTRING:
                    return elementNames[3];
                case _BMPSTRING:
                    return elementNames[5];
            }
        }
        catch (Asn1ConsVioException e) {
            throw e;
        }

        return elementNames[4];
    }
    /**
     * Stores the argument under the matching choice ID. encode later casts the stored element back
     * to this type based on that ID.
     */
    public void set_utf8String(Asn1UTF8String element)
    {
        setElement(_UTF8STRING, element);
    }
    public void set_printableString(Asn1PrintableString element)
    {
        setElement(_PRINTABLESTRING, element);
    }
    public void set_teletexString(Asn1T61String element)
    {
        setElement(_TELETEXSTRING, element);
    }
    public void set_universalString(Asn1UniversalString element)
    {
        setElement(_UNIVERSALSTRING, element);
    }
    public void set_bmpString(Asn1BMPString element)
    {
        setElement(_BMPSTRING, element);
    }
    /**
     * No type check is done here. encode casts the element by choiceId, so the pair must agree,
     * for example _BMPSTRING with an Asn1BMPString.
     */
    public X520OrganizationName(byte choiceId, Asn1Type ele)
    {
        setElement(choiceId, ele);
    }
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int explicitlen) throws Asn1Exception, IOException
    {
        // A static field on another class, so one value is shared by every decode and encode call
        // in the process.
        boolean strictChecks = AlgorithmIdentifier.strictChecks;
        Asn1UTF8String val0;
        Asn1PrintableString val1;
        Asn1T61String val2;
        Asn1UniversalString val3;
        Asn1BMPString val4;
        int explicitlen0 = explicitlen;
        int dataLen = 0;
        Asn1Tag tmpTag = new Asn1Tag();
        // The mark lets each matching alternative call reset and re-read the tag and length that
        // were only peeked at here.
        decodeBuffer.mark(8);
        // explicitlen now holds the length from the peeked header. explicitlen0 keeps it for the
        // final length comparison.
        explicitlen = decodeBuffer.decodeTagAndLength(tmpTag);
        explicitlen0 = explicitlen;
        // Byte count after the peeked header, used as the starting point for dataLen once an
        // alternative has decoded.
        int bytesPtr = decodeBuffer.getByteCount();

        // when strictChecks is set, decoding goes on to the following options
        decoded:
        {
            // Class 0, form 0, number 12 identifies a universal primitive UTF8String. The later
            // branches test numbers 19, 20, 28 and 30 in the same way.
            if (tmpTag.equals((short)0, (short)0, 12)) {    // UTF8String
                decodeBuffer.reset();
                val0 = new Asn1UTF8String();

                try {
                    // explicit is true so the string decoder reads its own tag again from the
                    // marked position, using the length that was peeked.
                    val0.decode(decodeBuffer, true, explicitlen);

                    // The allowed length is 1 to 256 inclusive. A length of 0 or 257 raises
                    // Asn1ConsVioException naming entry 11.
                    if (val0.getLength() < 1)
                        throw new Asn1ConsVioException(elementNames[11], val0.getLength());

                    if (val0.getLength() > 256)
                        throw new Asn1ConsVioException(elementNames[11], val0.getLength());
                }
                catch (Asn1Exception e) {
                    throw e;
                }

                // Only a value that passed both bounds is stored as the chosen alternative.
                setElement(_UTF8STRING, val0);
                if (!strictChecks) {
                    break decoded;
                }
            }

            // Same pattern for tag 19. Each alternative names its own label entry in the error: 10
            // here, then 7, 9 and 8 for the next three.
            if (tmpTag.equals((short)0, (short)0, 19)) {    // PrintableString
                decodeBuffer.reset();
                val1 = new Asn1PrintableString();

                try {
                    val1.decode(decodeBuffer, true, explicitlen);

                    if (val1.getLength() < 1)
                        throw new Asn1ConsVioException(elementNames[10], val1.getLength());

                    if (val1.getLength() > 256)
                        throw new Asn1ConsVioException(elementNames[10], val1.getLength());
                }
                catch (Asn1Exception e) {
                    throw e;
                }

                setElement(_PRINTABLESTRING, val1);
                if (!strictChecks) {
                    break decoded;
                }
            }

            if (tmpTag.equals((short)0, (short)0, 20)) {    // T61String
                decodeBuffer.reset();
                val2 = new Asn1T61String();

                try {
                    val2.decode(decodeBuffer, true, explicitlen);

                    if (val2.getLength() < 1)
                        throw new Asn1ConsVioException(elementNames[7], val2.getLength());

                    if (val2.getLength() > 256)
                        throw new Asn1ConsVioException(elementNames[7], val2.getLength());
                }
                catch (Asn1Exception e) {
                    throw e;
                }

                setElement(_TELETEXSTRING, val2);
                if (!strictChecks) {
                    break decoded;
                }
            }

            if (tmpTag.equals((short)0, (short)0, 28)) {    // UniversalString
                decodeBuffer.reset();
                val3 = new Asn1UniversalString();

                try {
                    val3.decode(decodeBuffer, true, explicitlen);

                    if (val3.getLength() < 1)
                        throw new Asn1ConsVioException(elementNames[9], val3.getLength());

                    if (val3.getLength() > 256)
                        throw new Asn1ConsVioException(elementNames[9], val3.getLength());
                }
                catch (Asn1Exception e) {
                    throw e;
                }

                setElement(_UNIVERSALSTRING, val3);
                if (!strictChecks) {
                    break decoded;
                }
            }

            if (tmpTag.equals((short)0, (short)0, 30)) {    // BMPString
                decodeBuffer.reset();
                val4 = new Asn1BMPString();

                try {
                    val4.decode(decodeBuffer, true, explicitlen);

                    if (val4.getLength() < 1)
                        throw new Asn1ConsVioException(elementNames[8], val4.getLength());

                    if (val4.getLength() > 256)
                        throw new Asn1ConsVioException(elementNames[8], val4.getLength());
                }
                catch (Asn1Exception e) {
                    throw e;
                }

                setElement(_BMPSTRING, val4);
                if (!strictChecks) {
                    break decoded;
                }
            }

            // Reached when the tag is none of 12, 19, 20, 28 or 30, for example 22.
            throw new Asn1InvalidChoiceOptionException(decodeBuffer, tmpTag);
        }

        // Bytes consumed since bytesPtr. This count must equal the header length unless that
        // length is -9999, in which case the comparison is skipped.
        dataLen = decodeBuffer.getByteCount()-bytesPtr;
        try {
            // -9999 marks an indefinite length
            if (explicitlen0 != -9999
            &&  dataLen != explicitlen0)
                throw new Asn1InvalidLengthException();
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception
    {
        // Accumulates the byte counts returned by the element encoders and becomes the return
        // value.
        int _ret = 0;
        boolean strictChecks = AlgorithmIdentifier.strictChecks;
        Asn1UTF8String val0;
        Asn1PrintableString val1;
        Asn1T61String val2;
        Asn1UniversalString val3;
        Asn1BMPString val4;

        // when strictChecks is set, each case falls through to the next one
        switch (choiceID) {
        case _UTF8STRING:
            // The cast assumes choiceID matches the stored element type. A mismatched pair from
            // the two-argument constructor gives a ClassCastException here.
            val0 = (Asn1UTF8String)getElement();

            try {
                // Applies the same 1-to-256 bounds as decode before anything is written, so a
                // rejected value adds no bytes. The error names use entries 12 to 16 rather than
                // decode's entries.
                if (val0.getLength() < 1)
                    throw new Asn1ConsVioException(elementNames[13], val0.getLength());

                if (val0.getLength() > 256)
                    throw new Asn1ConsVioException(elementNames[13], val0.getLength());
            }
            catch (Asn1Exception e) {
                throw e;
            }
            // explicit true writes the universal tag and length, which decode needs in order to
            // recognise the alternative.
            _ret += val0.encode(encodeBuffer, true);
            if (!strictChecks) {
                return _ret;
            }
        case _PRINTABLESTRING:
            val1 = (Asn1PrintableString)getElement();

            try {
                if (val1.getLength() < 1)
                    throw new Asn1ConsVioException(elementNames[15], val1.getLength());

                if (val1.getLength() > 256)
                    throw new Asn1ConsVioException(elementNames[15], val1.getLength());
            }
            catch (Asn1Exception e) {
                throw e;
            }
            _ret += val1.encode(encodeBuffer, true);
            if (!strictChecks) {
                return _ret;
            }
        // The Teletex alternative is encoded with the Asn1T61String runtime type, the same type
        // decode uses for tag 20.
        case _TELETEXSTRING:
            val2 = (Asn1T61String)getElement();

            try {
                if (val2.getLength() < 1)
                    throw new Asn1ConsVioException(elementNames[14], val2.getLength());

                if (val2.getLength() > 256)
                    throw new Asn1ConsVioException(elementNames[14], val2.getLength());
            }
            catch (Asn1Exception e) {
                throw e;
            }
            _ret += val2.encode(encodeBuffer, true);
            if (!strictChecks) {
                return _ret;
            }
        case _UNIVERSALSTRING:
            val3 = (Asn1UniversalString)getElement();

            try {
                if (val3.getLength() < 1)
                    throw new Asn1ConsVioException(elementNames[16], val3.getLength());

                if (val3.getLength() > 256)
                    throw new Asn1ConsVioException(elementNames[16], val3.getLength());
            }
            catch (Asn1Exception e) {
                throw e;
            }
            _ret += val3.encode(encodeBuffer, true);
            if (!strictChecks) {
                return _ret;
            }
        // The BMP alternative is checked against entry 12 in the error, the last of the
        // encode-side names.
        case _BMPSTRING:
            val4 = (Asn1BMPString)getElement();

            try {
                if (val4.getLength() < 1)
                    throw new Asn1ConsVioException(elementNames[12], val4.getLength());

                if (val4.getLength() > 256)
                    throw new Asn1ConsVioException(elementNames[12], val4.getLength());
            }
            catch (Asn1Exception e) {
                throw e;
            }
            _ret += val4.encode(encodeBuffer, true);
            if (!strictChecks) {
                return _ret;
            }
        // A choiceID outside 1 to 5, such as 0 or 6, ends in Asn1InvalidChoiceOptionException.
        default:
            try {
                throw new Asn1InvalidChoiceOptionException();
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
    }
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent(_out, _level);
            // Prints the variable name followed by entry 0 at the given indent. The chosen element
            // is then printed one level deeper under its getElemName label. With no element
            // stored, only this line and the closing line appear.
            _out.println(_varName + elementNames[0]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        }
        catch (Asn1ConsVioException e) {
            throw e;
        }
        indent(_out, _level);
        // The closing line uses the same indent as the header, so nested values line up under
        // their opening line.
        _out.println("");
    }

}
