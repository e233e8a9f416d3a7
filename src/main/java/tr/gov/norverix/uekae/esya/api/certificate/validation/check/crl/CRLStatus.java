/*
 * States a CRL can reach after its checks, each with a message looked up under the constant's
 * name.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * The state of a CRL after its checks.
 */
public enum CRLStatus implements CheckStatus {
    NOT_CHECKED, VALID, CRL_INVALID, ISSUING_CERTIFICATE_INVALID;

    public String getText() {
        return CertI18n.message(name());
    }
}
