/*
 * Models an ASN.1 ENUMERATED status with three values (0, 1, 2), each backed by one shared
 * instance that the named factory methods and valueOf hand out. Decoding goes through the nested
 * Decoder, which reads the raw integer from the BER buffer and passes it to valueOf, so any other
 * number raises Asn1InvalidEnumException. encode applies the same range check before handing off
 * to Asn1Enumerated. toString and print take their text from the labels table, which a static
 * block builds once by running each entry through decrypt. Static initializers run top to bottom,
 * so setKey is called before any instance is created.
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

public class ESYACAStatus_certificationServiceStatus   extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;


    static {
        setKey(KeyHolder.ESignatureTypeMap);
    }





    // -- constants ---------------------------------------------------

    public static final int _NOTSTARTED = 0;
    public static final int _STARTED = 1;
    public static final int _STOPPED = 2;

    /**
     * These shared instances are what valueOf and the factory methods return, so two decodes of
     * the same number yield the identical object.
     */
    protected static final ESYACAStatus_certificationServiceStatus _notstarted =
            new ESYACAStatus_certificationServiceStatus(_NOTSTARTED);
    protected static final ESYACAStatus_certificationServiceStatus _started =
            new ESYACAStatus_certificationServiceStatus(_STARTED);
    protected static final ESYACAStatus_certificationServiceStatus _stopped =
            new ESYACAStatus_certificationServiceStatus(_STOPPED);

    /**
     * toString and print index this table out of order: 2 for value 0, 0 for 1, 1 for 2, 3 for any
     * other value, and 4 as the separator print places between the name and the value text.
     */
    private static final String[] labels;

    static {
        String[] table = new String[5];
        table[0] = decrypt("");
        table[1] = decrypt("");
        table[2] = decrypt("");
        table[3] = decrypt("");
        table[4] = decrypt("");
        labels = table;
    }

    // Reverses the XOR obfuscation of the label strings, cycling through a five-value key.
    private static String decrypt(String chunk) {
        // Each character is XORed with one of five key values chosen by its position modulo 5, so
        // position 7 uses slot 2 (122); XOR is its own inverse, so applying the same keys again
        // restores the input.
        char[] buf = chunk.toCharArray();
        for (int offset = 0; offset < buf.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 54;
                    break;
            }
            buf[offset] = (char) (buf[offset] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(buf).intern();
    }

    /**
     * This decoder holds no state; it is declared after labels, so it is created only once the
     * table is filled.
     */
    public static final Decoder DECODER = new Decoder();

    // -- construction ------------------------------------------------

    protected ESYACAStatus_certificationServiceStatus(int value_) {
        // The constructor is protected, so new instances come only from this class or a subclass;
        // it does no range check, which is why encode validates value again.
        super(value_);
    }

    public static ESYACAStatus_certificationServiceStatus notstarted() {
        return _notstarted;
    }

    public static ESYACAStatus_certificationServiceStatus started() {
        return _started;
    }

    public static ESYACAStatus_certificationServiceStatus stopped() {
        return _stopped;
    }


    /**
     * Maps 0, 1 and 2 to the shared constants: valueOf(2) returns stopped(), while valueOf(3) or a
     * negative number throws.
     */
    public static ESYACAStatus_certificationServiceStatus valueOf(int _value_)
            throws Asn1InvalidEnumException {
        switch (_value_) {
            case _NOTSTARTED:
                return notstarted();
            case _STARTED:
                return started();
            case _STOPPED:
                return stopped();
            default:
                throw new Asn1InvalidEnumException(_value_);
        }
    }

    // -- ber coding --------------------------------------------------

    @Override
    public int encode(Asn1BerEncodeBuffer _buf_, boolean _explicit_)
            throws Asn1Exception {
        // Checking before writing makes an out-of-range value fail here rather than produce bytes
        // that valueOf would reject when they are decoded.
        switch (value) {
            case _NOTSTARTED:
            case _STARTED:
            case _STOPPED:
                break;
            default:
                throw new Asn1InvalidEnumException(value);
        }
        return super.encode(_buf_, _explicit_);
    }

    // -- diagnostics -------------------------------------------------

    @Override
    public String toString() {
        // Unknown values fall back to labels[3] instead of throwing, so diagnostics still work on
        // any value.
        switch (value) {
            case _NOTSTARTED:
                return labels[2];
            case _STARTED:
                return labels[0];
            case _STOPPED:
                return labels[1];
            default:
                return labels[3];
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Indents by the given level using the inherited indent, then writes the name, the
        // separator label and the value text on one line.
        indent(_out, _level);
        _out.println(_varName + labels[4] + toString());
    }


    // -- decoder -----------------------------------------------------

    static public class Decoder implements Asn1BerDecoder {
        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer _buf_, boolean _explicit_, int _len_)
                throws Asn1Exception, IOException {
            // decodeEnumValue reads the integer contents for the given tag mode and length;
            // valueOf then limits the result to the three known values.
            return ESYACAStatus_certificationServiceStatus.valueOf(_buf_.decodeEnumValue(_explicit_, _len_));
        }
    }

}
