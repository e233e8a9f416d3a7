/*
 * Date check outcomes; each constant's text is the localized message looked up by its name.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Results of a date check.
 */
public enum DateCheckStatus implements CheckStatus {
    VALID_DATE, INVALID_DATE, CORRUPT_DATE_INFO;

    public String getText() {
        return CertI18n.message(name());
    }
}
