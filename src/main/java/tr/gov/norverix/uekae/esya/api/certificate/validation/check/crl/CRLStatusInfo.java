/*
 * Carries one CRL through its checks. The CRL is fixed at construction, while its state, starting
 * at NOT_CHECKED, and its issuer certificate are set later.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * A CRL, its state after the checks and the certificate that issued it.
 */
public class CRLStatusInfo {
    private final ECRL mCRL;
    /**
     * RevocationFromCRLChecker uses the CRL for revocation only when this becomes VALID.
     */
    private CRLStatus mCRLStatus = CRLStatus.NOT_CHECKED;
    /**
     * Null until setIssuerCertificate is called.
     */
    private ECertificate mIssuerCertificate;

    public CRLStatusInfo(ECRL aCRL) {
        mCRL = aCRL;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public CRLStatus getCRLStatus() {
        return mCRLStatus;
    }

    public void setCRLStatus(CRLStatus aCRLStatus) {
        mCRLStatus = aCRLStatus;
    }

    public ECertificate getIssuerCertificate() {
        return mIssuerCertificate;
    }

    public void setIssuerCertificate(ECertificate aIssuerCertificate) {
        mIssuerCertificate = aIssuerCertificate;
    }
}
