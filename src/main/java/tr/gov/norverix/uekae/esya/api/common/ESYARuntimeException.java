/*
 * Unchecked counterpart of ESYAException, with the same three constructors. It extends
 * RuntimeException rather than ESYAException, so callers need not declare it.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * The library's unchecked exception.
 */
public class ESYARuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ESYARuntimeException(String aMessage) {
        super(aMessage);
    }

    public ESYARuntimeException(Throwable aCause) {
        super(aCause);
    }

    public ESYARuntimeException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
