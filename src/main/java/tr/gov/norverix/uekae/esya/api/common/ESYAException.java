/*
 * Checked exception of the library, with constructors for a message, a cause, or both;
 * BaseSignedData.read catches it when it decodes a bare SignedData.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * The library's checked exception.
 */
public class ESYAException extends Exception {
    private static final long serialVersionUID = 1L;

    public ESYAException(String aMessage) {
        super(aMessage);
    }

    public ESYAException(Throwable aCause) {
        super(aCause);
    }

    public ESYAException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
