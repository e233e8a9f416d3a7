/*
 * Reads and writes a choice of four ASN.1 string types (UTF8String, IA5String, VisibleString,
 * BMPString), each limited to a length of 1 to 200. The byte constants are the choice IDs: the
 * typed setters and the two-argument constructor store them through setElement, and encode,
 * getElemName and print switch on them through the inherited choiceID. decode works the other way,
 * picking the alternative from the universal tag it reads. Every error and label text comes from
 * the messages array, which the static block fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {
    private static final long serialVersionUID = 0x37L;

    private static final String[] messages;

    /**
     * Choice ID for the UTF8String alternative; it must stay distinct from the other three because
     * encode and getElemName switch on it.
     */
    public static final byte _UTF8STRING = 0x01;

    public static final byte _IA5STRING = 0x02;

    public static final byte _VISIBLESTRING = 0x03;

    public static final byte _BMPSTRING = 0x04;

    /**
     * The default constructor for the class
     **/
    public DisplayText() {
        super();

    }

    /**
     * Constructor
     **/
    public DisplayText(byte choiceId_, Asn1Type element_) {
        super();
        // Stores the element under the given ID straight away, so the object can be encoded
        // without calling a setter first.
        setElement(choiceId_, element_);
    }

     /*
    * Returns a string name of currently assigned element
    */


    @Override
    public String getElemName() {
        try {
            // Maps the current choice ID to its display name; an ID outside 1 to 4, such as an
            // unset choice, falls through to messages[12].
            switch (choiceID) {
                case _UTF8STRING:
                    return messages[11];
                case _IA5STRING:
                    return messages[8];
                case _VISIBLESTRING:
                    return messages[9];
                case _BMPSTRING:
                    return messages[10];
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }


        return messages[12];
    }

    /*
    * Assigns a new value to the choice element
    */
    public void set_utf8String(Asn1UTF8String val) {
        setElement(_UTF8STRING, val);
    }

    /*
    * Assigns a new value to the choice element
    */
    public void set_ia5String(Asn1IA5String val) {
        setElement(_IA5STRING, val);
    }

    /*
    * Assigns a new value to the choice element
    */
    public void set_visibleString(Asn1VisibleString val) {
        setElement(_VISIBLESTRING, val);
    }

    /*
    * Assigns a new value to the choice element
    */
    public void set_bmpString(Asn1BMPString val) {
        setElement(_BMPSTRING, val);
    }

    /**
     * Decoder method (BER)
     **/
    public void decode(Asn1BerDecodeBuffer buf,
                       boolean explicit,
                       int implicitLen)
            throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag();
        int elemlen = -9999;
        int lenbyteslen, startcount;
        boolean match = false;

        // The mark lets each branch below rewind to the first tag byte, so the chosen string type
        // decodes its own tag and length again with explicit set to true.
        buf.mark(8);

        // Reads only the tag and length header. The returned content length is kept in lenbyteslen
        // and passed to the chosen string decoder.
        elemlen = buf.decodeTagAndLength(tag);
        lenbyteslen = elemlen;

        // Byte position just after the header, used as the baseline for the closing length check.
        startcount = buf.getByteCount();




        // Universal tag number 12 is UTF8String. The branches differ only in the tag number, the
        // string class, the choice ID and the message index.
        if (!match && tag.equals((short) 0, (short) 0, (short) 12)) {

            buf.reset();
            Asn1UTF8String val = new Asn1UTF8String();
            try {
                val.decode(buf, true, lenbyteslen);


                // The range is inclusive: a length of 1 or 200 passes, while 0 or 201 throws
                // before setElement runs, so a rejected value is never stored.
                if (val.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[2], val.getLength());
                }

                if (val.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[2], val.getLength());
                }



                setElement(_UTF8STRING, val);
                if (!AlgorithmIdentifier.strictChecks)
                    match = true;
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }




        // Universal tag number 22 is IA5String.
        if (!match && tag.equals((short) 0, (short) 0, (short) 22)) {

            buf.reset();
            Asn1IA5String val = new Asn1IA5String();
            try {
                val.decode(buf, true, lenbyteslen);


                if (val.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[3], val.getLength());
                }

                if (val.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[3], val.getLength());
                }



                setElement(_IA5STRING, val);
                if (!AlgorithmIdentifier.strictChecks)
                    match = true;
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }




        // Universal tag number 26 is VisibleString.
        if (!match && tag.equals((short) 0, (short) 0, (short) 26)) {

            buf.reset();
            Asn1VisibleString val = new Asn1VisibleString();
            try {
                val.decode(buf, true, lenbyteslen);


                if (val.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[0], val.getLength());
                }

                if (val.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[0], val.getLength());
                }



                setElement(_VISIBLESTRING, val);
                if (!AlgorithmIdentifier.strictChecks)
                    match = true;
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }




        // Universal tag number 30 is BMPString.
        if (!match && tag.equals((short) 0, (short) 0, (short) 30)) {

            buf.reset();
            Asn1BMPString val = new Asn1BMPString();
            try {
                val.decode(buf, true, lenbyteslen);


                if (val.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[1], val.getLength());
                }

                if (val.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[1], val.getLength());
                }



                setElement(_BMPSTRING, val);
                if (!AlgorithmIdentifier.strictChecks)
                    match = true;
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        // A tag that matches none of the four universal tag numbers ends up here and is reported
        // with the buffer and the tag that was read.
        if (!match) {
            throw new Asn1InvalidChoiceOptionException(buf, tag);
        }


        // -9999 marks an indefinite length
        if (lenbyteslen != -9999 && buf.getByteCount() - startcount != lenbyteslen) {
            throw new Asn1InvalidLengthException();
        }

    }

    /**
     * Encoder method (BER)
     **/
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {


        // Running count of bytes written, which the caller receives as the encoded length.
        int total = 0;


        // The element is cast to the class that matches the stored ID. This relies on the ID and
        // element staying paired, which the setters and the two-argument constructor ensure.
        switch (choiceID) {

            case _UTF8STRING:

                Asn1UTF8String val0 = (Asn1UTF8String) getElement();


                // Encoding applies the same 1 to 200 check as decoding, so a value outside that
                // range is rejected on the way out as well as on the way in.
                if (val0.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[5], val0.getLength());
                }

                if (val0.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[5], val0.getLength());
                }

                // Passing true writes the UTF8String tag and length, so the output carries the
                // universal tag that decode looks for.
                total += val0.encode(buf, true);

                if (!AlgorithmIdentifier.strictChecks) return total;



            case _IA5STRING:

                Asn1IA5String val1 = (Asn1IA5String) getElement();


                if (val1.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[6], val1.getLength());
                }

                if (val1.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[6], val1.getLength());
                }

                total += val1.encode(buf, true);

                if (!AlgorithmIdentifier.strictChecks) return total;



            case _VISIBLESTRING:

                Asn1VisibleString val2 = (Asn1VisibleString) getElement();


                if (val2.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[7], val2.getLength());
                }

                if (val2.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[7], val2.getLength());
                }

                total += val2.encode(buf, true);

                if (!AlgorithmIdentifier.strictChecks) return total;



            case _BMPSTRING:

                Asn1BMPString val3 = (Asn1BMPString) getElement();


                if (val3.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[4], val3.getLength());
                }

                if (val3.getLength() > 200) {
                    throw new Asn1ConsVioException(messages[4], val3.getLength());
                }

                total += val3.encode(buf, true);

                if (!AlgorithmIdentifier.strictChecks) return total;



            // Reached when no alternative has been chosen, for example after the default
            // constructor with no setter call.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

    }

    /**
     * Prints the variable name with a label on one line, then the chosen element one level deeper
     * under its element name, then an empty line at the starting level.
     */
    public void print(PrintStream _out, String _varName, int _level) {


        try {
            indent(_out, _level);
            _out.println(_varName + messages[13]);
            // With no element set, only the name line and the closing empty line are printed.
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    /*
    * Decodes an obfuscated string constant
    */
    private static String decrypt(String s) {
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // in a cycle of five. For example, index 7 gives 7 % 5 = 2 and uses key 114. Applying the
        // same XOR a second time restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the shared pooled instance, so equal results from separate calls are
        // the same object.
        return new String(chars).intern();
    }

    static {
        // The array must be filled before any method indexes it. Filling it in the static
        // initializer ensures this, because it runs before any constructor or method of the class.
        // decode, encode, getElemName and print use indexes 0 through 13, so the array needs all
        // fourteen entries in this order.
        messages = new String[]
                {
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt(""),
                        decrypt("")
                };
        // Passes KeyHolder.key to setKey once, as the final step of class loading.
        setKey(KeyHolder.key);
    }
}
