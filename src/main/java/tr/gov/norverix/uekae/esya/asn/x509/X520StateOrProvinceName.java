/*
 * Holds one of five ASN.1 string alternatives, each limited to a length of 1 to 128, and converts
 * it to and from BER. Callers pick an alternative through the two-argument constructor or a set_
 * method, each of which records a choice ID together with the element. encode, getElemName and
 * print then dispatch on that ID, while decode sets it from the universal tag it finds in the
 * input. decode and encode both read the static strictChecks flag from AlgorithmIdentifier, which
 * decides whether they stop after the first matching alternative. Element names and error messages
 * come from a static string table that is filled when the class loads.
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

/**
 * The chosen alternative and its ID live in the inherited element and choiceID fields, which every
 * method below reads.
 */
public class X520StateOrProvinceName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs 1 to 5 are shared by the setters, getElemName and both switch-based methods, so
     * changing one value means changing all of those places together.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    /**
     * Creates a choice that decode or a set_ method fills later.
     */
    public X520StateOrProvinceName() {
    }

    /**
     * choiceId_ should be the constant whose type matches elem_, because encode casts the element
     * according to the ID.
     */
    public X520StateOrProvinceName(byte choiceId_, Asn1Type elem_) {
        setElement(choiceId_ , elem_);
    }

    @Override
    public String getElemName()
    {
        String tmpStr = null;
        // The table indices do not follow ID order, and any ID outside 1 to 5 gets the default
        // entry.
        switch (choiceID)
        {
            case _UTF8STRING:
                tmpStr = _stringTable[11];
                break;

            case _PRINTABLESTRING:
                tmpStr = _stringTable[14];
                break;

            case _TELETEXSTRING:
                tmpStr = _stringTable[15];
                break;

            case _UNIVERSALSTRING:
                tmpStr = _stringTable[12];
                break;

            case _BMPSTRING:
                tmpStr = _stringTable[16];
                break;

            default:
                tmpStr = _stringTable[13];
        }

        return tmpStr;
    }

    /**
     * No length check runs in any setter, so a value outside 1 to 128 is rejected only later, when
     * encode runs.
     */
    public void set_utf8String(Asn1UTF8String utf8String) {
        setElement(_UTF8STRING, utf8String);
    }

    public void set_printableString(Asn1PrintableString printableString) {
        setElement(_PRINTABLESTRING, printableString);
    }

    public void set_teletexString(Asn1T61String teletexString) {
        setElement(_TELETEXSTRING, teletexString);
    }

    public void set_universalString(Asn1UniversalString universalString) {
        setElement(_UNIVERSALSTRING, universalString);
    }

    public void set_bmpString(Asn1BMPString bmpString) {
        setElement(_BMPSTRING, bmpString);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean explicit_, int implicitLen_) throws Asn1Exception, IOException
    {
        // The flag is read once per call, so every branch below sees the same setting.
        boolean _strictChecks = AlgorithmIdentifier.strictChecks;
        Asn1Tag implicitLen__ = new Asn1Tag();
        // Marks the position before the tag so that the matching branch can rewind and let its
        // string type read the tag and length itself.
        _bb.mark(8);
        // Reads the tag into implicitLen__ and returns the length that each branch passes on to
        // its element's decode.
        int len_ = _bb.decodeTagAndLength(implicitLen__);
        // Byte count after the tag and length, used at the end to measure how much this call
        // consumed.
        int start_ = _bb.getByteCount();

        // when the flag is set, matching goes on with the remaining options after a match
        decoded:
        {
            // Universal class, primitive form, tag 12 is UTF8String in ASN.1. Tags 19, 20, 28 and
            // 30 below select PrintableString, TeletexString, UniversalString and BMPString.
            if (implicitLen__.equals((short) 0, (short) 0, 12))
            {
                // The element is decoded with explicit set to true, so it must start again at the
                // tag.
                _bb.reset();
                Asn1UTF8String utf8String = new Asn1UTF8String();
                utf8String.decode(_bb, true, len_);
                // checking constraints
                if (utf8String.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[7], utf8String.getLength());
                // An empty value or one longer than 128 throws, with a table entry as the message
                // and the actual length attached.
                if (utf8String.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[7], utf8String.getLength());
                // The element is set only after both checks pass, so a rejected value never
                // becomes the current choice.
                setElement(_UTF8STRING, utf8String);
                // Without strict checks this leaves the labelled block, skipping the remaining tag
                // tests and the throw at its end.
                if (!_strictChecks)
                    break decoded;
            }
            if (implicitLen__.equals((short) 0, (short) 0, 19))
            {
                _bb.reset();
                Asn1PrintableString printableString = new Asn1PrintableString();
                printableString.decode(_bb, true, len_);
                // checking constraints
                if (printableString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[8], printableString.getLength());
                if (printableString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[8], printableString.getLength());
                setElement(_PRINTABLESTRING, printableString);
                if (!_strictChecks)
                    break decoded;
            }
            if (implicitLen__.equals((short) 0, (short) 0, 20))
            {
                _bb.reset();
                Asn1T61String teletexString = new Asn1T61String();
                teletexString.decode(_bb, true, len_);
                // checking constraints
                if (teletexString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[6], teletexString.getLength());
                if (teletexString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[6], teletexString.getLength());
                setElement(_TELETEXSTRING, teletexString);
                if (!_strictChecks)
                    break decoded;
            }
            if (implicitLen__.equals((short) 0, (short) 0, 28))
            {
                _bb.reset();
                Asn1UniversalString universalString = new Asn1UniversalString();
                universalString.decode(_bb, true, len_);
                // checking constraints
                if (universalString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[9], universalString.getLength());
                if (universalString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[9], universalString.getLength());
                setElement(_UNIVERSALSTRING, universalString);
                if (!_strictChecks)
                    break decoded;
            }
            if (implicitLen__.equals((short) 0, (short) 0, 30))
            {
                _bb.reset();
                Asn1BMPString bmpString = new Asn1BMPString();
                bmpString.decode(_bb, true, len_);
                // checking constraints
                if (bmpString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[10], bmpString.getLength());
                if (bmpString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[10], bmpString.getLength());
                setElement(_BMPSTRING, bmpString);
                if (!_strictChecks)
                    break decoded;
            }
            // Reached whenever no branch has left the block; the tag that was read goes into the
            // exception.
            throw new Asn1InvalidChoiceOptionException(_bb, implicitLen__);
        }

        // Bytes consumed since start_. Unless len_ is -9999, this count must equal len_, or the
        // input is rejected as having a bad length.
        int bytesDecoded_ = _bb.getByteCount() - start_;
        if (len_ != -9999)
        {
            if (len_ != bytesDecoded_)
                throw new Asn1InvalidLengthException();
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit_) throws Asn1Exception
    {
        // Same shared flag as decode, read once for the whole switch.
        boolean _strictChecks = AlgorithmIdentifier.strictChecks;
        int _totalLen = 0;

        // when the flag is set, encoding falls through to the following options
        switch (choiceID)
        {
            case _UTF8STRING:
                // The cast relies on the element's class matching choiceID, which the setters and
                // decode in this class keep paired.
                Asn1UTF8String utf8String = (Asn1UTF8String)getElement();
                // checking constraints
                if (utf8String.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[2], utf8String.getLength());
                // The 1 to 128 rule from decode is checked again here, because the setters accept
                // any length.
                if (utf8String.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[2], utf8String.getLength());
                // The element writes its own universal tag and returns its byte count, which is
                // added to the running total that encode returns.
                _totalLen += utf8String.encode(_bb, true);
                // Without strict checks the method returns right after the selected alternative is
                // written.
                if (!_strictChecks)
                    return _totalLen;

            case _PRINTABLESTRING:
                Asn1PrintableString printableString = (Asn1PrintableString)getElement();
                // checking constraints
                if (printableString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[4], printableString.getLength());
                if (printableString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[4], printableString.getLength());
                _totalLen += printableString.encode(_bb, true);
                if (!_strictChecks)
                    return _totalLen;

            case _TELETEXSTRING:
                Asn1T61String teletexString = (Asn1T61String)getElement();
                // checking constraints
                if (teletexString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[3], teletexString.getLength());
                if (teletexString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[3], teletexString.getLength());
                _totalLen += teletexString.encode(_bb, true);
                if (!_strictChecks)
                    return _totalLen;

            case _UNIVERSALSTRING:
                Asn1UniversalString universalString = (Asn1UniversalString)getElement();
                // checking constraints
                if (universalString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[1], universalString.getLength());
                if (universalString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[1], universalString.getLength());
                _totalLen += universalString.encode(_bb, true);
                if (!_strictChecks)
                    return _totalLen;

            case _BMPSTRING:
                Asn1BMPString bmpString = (Asn1BMPString)getElement();
                // checking constraints
                if (bmpString.getLength() < 1)
                    throw new Asn1ConsVioException(_stringTable[0], bmpString.getLength());
                if (bmpString.getLength() > 128)
                    throw new Asn1ConsVioException(_stringTable[0], bmpString.getLength());
                _totalLen += bmpString.encode(_bb, true);
                if (!_strictChecks)
                    return _totalLen;

            default:
                // An ID outside 1 to 5 throws before anything is written.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
        {
            
            // Prints the variable name followed by a table entry at the current indent, then
            // prints the element one level deeper under the name from getElemName.
            indent(_out, _level);
            _out.println(_varName + _stringTable[5]);

                

                {
                    // When no element is set, nothing is printed between the header and the
                    // closing line.
                    if (element != null)
                    {
                        element.print(_out, getElemName(), _level + 1);
                    }
                }


                
                // Closes the block at the caller's indent with an empty line.
                indent(_out, _level);
                _out.println("");
        }

    /**
     * Holds 17 strings used for element names, constraint messages and the print header. The index
     * references above depend on the slot order that the loop below fixes.
     */
    private static final String[] _stringTable;
    static
    {
        String[] __ = new String[17];
        int slot = 0, step = -1;
        String pool = "";

        // Each pass turns the current pool into one string and stores it in slot, then moves step
        // and slot on by one. The loop leaves only after step 15 has filled slot 16.
        lbl: for (;;)
        {
            char[] ARR = pool.toCharArray();
            int l = ARR.length;
            int stringOffset = 0;
            boolean decodeFirst = l == 1;
            while (decodeFirst || l > stringOffset)
            {
                // Each character is XORed with a key chosen by its position mod 5, cycling through
                // 20, 107, 69, 90 and 43, so positions 0 and 5 share key 20.
                ARR[stringOffset] = (char)(ARR[stringOffset] ^ (((stringOffset % 5) == 0 ? 20 : ((stringOffset % 5) == 1 ? 107 : ((stringOffset % 5) == 2 ? 69 : ((stringOffset % 5) == 3 ? 90 : 43))))));
                stringOffset++;
                decodeFirst = false;
            }

            // Interning lets equal table entries share one String instance.
            String result = new String(ARR).intern();

            switch (step)
            {
                case -1: __[slot] = result; step = 0; slot = 1; pool = ""; continue;

                case 0: __[slot] = result; step = 1; slot = 2; pool = ""; continue;

                case 1: __[slot] = result; step = 2; slot = 3; pool = ""; continue;

                case 2: __[slot] = result; step = 3; slot = 4; pool = ""; continue;

                case 3: __[slot] = result; step = 4; slot = 5; pool = ""; continue;

                case 4: __[slot] = result; step = 5; slot = 6; pool = ""; continue;

                case 5: __[slot] = result; step = 6; slot = 7; pool = ""; continue;

                case 6: __[slot] = result; step = 7; slot = 8; pool = ""; continue;

                case 7: __[slot] = result; step = 8; slot = 9; pool = ""; continue;

                case 8: __[slot] = result; step = 9; slot = 10; pool = ""; continue;

                case 9: __[slot] = result; step = 10; slot = 11; pool = ""; continue;

                case 10: __[slot] = result; step = 11; slot = 12; pool = ""; continue;

                case 11: __[slot] = result; step = 12; slot = 13; pool = ""; continue;

                case 12: __[slot] = result; step = 13; slot = 14; pool = ""; continue;

                case 13: __[slot] = result; step = 14; slot = 15; pool = ""; continue;

                case 14: __[slot] = result; step = 15; slot = 16; pool = ""; continue;

                // The field is assigned only once all 17 slots are filled, and
                // setKey(AttributeKeys.key) runs as the last step of class initialisation.
                case 15: __[slot] = result; _stringTable = __; setKey(AttributeKeys.key); break lbl;
            }
        }
    }

}
