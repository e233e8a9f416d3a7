package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An operation was initialised a second time.
 */
public class AlreadyInitializedException extends CryptoException {
    private static final long serialVersionUID = 1L;

    /**
     * GNUEncryptor wraps the IllegalStateException that its mode throws on a second init.
     */
    public AlreadyInitializedException(Throwable aCause) {
        super(aCause);
    }
}
