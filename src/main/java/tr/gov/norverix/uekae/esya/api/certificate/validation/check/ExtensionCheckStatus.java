/*
 * Extension check outcomes; each constant's text is the localized message CertI18n gives for the
 * constant's name.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Results of the certificate extension check.
 */
public enum ExtensionCheckStatus implements CheckStatus {
    NO_EXTENSION, INVALID_EXTENSION, DUPLICATE_EXTENSION, VALID_EXTENSIONS;

    public String getText() {
        return CertI18n.message(name());
    }
}
