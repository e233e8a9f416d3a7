/*
 * Holds the settings that control how signer certificates are validated. Each one is a plain field
 * with a getter and a setter.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;

/**
 * How signer certificates are validated: before signing or not, the grace period and signing-time tolerance,
 * the period revocation data may come after, the profile, and whether only the signature's own data is used.
 */
public class CertificateValidationConfig {
    /**
     * Certificates are validated before signing unless this is turned off.
     */
    private boolean mValidateCertificateBeforeSigning = true;
    /**
     * All the period fields are in seconds and start at zero. A zero period allows no extra time.
     */
    private long mGracePeriodInSeconds;
    private long mSigningTimeToleranceInSeconds;
    private long mLastRevocationPeriodInSeconds;
    /**
     * Validation data published after the signature was created may be used by default.
     */
    private boolean mUseValidationDataPublishedAfterCreation = true;
    /**
     * Off by default, so sources outside the signature may also be used.
     */
    private boolean mValidateWithResourcesWithinSignature;
    /**
     * Null until set, which means no profile is chosen.
     */
    private TurkishESigProfile mValidationProfile;

    public boolean isValidateCertificateBeforeSigning() {
        return mValidateCertificateBeforeSigning;
    }

    public void setValidateCertificateBeforeSigning(boolean aValue) {
        mValidateCertificateBeforeSigning = aValue;
    }

    public long getGracePeriodInSeconds() {
        return mGracePeriodInSeconds;
    }

    public void setGracePeriodInSeconds(long aValue) {
        mGracePeriodInSeconds = aValue;
    }

    public long getSigningTimeToleranceInSeconds() {
        return mSigningTimeToleranceInSeconds;
    }

    public void setSigningTimeToleranceInSeconds(long aValue) {
        mSigningTimeToleranceInSeconds = aValue;
    }

    public long getLastRevocationPeriodInSeconds() {
        return mLastRevocationPeriodInSeconds;
    }

    public void setLastRevocationPeriodInSeconds(long aValue) {
        mLastRevocationPeriodInSeconds = aValue;
    }

    public boolean isUseValidationDataPublishedAfterCreation() {
        return mUseValidationDataPublishedAfterCreation;
    }

    public void setUseValidationDataPublishedAfterCreation(boolean aValue) {
        mUseValidationDataPublishedAfterCreation = aValue;
    }

    public boolean isValidateWithResourcesWithinSignature() {
        return mValidateWithResourcesWithinSignature;
    }

    public void setValidateWithResourcesWithinSignature(boolean aValue) {
        mValidateWithResourcesWithinSignature = aValue;
    }

    public TurkishESigProfile getValidationProfile() {
        return mValidationProfile;
    }

    public void setValidationProfile(TurkishESigProfile aProfile) {
        mValidationProfile = aProfile;
    }
}
