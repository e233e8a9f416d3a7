package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The result a checker gives to the validation it runs in.
 */
public enum PathValidationResult {
    /**
     * Only SUCCESS means passed; checkOCSPResponse returns any other value unchanged.
     */
    SUCCESS,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_EXTENSIONS_FAILURE,
    CRL_INVALID,
    OCSP_RESPONSESTATUS_CONTROL_FAILURE,
    OCSP_RESPONSEDATE_INVALID
}
