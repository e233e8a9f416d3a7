package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

import java.util.Calendar;

/**
 * What a signature operation works in: the configuration, the signed data, where referenced validation data is
 * found, and the time to validate at.
 */
public class Context {
    /**
     * Each context starts with its own default Config and resolver, so changes to one never reach
     * another.
     */
    private Config mConfig = new Config();
    private Signable mData;
    /**
     * There is no setter for this; add finders through the resolver the getter returns.
     */
    private ValidationInfoResolver mValidationInfoResolver = new ValidationInfoResolver();
    private Calendar mValidationTime;
    private boolean mValidationTimeSigningTime;
    private boolean mPAdES;

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config aConfig) {
        mConfig = aConfig;
    }

    public Signable getData() {
        return mData;
    }

    public void setData(Signable aData) {
        mData = aData;
    }

    public ValidationInfoResolver getValidationInfoResolver() {
        return mValidationInfoResolver;
    }

    public Calendar getValidationTime() {
        return mValidationTime;
    }

    /** The time to validate at, and whether it is the signing time. */
    public void setValidationTime(Calendar aValidationTime, boolean aSigningTime) {
        // Both are set only here, together, so the flag always describes the stored time.
        mValidationTime = aValidationTime;
        mValidationTimeSigningTime = aSigningTime;
    }

    public boolean isValidationTimeSigningTime() {
        return mValidationTimeSigningTime;
    }

    public boolean isPAdES() {
        return mPAdES;
    }

    public void setPAdES(boolean aPAdES) {
        mPAdES = aPAdES;
    }
}
