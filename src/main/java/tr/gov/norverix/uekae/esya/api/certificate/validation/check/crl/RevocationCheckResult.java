/*
 * Revocation check result that keeps the three-way RevokeCheckStatus beside the base CheckResult's
 * pass or fail.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * One revocation check's detail and what it found.
 */
public class RevocationCheckResult extends CheckResult {
    private final RevokeCheckStatus mRevokeStatus;

    public RevocationCheckResult(String aCheckText, String aResultText, CheckStatus aResultObject, RevokeCheckStatus aRevokeStatus) {
        // Only NOT_REVOKED counts as successful. CANT_CHECK and REVOKED both fail, so
        // getRevokeStatus is what tells them apart.
        super(aCheckText, aResultText, aResultObject, aRevokeStatus == RevokeCheckStatus.NOT_REVOKED);
        mRevokeStatus = aRevokeStatus;
    }

    public RevokeCheckStatus getRevokeStatus() {
        return mRevokeStatus;
    }
}
