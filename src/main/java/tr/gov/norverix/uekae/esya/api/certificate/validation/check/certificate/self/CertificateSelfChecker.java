/*
 * Base of the checks that look at a certificate alone. The public check passes the status info to
 * the subclass's _check and returns its PathValidationResult unchanged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * A check of a certificate on its own, without its issuer.
 */
public abstract class CertificateSelfChecker extends Checker {

    public PathValidationResult check(CertificateStatusInfo aCertificateStatusInfo) {
        return _check(aCertificateStatusInfo);
    }

    /**
     * Gets no issuer certificate, unlike the revocation checks.
     */
    protected abstract PathValidationResult _check(CertificateStatusInfo aCertificateStatusInfo);
}
