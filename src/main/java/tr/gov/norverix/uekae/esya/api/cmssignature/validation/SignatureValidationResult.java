/*
 * Collects one signer's certificate status and each checker's result. It reports VALID only when
 * every recorded check passed and the certificate status is present and VALID. The validation code
 * in this package fills it through the package-private addCheckerResult.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One signer's validation: its certificate's validation and the results of its checkers.
 */
public class SignatureValidationResult implements tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult {
    private final CertificateStatusInfo mCertStatusInfo;
    private final List<CheckerResult> mCheckerResults = new ArrayList<CheckerResult>();
    /**
     * Starts true, so a result with no checks depends only on the certificate status.
     * addCheckerResult ANDs each outcome in, so once false it stays false.
     */
    private boolean mChecksPassed = true;

    public SignatureValidationResult(CertificateStatusInfo aCertStatusInfo) {
        mCertStatusInfo = aCertStatusInfo;
    }

    void addCheckerResult(CheckerResult aResult, boolean aPassed) {
        mCheckerResults.add(aResult);
        mChecksPassed &= aPassed;
    }

    public CertificateStatusInfo getCertStatusInfo() {
        return mCertStatusInfo;
    }

    public CertificateStatusInfo getCertificateStatusInfo() {
        return mCertStatusInfo;
    }

    public ValidationResultType getResultType() {
        // A null status, as when no signer certificate was found, always yields INVALID.
        return mChecksPassed && mCertStatusInfo != null && mCertStatusInfo.getCertificateStatus() == CertificateStatus.VALID
                ? ValidationResultType.VALID : ValidationResultType.INVALID;
    }

    public String getCheckMessage() {
        return getResultType().name();
    }

    public String getCheckResult() {
        // Uses the list's toString, so each CheckerResult prints as its name, class, status and
        // messages.
        return mCheckerResults.toString();
    }

    public List<ValidationResultDetail> getDetails() {
        // Always empty, as is the counter-signature list below.
        return Collections.emptyList();
    }

    public List<tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult> getCounterSignatureValidationResults() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return getResultType() + " " + getCheckResult() + (mCertStatusInfo == null ? "" : "\n" + mCertStatusInfo.getDetailedMessage());
    }
}
