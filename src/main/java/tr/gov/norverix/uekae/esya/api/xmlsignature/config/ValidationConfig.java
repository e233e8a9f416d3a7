package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;

/**
 * How XML signatures are validated: the certificate validation policy, whether references must match strictly,
 * the grace period and the period revocation data may come after the signing time.
 */
public class ValidationConfig {
    /**
     * A default policy until replaced.
     */
    private ValidationPolicy mCertValidationPolicies = new ValidationPolicy();
    /**
     * Off unless set.
     */
    private boolean mForceStrictReferences;
    /**
     * Both periods are in seconds and start at 0.
     */
    private long mGracePeriodInSeconds;
    private long mLastRevocationPeriodInSeconds;

    public ValidationPolicy getCertValidationPolicies() {
        return mCertValidationPolicies;
    }

    public void setCertValidationPolicies(ValidationPolicy aPolicy) {
        mCertValidationPolicies = aPolicy;
    }

    public boolean isForceStrictReferences() {
        return mForceStrictReferences;
    }

    public void setForceStrictReferences(boolean aValue) {
        mForceStrictReferences = aValue;
    }

    public long getGracePeriodInSeconds() {
        return mGracePeriodInSeconds;
    }

    public void setGracePeriodInSeconds(long aValue) {
        mGracePeriodInSeconds = aValue;
    }

    public long getLastRevocationPeriodInSeconds() {
        return mLastRevocationPeriodInSeconds;
    }

    public void setLastRevocationPeriodInSeconds(long aValue) {
        mLastRevocationPeriodInSeconds = aValue;
    }
}
