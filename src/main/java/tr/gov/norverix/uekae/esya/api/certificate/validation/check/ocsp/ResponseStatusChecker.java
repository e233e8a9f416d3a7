/*
 * Checks the top-level status of an OCSP response. Status 0 passes with a SUCCESSFUL detail and
 * SUCCESS; any other status fails with a MALFORMED_REQUEST detail and
 * OCSP_RESPONSESTATUS_CONTROL_FAILURE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Checks that the OCSP responder answered with status successful.
 */
public class ResponseStatusChecker extends OCSPResponseChecker {
    /**
     * Each constant's name is its CertI18n message key.
     */
    public enum ResponseStatusCheckStatus implements CheckStatus {
        SUCCESSFUL, MALFORMED_REQUEST;

        public String getText() {
            return CertI18n.message(name());
        }
    }

    @Override
    PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aStatusInfo) {
        // Every nonzero status, whatever its value, is reported as MALFORMED_REQUEST.
        if (aOCSPResponse.getResponseStatus() != 0) {
            aStatusInfo.addDetail(this, ResponseStatusCheckStatus.MALFORMED_REQUEST, false);
            return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
        }
        aStatusInfo.addDetail(this, ResponseStatusCheckStatus.SUCCESSFUL, true);
        return PathValidationResult.SUCCESS;
    }

    /**
     * This text names the check in every detail it adds to the status info.
     */
    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.OCSP_CEVAP_DURUM_KONTROLU);
    }
}
