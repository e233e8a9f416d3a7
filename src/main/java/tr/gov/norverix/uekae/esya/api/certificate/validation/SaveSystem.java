package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the revocation data that the finders fetched during a validation.
 */
public class SaveSystem {
    private final List<EOCSPResponse> mOCSPResponses = new ArrayList<EOCSPResponse>();

    /** A response that an OCSP finder fetched for the certificate. */
    public void registerOCSP(ECertificate aCertificate, EOCSPResponse aOCSPResponse) {
        mOCSPResponses.add(aOCSPResponse);
    }

    public List<EOCSPResponse> getRegisteredOCSPResponses() {
        return mOCSPResponses;
    }
}
