/*
 * Represents a three-value ASN.1 ENUMERATED code that can be encoded to and decoded from BER. The
 * allowed codes are 0, 1 and 2, and each has a single shared instance built at the end of the
 * static block. valueOf turns a raw int into one of those instances or rejects it. The nested
 * Decoder reads the raw int from a BER buffer and passes it through valueOf. encode checks the
 * code before handing it to the superclass, and toString and print turn the code into text using a
 * label table filled in the same static block.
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

public class ESYACAControlRepMsg_donuskodu
        extends Asn1Enumerated
{

    private static final long serialVersionUID = 55L;

    /**
     * Protected, so callers get instances from the three factories or valueOf. Every code maps to
     * one shared object, so a decoded result is the same object that success(), failure() or
     * needmoreinfo() returns.
     */
    protected ESYACAControlRepMsg_donuskodu(int value_) {
        super(value_);
    }

    public static final int _SUCCESS = 0;
    public static final int _FAILURE = 1;
    public static final int _NEEDMOREINFO = 2;

    /**
     * These are assigned once, at the end of the static block, after labels and setKey are in
     * place.
     */
    protected static final ESYACAControlRepMsg_donuskodu _success;
    protected static final ESYACAControlRepMsg_donuskodu _failure;
    protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo;

    public static ESYACAControlRepMsg_donuskodu success() {
        return _success;
    }

    public static ESYACAControlRepMsg_donuskodu failure() {
        return _failure;
    }

    public static ESYACAControlRepMsg_donuskodu needmoreinfo() {
        return _needmoreinfo;
    }

    /**
     * Codes map as 0 to success(), 1 to failure() and 2 to needmoreinfo(). Any other int, such as
     * 5 or -1, falls out of the switch and raises Asn1InvalidEnumException carrying that int.
     */
    public static ESYACAControlRepMsg_donuskodu valueOf(int _value) throws Asn1InvalidEnumException {
        try {
            switch (_value) {
                case _SUCCESS:
                    return success();
                case _FAILURE:
                    return failure();
                case _NEEDMOREINFO:
                    return needmoreinfo();
            }
        }
        catch (Asn1InvalidEnumException _e) {
            throw _e;
        }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * The code is checked before anything is written, so a value outside 0..2 throws and leaves
     * the buffer untouched. Otherwise the result is the byte count returned by the superclass
     * encode.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        try {
            switch (value) {
                case _SUCCESS:
                case _FAILURE:
                case _NEEDMOREINFO:
                    break;
                default:
                    throw new Asn1InvalidEnumException(value);
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
        _len += super.encode(_b, _explicit);
        return _len;
    }

    public static class Decoder
            implements Asn1BerDecoder {

        /**
         * The explicit flag and length go straight to decodeEnumValue. The int it returns goes
         * through valueOf, so an unknown code fails with the same exception that valueOf throws.
         */
        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
                throws Asn1Exception, IOException {
            int _v = _b.decodeEnumValue(_explicit, _len);
            return valueOf(_v);
        }

    }
    public static final Decoder DECODER;

    /**
     * The label index does not follow the code: 0 gives labels[0], 1 gives labels[2] and 2 gives
     * labels[3]. Any other value gives labels[1].
     */
    public String toString() {
        try {
            switch (value) {
                case _SUCCESS:
                    return labels[0];
                case _FAILURE:
                    return labels[2];
                case _NEEDMOREINFO:
                    return labels[3];
            }
        }
        catch (Asn1InvalidEnumException _e) {
            throw _e;
        }
        return labels[1];
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // labels[4] sits between the variable name and the value text.
        _out.println(_varName + labels[4] + toString());
    }
    private static final String labels[];

    static {
        // label strings are XOR-decoded with a five-character key
        String _strs[] = new String[5];
        int _si = 0, _ii = 0;
        String _s = "";
        // Each pass XORs the current source string character by character against the key, cycling
        // through it with _i % 5, then interns the result into the next slot. The loop exits as
        // soon as all five slots are filled, so the switch runs only between passes, with _ii
        // going from 0 to 3.
        for (;;) {
            char _c[] = _s.toCharArray();
            int _cl = _c.length;
            int _i = 0;
            int _n = _cl;
            // The inner loop XORs before it tests the count, so it would touch index 0 of an empty
            // array. This check skips the loop when the string has no characters.
            if (_cl > 0) {
                for (;;) {
                    _c[_i] ^= "=&5c;".charAt(_i % 5);
                    if (--_n == 0) {
                        break;
                    }
                    _i++;
                }
            }
            _strs[_si++] = (new String(_c)).intern();
            if (_si >= _strs.length) {
                break;
            }
            switch (_ii++) {
                case 0:
                    _s = "";
                    break;

                case 1:
                    _s = "";
                    break;

                case 2:
                    _s = "";
                    break;

                case 3:
                    _s = "";
                    break;

                default:
                    _s = null;
                    break;
            }
        }

        labels = _strs;
        // setKey runs after the labels are stored and before the shared instances are constructed.
        setKey(tr.gov.norverix.uekae.esya.asn.esya.KeyHolder.ESignatureTypeMap);

        _success = new ESYACAControlRepMsg_donuskodu(_SUCCESS);
        _failure = new ESYACAControlRepMsg_donuskodu(_FAILURE);
        _needmoreinfo = new ESYACAControlRepMsg_donuskodu(_NEEDMOREINFO);
        DECODER = new Decoder();
    }

}
