package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * What a revocation check found out about a certificate.
 */
public enum RevokeCheckStatus {
    /**
     * CANT_CHECK means no usable CRL or OCSP response was found, so the certificate is neither
     * known revoked nor known good.
     */
    CANT_CHECK, NOT_REVOKED, REVOKED
}
