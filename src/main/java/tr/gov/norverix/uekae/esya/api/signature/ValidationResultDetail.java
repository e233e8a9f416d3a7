package tr.gov.norverix.uekae.esya.api.signature;

/**
 * One check within a signature's validation: what was checked, its verdict and message.
 */
public interface ValidationResultDetail {
    /**
     * The same fields as a whole result, scoped to one check.
     */
    String getCheckMessage();

    ValidationResultType getResultType();

    String getCheckResult();
}
