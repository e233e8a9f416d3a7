package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPResponseStatus extends Asn1Enumerated {


    private static final long serialVersionUID = 55L;

	protected OCSPResponseStatus(int value) {
        super(value);
    }

    /**
     * ENUMERATED type value: successful (0).
     */
    public static final int _SUCCESSFUL = 0;

    /**
     * ENUMERATED type value: malformedRequest (1).
     */
    public static final int _MALFORMEDREQUEST = 1;

    /**
     * ENUMERATED type value: internalError (2).
     */
    public static final int _INTERNALERROR = 2;

    /**
     * ENUMERATED type value: tryLater (3).
     */
    public static final int _TRYLATER = 3;

    /**
     * ENUMERATED type value: sigRequired (5).
     */
    public static final int _SIGREQUIRED = 5;

    /**
     * ENUMERATED type value: unauthorized (6).
     */
    public static final int _UNAUTHORIZED = 6;


    protected static final OCSPResponseStatus _successful;

    protected static final OCSPResponseStatus _malformedRequest;

    protected static final OCSPResponseStatus _internalError;

    protected static final OCSPResponseStatus _tryLater;

    protected static final OCSPResponseStatus _sigRequired;

    protected static final OCSPResponseStatus _unauthorized;


    /**
     * Returns a reference to the enumeration item for the OCSPResponseStatus
     * type with an ASN.1 value of _successful.
     */
    public static OCSPResponseStatus successful() {
        return _successful;
    }

    /**
     * Returns a reference to the enumeration item for the OCSPResponseStatus
     * type with an ASN.1 value of _malformedRequest.
     */
    public static OCSPResponseStatus malformedRequest() {
        return _malformedRequest;
    }

    /**
     * Returns a reference to the enumeration item for the OCSPResponseStatus
     * type with an ASN.1 value of _internalError.
     */
    public static OCSPResponseStatus internalError() {
        return _internalError;
    }

    /**
     * Returns a reference to the enumeration item for the OCSPResponseStatus
     * type with an ASN.1 value of _tryLater.
     */
    public static OCSPResponseStatus tryLater() {
        return _tryLater;
    }

    /**
     * Returns a reference to the enumeration item for the OCSPResponseStatus
     * type with an ASN.1 value of _sigRequired.
     */
    public static OCSPResponseStatus sigRequired() {
        return _sigRequired;
    }

    /**
     * Returns a reference to the enumeration item for the OCSPResponseStatus
     * type with an ASN.1 value of _unauthorized.
     */
    public static OCSPResponseStatus unauthorized() {
        return _unauthorized;
    }


    /**
     * Returns a reference to the enumeration item for the
     * OCSPResponseStatus type with the ASN.1 value specified.
     *
     * @param _value The ASN.1 value of enumeration type OCSPResponseStatus.
     */
    public static OCSPResponseStatus valueOf(int _value)
            throws Asn1InvalidEnumException {
        try {
            switch (_value) {
                case _SUCCESSFUL:
                    return (successful());

                case _MALFORMEDREQUEST:
                    return (malformedRequest());

                case _INTERNALERROR:
                    return (internalError());

                case _TRYLATER:
                    return (tryLater());

                case _SIGREQUIRED:
                    return (sigRequired());

                case _UNAUTHORIZED:
                    return (unauthorized());

                default:
                    throw (new Asn1InvalidEnumException(_value));
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bbuf, boolean _berEncoding)
            throws Asn1Exception {
        try {
            switch (value) {
                case _SUCCESSFUL:
                case _MALFORMEDREQUEST:
                case _INTERNALERROR:
                case _TRYLATER:
                case _SIGREQUIRED:
                case _UNAUTHORIZED:
                    break;

                default:
                    throw (new Asn1InvalidEnumException(value));
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }

        return (super.encode(_bbuf, _berEncoding));
    }


    @Override
    public int getValue() {
        return (value);
    }


    @Override
    public String toString() {
        switch (value) {
            case _SUCCESSFUL:
                return statusNames[5];

            case _MALFORMEDREQUEST:
                return statusNames[4];

            case _INTERNALERROR:
                return statusNames[1];

            case _TRYLATER:
                return statusNames[6];

            case _SIGREQUIRED:
                return statusNames[3];

            case _UNAUTHORIZED:
                return statusNames[2];

            default:
                return statusNames[0];
        }
    }


    public void print(PrintStream _out, String varName, int level) {
        indent(_out, level);
        _out.println(varName + statusNames[7] + toString());
    }


    public static final Decoder DECODER;


    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _berDecoding, int _expectedLen)
                throws Asn1Exception, IOException {
            int _ival = _buf.decodeEnumValue(_berDecoding, _expectedLen);
            return (OCSPResponseStatus.valueOf(_ival));
        }
    }


    private static final String[] statusNames;

    // Decode the name strings, register the runtime key, then create the items
    static {
        String[] result = new String[8];
        String encoded = "";
        int index = -1;
        char[] chars;
        decoding:
        while (true) {
            index++;
            chars = encoded.toCharArray();
            int length = chars.length;
            for (int q = 0; q < length; q++) {
                chars[q] = (char) ((int) chars[q] ^
                        ((q % 5 == 1) ? 'H' : ((q % 5 == 2) ? 'z' : ((q % 5 == 3) ? 'S' : ((q % 5 == 0) ? '\013' : 'W')))));
            }
            String decoded = new String(chars).intern();
            switch (index) {
                case 0:
                    result[0] = decoded;
                    encoded = "";
                    break;

                case 1:
                    result[1] = decoded;
                    encoded = "";
                    break;

                case 2:
                    result[2] = decoded;
                    encoded = "";
                    break;

                case 3:
                    result[3] = decoded;
                    encoded = "";
                    break;

                case 4:
                    result[4] = decoded;
                    encoded = "";
                    break;

                case 5:
                    result[5] = decoded;
                    encoded = "";
                    break;

                case 6:
                    result[6] = decoded;
                    encoded = "";
                    break;

                case 7:
                    result[7] = decoded;
                    break decoding;
            }
        }
        statusNames = result;
        setKey(KeyHolder.ESignatureTypeMap);
        _successful = new OCSPResponseStatus(0);
        _malformedRequest = new OCSPResponseStatus(1);
        _internalError = new OCSPResponseStatus(2);
        _tryLater = new OCSPResponseStatus(3);
        _sigRequired = new OCSPResponseStatus(5);
        _unauthorized = new OCSPResponseStatus(6);
        DECODER = new Decoder();
    }

}
