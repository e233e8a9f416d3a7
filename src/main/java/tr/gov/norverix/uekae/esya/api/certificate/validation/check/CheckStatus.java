package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The outcome of one check, with its text.
 */
public interface CheckStatus {
    /**
     * Becomes the result text of a CheckResult when the check is recorded.
     */
    String getText();
}
