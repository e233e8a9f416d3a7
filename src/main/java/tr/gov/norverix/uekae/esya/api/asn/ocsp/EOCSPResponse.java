package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

/**
 * An OCSP response (RFC 6960): its status and, when successful, the basic response.
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {
    /** id-pkix-ocsp-basic */
    public static final int[] OID_BASIC_RESPONSE = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};

    public EOCSPResponse(OCSPResponse aObject) {
        super(aObject);
    }

    public EOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new OCSPResponse());
    }

    /** A successful response carrying the basic response. */
    public static EOCSPResponse getEOCSPResponse(EBasicOCSPResponse aBasicResponse) {
        // The basic response is DER-encoded and carried as the response bytes under
        // id-pkix-ocsp-basic.
        return new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
                new ResponseBytes(OID_BASIC_RESPONSE, aBasicResponse.getEncoded())));
    }

    /** The responseStatus: 0 successful, 1 malformedRequest, 2 internalError, 3 tryLater, 5 sigRequired, 6 unauthorized. */
    public int getResponseStatus() {
        // Value 4 is not used.
        return mObject.responseStatus.value;
    }

    /** The basic response, null when the response holds none. */
    public EBasicOCSPResponse getBasicOCSPResponse() {
        // responseBytes is optional, and a response with an error status normally omits it.
        if (mObject.responseBytes == null) {
            return null;
        }
        // A basic response that fails to decode also gives null, so callers cannot tell it from an
        // absent one.
        try {
            return new EBasicOCSPResponse(mObject.responseBytes.response.value);
        } catch (ESYAException e) {
            return null;
        }
    }

    /** The first single response of the basic response. */
    public ESingleResponse getSingleResponse() {
        // Needs a successful, decodable response, or getBasicOCSPResponse gives null and this
        // throws NullPointerException. Single responses after the first are ignored.
        return getBasicOCSPResponse().getTbsResponseData().getSingleResponse(0);
    }
}
