/*
 * Groups the namespace-prefix, time-stamp and validation settings. Each object is created with the
 * Config and never replaced, so callers change settings by mutating the objects the getters
 * return, and every holder of this Config sees the change.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NamespacePrefixMap;

/**
 * The XML signature configuration: the namespace prefixes, the time-stamp and the validation settings.
 */
public class Config {
    private final NamespacePrefixMap mNsPrefixMap = new NamespacePrefixMap();
    private final TimestampConfig mTimestampConfig = new TimestampConfig();
    private final ValidationConfig mValidationConfig = new ValidationConfig();

    public NamespacePrefixMap getNsPrefixMap() {
        return mNsPrefixMap;
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public ValidationConfig getValidationConfig() {
        return mValidationConfig;
    }
}
