package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The verdict of one check of an XML signature.
 */
public enum ValidationResultType {
    /**
     * INCOMPLETE is what a fresh ValidationResult starts as.
     */
    VALID, WARNING, INCOMPLETE, INVALID
}
