package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * The outcome of a certificate's validation.
 */
public enum CertificateStatus {
    VALID,
    /** A self check (dates, extensions) failed. */
    CERTIFICATE_SELF_CHECK_FAILURE,
    /** No issuer whose key verifies the certificate's signature was found. */
    NO_TRUSTED_CERT_FOUND,
    /**
     * Either the certificate or an issuer on its path was found revoked, since an issuer's status
     * is passed down.
     */
    REVOCATION_CHECK_FAILURE,
    /** No revocation checker could tell whether the certificate is revoked. */
    REVOCATION_INFO_NOT_FOUND,
    /**
     * CertificateValidation does not set this.
     */
    NOT_CHECKED
}
