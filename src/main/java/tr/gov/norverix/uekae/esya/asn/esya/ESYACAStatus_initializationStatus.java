/*
 * Wraps a two-valued ASN.1 ENUMERATED status (0 and 1) with a shared instance for each value,
 * reachable through the factory methods and valueOf. Decoder turns the integer read from a BER
 * buffer into one of these instances via valueOf, throwing Asn1InvalidEnumException for any other
 * number; encode checks the same two values before delegating to Asn1Enumerated. toString and
 * print choose strings from a four-entry labels table that a static block builds through decrypt.
 * Declaration order fixes initialization: setKey, then the constants, then labels, then DECODER.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAStatus_initializationStatus   extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;


    static {
        setKey(KeyHolder.ESignatureTypeMap);
    }





    // -- constants ---------------------------------------------------

    public static final int _NOTINITIALIZED = 0;
    public static final int _INITIALIZED = 1;

    /**
     * Decoding returns one of these two objects rather than allocating new ones.
     */
    protected static final ESYACAStatus_initializationStatus _notinitialized =
            new ESYACAStatus_initializationStatus(_NOTINITIALIZED);
    protected static final ESYACAStatus_initializationStatus _initialized =
            new ESYACAStatus_initializationStatus(_INITIALIZED);

    /**
     * The four entries are indexed as 0 for value 0, 2 for value 1, 1 for any other value, and 3
     * as the separator print uses.
     */
    private static final String[] labels;

    static {
        String[] table = new String[4];
        table[0] = decrypt("");
        table[1] = decrypt("");
        table[2] = decrypt("");
        table[3] = decrypt("");
        labels = table;
    }

    // Reverses the XOR obfuscation of the label strings, cycling through a five-value key.
    private static String decrypt(String chunk) {
        // Slots 0 and 4 of the five-step key are both 55, so positions 0, 4, 5 and 9 are XORed
        // with the same value, while position 3 uses 51.
        char[] buf = chunk.toCharArray();
        for (int offset = 0; offset < buf.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 55;
                    break;
            }
            buf[offset] = (char) (buf[offset] ^ key);
        }
        // The result is interned before being stored in the table.
        return new String(buf).intern();
    }

    public static final Decoder DECODER = new Decoder();

    // -- construction ------------------------------------------------

    protected ESYACAStatus_initializationStatus(int value_) {
        // The constructor does not restrict value, so encode checks the range itself.
        super(value_);
    }

    public static ESYACAStatus_initializationStatus notinitialized() {
        return _notinitialized;
    }

    public static ESYACAStatus_initializationStatus initialized() {
        return _initialized;
    }


    /**
     * Only 0 and 1 are accepted: valueOf(1) returns initialized(), while valueOf(2) throws.
     */
    public static ESYACAStatus_initializationStatus valueOf(int _value_)
            throws Asn1InvalidEnumException {
        switch (_value_) {
            case _NOTINITIALIZED:
                return notinitialized();
            case _INITIALIZED:
                return initialized();
            default:
                throw new Asn1InvalidEnumException(_value_);
        }
    }

    // -- ber coding --------------------------------------------------

    @Override
    public int encode(Asn1BerEncodeBuffer _buf_, boolean _explicit_)
            throws Asn1Exception {
        // Checking the value before encoding keeps output limited to numbers that valueOf can
        // decode again.
        switch (value) {
            case _NOTINITIALIZED:
            case _INITIALIZED:
                break;
            default:
                throw new Asn1InvalidEnumException(value);
        }
        return super.encode(_buf_, _explicit_);
    }

    // -- diagnostics -------------------------------------------------

    @Override
    public String toString() {
        // Any value other than 0 or 1 is shown with labels[1] rather than raising an error.
        switch (value) {
            case _NOTINITIALIZED:
                return labels[0];
            case _INITIALIZED:
                return labels[2];
            default:
                return labels[1];
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the indentation for the level, then the name, the labels[3] separator and the
        // value text.
        indent(_out, _level);
        _out.println(_varName + labels[3] + toString());
    }


    // -- decoder -----------------------------------------------------

    static public class Decoder implements Asn1BerDecoder {
        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer _buf_, boolean _explicit_, int _len_)
                throws Asn1Exception, IOException {
            // Reads the enumerated integer for the given tag mode and length and hands it to
            // valueOf for the range check.
            return ESYACAStatus_initializationStatus.valueOf(_buf_.decodeEnumValue(_explicit_, _len_));
        }
    }

}
