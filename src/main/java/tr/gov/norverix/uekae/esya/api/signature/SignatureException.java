package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A signature cannot be made, read or validated.
 */
public class SignatureException extends ESYAException {
    private static final long serialVersionUID = 1L;

    /** A flag the referenced-value finders read and toggle; it stays false. */
    public static boolean flowFlag;

    /**
     * Extends ESYAException, so handlers of the general library exception catch these failures
     * too.
     */
    public SignatureException(String aMessage) {
        super(aMessage);
    }

    public SignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
