/*
 * Decides a certificate's revocation status from an OCSP response located through the parent
 * system's find system with findOCSPResponseFromInitial, using the issuer certificate and the
 * certificate status info. When a response is found, an OCSPResponseController checks it and the
 * resulting status info is attached to the certificate status info. Only a response judged VALID
 * can produce REVOKED or NOT_REVOKED. Every path after the parent-system test records a revocation
 * check detail before returning the matching RevokeCheckStatus.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * 
 * Initial olarak aktarilan sertifikanin iptal kontrolunu yapar.
 */
public class RevocationFromInitialOCSPChecker extends RevocationChecker {

    /**
     * Prefix for the debug message logged when no response is found; the certificate subject is
     * appended to it.
     */
    private static final String debugPrefix = decode("");
    private static final Logger logger = LoggerFactory.getLogger(RevocationFromInitialOCSPChecker.class);

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical shared String instance for the decoded text.
        return new String(chars).intern();
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        // Without a parent system there is no find system or validation time to use, so the check
        // stops here and records no detail.
        if (mParentSystem == null) {
            return RevokeCheckStatus.CANT_CHECK;
        }
        ECertificate dertificate = aCertificateStatusInfo.getCertificate();
        // The lookup uses both the issuer and the status info; a null result means no matching
        // response and is handled next.
        EOCSPResponse ocspResponse = mParentSystem.getFindSystem().findOCSPResponseFromInitial(mParentSystem, aIssuerCertificate, aCertificateStatusInfo);

        // For a missing response the subject is logged, OCSP_RESPONSE_NOT_FOUND is recorded with
        // CANT_CHECK, and the check ends.
        if (ocspResponse == null) {
            String msg = debugPrefix + dertificate.getSubject().stringValue();
            logger.debug(msg);
            aCertificateStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(getCheckText(),
                    RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND.getText(),
                    RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND,
                    RevokeCheckStatus.CANT_CHECK));
            return RevokeCheckStatus.CANT_CHECK;
        }
	OCSPResponseController c = new OCSPResponseController();
	OCSPResponseStatusInfo ocspResponseChecked = c.check(mParentSystem, ocspResponse);
	// The checked response info is stored before its status is inspected, so it is kept even when
	// the response is not VALID.
	aCertificateStatusInfo.addOCSPResponseInfo(ocspResponseChecked);

	ESingleResponse singleResponse = ocspResponse.getSingleResponse();
	// Only a VALID response reaches the status-code tests; any other response falls through to the
	// INVALID_OCSP_RESPONSE detail at the end.
	if (ocspResponseChecked.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
	    // Status code 1 ends as NOT_REVOKED, code 2 goes to the revocation-time test, and any
	    // other code also falls through to CANT_CHECK.
	    if (singleResponse.getCertificateStatus() == 1) {
		aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
		return RevokeCheckStatus.NOT_REVOKED;
	    } else if (singleResponse.getCertificateStatus() == 2) {
		Calendar revokeDate = singleResponse.getRevocationTime();
		Calendar nowDate = mParentSystem.getBaseValidationTime();
		// Revoked only if the base validation time is strictly after the revocation time. Revoked
		// at 10:00 and validated at 11:00 gives REVOKED; validated at 09:00, or at exactly 10:00,
		// gives NOT_REVOKED.
		if (nowDate.after(revokeDate)) {
		    //sertifika gecersiz
		    RevocationStatusInfo rsi = new RevocationStatusInfo();
		    // The revocation date and reason copied from the single response become the
		    // certificate's revocation info.
		    rsi.setRevocationDate(singleResponse.getRevocationTime().getTime());
		    rsi.setRevocationCause(singleResponse.getRevokationReason());
		    aCertificateStatusInfo.setRevocationInfo(rsi);
		    aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
		    return RevokeCheckStatus.REVOKED;
		} else {
		    aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
		    return RevokeCheckStatus.NOT_REVOKED;
		}
	    }
	}
	aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);
	return RevokeCheckStatus.CANT_CHECK;
    }

    @Override
    public String getCheckText() {
        // This localized text is also the check name stored in the not-found result above.
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }

}
