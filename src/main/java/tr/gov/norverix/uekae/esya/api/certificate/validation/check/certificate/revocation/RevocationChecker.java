/*
 * Base of the revocation checks, which take the issuer certificate and the status info of the
 * certificate under check. The public check passes both to the subclass's _check and returns its
 * RevokeCheckStatus unchanged, so subclasses supply only _check.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A check of whether a certificate is revoked, given its issuer.
 */
public abstract class RevocationChecker extends Checker {

    public RevokeCheckStatus check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        return _check(aIssuerCertificate, aCertificateStatusInfo);
    }

    /**
     * The CRL and OCSP checks record their details, and any revocation they find, in the status
     * info before returning.
     */
    protected abstract RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException;
}
