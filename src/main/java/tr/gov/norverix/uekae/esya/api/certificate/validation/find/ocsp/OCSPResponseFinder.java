/*
 * Base of the OCSP response finders. findOCSPResponse passes the certificate and its issuer to the
 * subclass's _findOCSPResponse and returns its answer unchanged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Finds an OCSP response for a certificate and its issuer.
 */
public abstract class OCSPResponseFinder extends Finder {

    public EOCSPResponse findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate) {
        return _findOCSPResponse(aCertificate, aIssuerCertificate);
    }

    /**
     * RevocationFromOCSPChecker treats a null answer as no response found.
     */
    protected abstract EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate);
}
