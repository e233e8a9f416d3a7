/*
 * Reports a failed smart-card operation. Its three constructors pass a message, a cause, or both
 * straight to ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A smart-card operation failed.
 */
public class SmartCardException extends ESYAException {
    private static final long serialVersionUID = 1L;

    public SmartCardException(String aMessage) {
        super(aMessage);
    }

    public SmartCardException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public SmartCardException(Throwable aCause) {
        super(aCause);
    }
}
