/*
 * Wraps the signed body of an OCSP response, decoded from DER bytes or around an existing object.
 * Its production time is read through the signed response data, with a new EResponseData wrapper
 * built on each call.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

import java.util.Calendar;

/**
 * The signed body of an OCSP response.
 */
public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

    public EBasicOCSPResponse(BasicOCSPResponse aObject) {
        super(aObject);
    }

    public EBasicOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new BasicOCSPResponse());
    }

    public EResponseData getTbsResponseData() {
        return new EResponseData(mObject.tbsResponseData);
    }

    public Calendar getProducedAt() {
        return getTbsResponseData().getProducedAt();
    }
}
