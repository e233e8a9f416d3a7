/*
 * Holds the settings of the time-stamp authority to ask.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * The time-stamp authority to ask.
 */
public class TimestampConfig {
    /**
     * Null until setSettings is called.
     */
    private TSSettings mSettings;

    public TSSettings getSettings() {
        return mSettings;
    }

    public void setSettings(TSSettings aSettings) {
        mSettings = aSettings;
    }
}
