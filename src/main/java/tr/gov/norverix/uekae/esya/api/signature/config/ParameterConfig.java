package tr.gov.norverix.uekae.esya.api.signature.config;

/**
 * Signing and validation switches.
 */
public class ParameterConfig {
    /**
     * Strict reference use and trusting the signing time are off by default; time-stamp checking
     * while signing is on.
     */
    private boolean mForceStrictReferenceUse;
    private boolean mValidateTimestampWhileSigning = true;
    private boolean mTrustSigningTime;

    /** Referenced validation data must be resolved by its references only. */
    public boolean isForceStrictReferenceUse() {
        return mForceStrictReferenceUse;
    }

    public void setForceStrictReferenceUse(boolean aValue) {
        mForceStrictReferenceUse = aValue;
    }

    /** Each time-stamp added while signing is checked at once. */
    public boolean isValidateTimestampWhileSigning() {
        return mValidateTimestampWhileSigning;
    }

    public void setValidateTimestampWhileSigning(boolean aValue) {
        mValidateTimestampWhileSigning = aValue;
    }

    /** The signing time the signer claims is taken as the validation time. */
    public boolean isTrustSigningTime() {
        return mTrustSigningTime;
    }

    public void setTrustSigningTime(boolean aValue) {
        mTrustSigningTime = aValue;
    }
}
