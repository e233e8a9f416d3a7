/*
 * Validates a certificate by recursion up its issuer chain. validate runs the self checkers and
 * stops at a certificate the find system trusts. Otherwise it finds the issuer, validates it one
 * level deeper, and then asks the revocation checkers in order. The depth is written into the
 * check system's shared constraint parameter, so it must be set again after each recursive call
 * returns.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Validates a certificate: its self checks, then its issuer (found by the finders, its key verifying the
 * certificate's signature) validated the same way up to a trusted certificate, then the revocation checks
 * against that issuer, in the policy's order until one tells revoked or not revoked.
 */
public class CertificateValidation {
    private static final Logger logger = LoggerFactory.getLogger(CertificateValidation.class);
    /**
     * At order 16 the issuer is no longer looked up, so a chain that needs more levels ends in
     * NO_TRUSTED_CERT_FOUND.
     */
    private static final int MAX_PATH_LENGTH = 16;

    public static CertificateStatusInfo validateCertificate(ValidationSystem aValidationSystem, ECertificate aCertificate) {
        return validate(aValidationSystem, aCertificate, 0);
    }

    private static CertificateStatusInfo validate(ValidationSystem aSystem, ECertificate aCertificate, int aOrder) {
        CertificateStatusInfo info = new CertificateStatusInfo(aCertificate);
        CheckSystem checkSystem = aSystem.getCheckSystem();
        // Order 0 is the certificate being validated, 1 is its issuer, and so on.
        checkSystem.getConstraintCheckParam().setCertificateOrder(aOrder);
        for (CertificateSelfChecker checker : checkSystem.getSelfCheckers()) {
            if (checker.check(info) != PathValidationResult.SUCCESS) {
                info.setCertificateStatus(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE);
                return info;
            }
        }
        // Trust is checked only after the self checks pass, and a trusted certificate returns
        // VALID without any revocation check of its own.
        if (aSystem.getFindSystem().isTrusted(aCertificate)) {
            info.setCertificateStatus(CertificateStatus.VALID);
            return info;
        }
        ECertificate issuer = aOrder < MAX_PATH_LENGTH ? aSystem.getFindSystem().findIssuerCertificate(aSystem, aCertificate) : null;
        if (issuer == null) {
            logger.debug("no issuer found for " + aCertificate);
            info.setCertificateStatus(CertificateStatus.NO_TRUSTED_CERT_FOUND);
            return info;
        }
        // A chain of target, intermediate and trusted root runs at orders 0, 1 and 2. The root
        // returns VALID, and each level below then runs its revocation checks against its issuer.
        CertificateStatusInfo issuerInfo = validate(aSystem, issuer, aOrder + 1);
        info.setIssuer(issuer, issuerInfo);
        // The recursive call left a deeper order in the shared parameter; this restores the
        // current depth before the revocation checks.
        checkSystem.getConstraintCheckParam().setCertificateOrder(aOrder);
        if (issuerInfo.getCertificateStatus() != CertificateStatus.VALID) {
            info.setCertificateStatus(issuerInfo.getCertificateStatus());
            return info;
        }
        // With no revocation checkers configured, a certificate whose issuer is valid is accepted.
        if (checkSystem.getRevocationCheckers().isEmpty()) {
            info.setCertificateStatus(CertificateStatus.VALID);
            return info;
        }
        for (RevocationChecker checker : checkSystem.getRevocationCheckers()) {
            RevokeCheckStatus status;
            try {
                status = checker.check(issuer, info);
            } catch (ESYAException e) {
                logger.warn(checker.getCheckText() + " failed", e);
                // A failing checker counts like one that could not decide, and the loop moves on
                // to the next checker.
                status = RevokeCheckStatus.CANT_CHECK;
            }
            if (status == RevokeCheckStatus.REVOKED) {
                info.setCertificateStatus(CertificateStatus.REVOCATION_CHECK_FAILURE);
                return info;
            }
            if (status == RevokeCheckStatus.NOT_REVOKED) {
                info.setCertificateStatus(CertificateStatus.VALID);
                return info;
            }
        }
        // Reached only when every checker returned neither REVOKED nor NOT_REVOKED.
        info.setCertificateStatus(CertificateStatus.REVOCATION_INFO_NOT_FOUND);
        return info;
    }
}
