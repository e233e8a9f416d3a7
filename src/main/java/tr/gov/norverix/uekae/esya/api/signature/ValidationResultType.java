package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The verdict of a validation.
 */
public enum ValidationResultType {
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering changes any comparison made
     * on these.
     */
    VALID, WARNING, INCOMPLETE, INVALID
}
