/*
 * Holds the settings the format upgrades read. BES and XL pass both values to the time-stamps they
 * create, and XAdESTFormat also uses the digest method for its XAdES-C references.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;

/**
 * The time-stamp authority to ask, and the digest of what is time-stamped.
 */
public class TimestampConfig {
    /**
     * Null until setSettings is called.
     */
    private TSSettings mSettings;
    private DigestMethod mDigestMethod = DigestMethod.SHA_256;

    public TSSettings getSettings() {
        return mSettings;
    }

    public void setSettings(TSSettings aSettings) {
        mSettings = aSettings;
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }

    public void setDigestMethod(DigestMethod aDigestMethod) {
        mDigestMethod = aDigestMethod;
    }
}
