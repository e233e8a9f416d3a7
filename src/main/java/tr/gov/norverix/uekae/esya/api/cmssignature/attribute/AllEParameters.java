package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * The names of the parameters the CAdES classes of this library put into and read from a parameter map.
 */
public class AllEParameters {
    /** TSSettings: the time-stamp authority. */
    public static final String P_TSS_INFO = "P_TSS_INFO";
    /** ValidationPolicy: how certificates are validated. */
    public static final String P_CERT_VALIDATION_POLICIES = "P_CERT_VALIDATION_POLICIES";
    /** ESignerInfo: the signer being upgraded or checked. */
    public static final String P_SIGNER_INFO = "P_SIGNER_INFO";
    /** ESignedData: the signed data the signer is in. */
    public static final String P_SIGNED_DATA = "P_SIGNED_DATA";
    /** ECertificate: the signer's certificate. */
    public static final String P_SIGNER_CERTIFICATE = "P_SIGNER_CERTIFICATE";
    /** ECertificate: the certificate of the TSA of the last time-stamp taken. */
    public static final String P_TS_CERTIFICATE = "P_TS_CERTIFICATE";
    /** ISignable: the content of a detached signature. */
    public static final String P_EXTERNAL_CONTENT = "P_EXTERNAL_CONTENT";
    /** Long: seconds after the signing time within which revocation data still counts. */
    public static final String P_GRACE_PERIOD = "P_GRACE_PERIOD";
    /** Long: seconds after the signing time within which revocation data may be published. */
    public static final String P_REVOCINFO_PERIOD = "P_REVOCINFO_PERIOD";
    /** Boolean: the grace period is not waited for. */
    public static final String P_IGNORE_GRACE = "P_IGNORE_GRACE";
    /** Boolean: validate with the data at hand only, without the finders. */
    public static final String P_VALIDATION_WITHOUT_FINDERS = "P_VALIDATION_WITHOUT_FINDERS";
    /** Calendar: the time to validate the signer certificates at. */
    public static final String P_SIGNING_TIME = "P_SIGNING_TIME";
    /** List of ECertificate, ECRL and EOCSPResponse: the certificates and revocation data of the signer's path. */
    public static final String P_CERT_REV_REFS = "P_CERT_REV_REFS";
}
