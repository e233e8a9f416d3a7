/*
 * Decides a certificate's revocation from one OCSP response. The find system looks the response up
 * for the certificate and its issuer, OCSPResponseController checks it, and its info is added to
 * the certificate's status whatever the outcome. Only a response found VALID can yield NOT_REVOKED
 * or REVOKED. A missing response, an invalid one, or a status other than 1 or 2 ends in
 * CANT_CHECK. Each outcome is recorded as a revocation check detail before it is returned.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Revocation check with an OCSP response that the OCSP finders find.
 */
public class RevocationFromOCSPChecker extends RevocationChecker {
    /**
     * getText uses the constant's name as the CertI18n message key, so renaming a constant changes
     * its message.
     */
    public enum RevocationFromOCSPCheckStatus implements CheckStatus {
        OCSP_RESPONSE_NOT_FOUND, CERTIFICATE_VALID, CERTIFICATE_INVALID, INVALID_OCSP_RESPONSE;

        public String getText() {
            return CertI18n.message(name());
        }
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        EOCSPResponse response = mParentSystem.getFindSystem().findOCSPResponse(aCertificateStatusInfo.getCertificate(), aIssuerCertificate);
        if (response == null) {
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }
        // The response info is stored before its state is tested, so an invalid response is still
        // listed in the certificate's status.
        OCSPResponseStatusInfo responseInfo = new OCSPResponseController().check(mParentSystem, response);
        aCertificateStatusInfo.addOCSPResponseInfo(responseInfo);
        ESingleResponse single = response.getSingleResponse();
        if (responseInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
            // Status 1 counts as not revoked. Status 2 counts as revoked only when the base
            // validation time is after its revocation time. For a revocation time T, a base time
            // equal to T stays NOT_REVOKED, while one a day later gives REVOKED.
            if (single.getCertificateStatus() == 1
                    || single.getCertificateStatus() == 2 && !mParentSystem.getBaseValidationTime().after(single.getRevocationTime())) {
                aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
                return RevokeCheckStatus.NOT_REVOKED;
            }
            if (single.getCertificateStatus() == 2) {
                // The response's revocation time and reason value are kept in the status info as
                // given.
                RevocationStatusInfo revocation = new RevocationStatusInfo();
                revocation.setRevocationDate(single.getRevocationTime().getTime());
                revocation.setRevocationCause(single.getRevokationReason());
                aCertificateStatusInfo.setRevocationInfo(revocation);
                aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
                return RevokeCheckStatus.REVOKED;
            }
        }
        // Reached for a response that is not VALID, or for a VALID one whose status is neither 1
        // nor 2.
        aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);
        return RevokeCheckStatus.CANT_CHECK;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }
}
