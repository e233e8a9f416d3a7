/*
 * Base of the crypto exceptions. Being an ESYAException, it is caught by handlers for that type,
 * and each constructor passes its message and cause straight up.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A cryptographic operation failed.
 */
public class CryptoException extends ESYAException {
    private static final long serialVersionUID = 1L;

    public CryptoException(String aMessage) {
        super(aMessage);
    }

    public CryptoException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public CryptoException(Throwable aCause) {
        super(aCause);
    }
}
