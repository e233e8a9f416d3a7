/*
 * Signals a bad argument to a cryptographic operation, such as a rejected key in GNUEncryptor.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An argument of a cryptographic operation is wrong.
 */
public class ArgErrorException extends CryptoException {
    private static final long serialVersionUID = 1L;

    public ArgErrorException() {
        // The cast selects CryptoException(String) over the Throwable constructor, which a bare
        // null could not do.
        super((String) null);
    }

    public ArgErrorException(String aMessage) {
        super(aMessage);
    }

    public ArgErrorException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
