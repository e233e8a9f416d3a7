package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A signature scheme on a card: the mechanism the card signs with and what it is given to sign.
 */
public interface ISignatureScheme {
    CK_MECHANISM getMechanism() throws SmartCardException;

    /**
     * What the card signs for aMessage, in the form the mechanism expects.
     */
    byte[] getSignatureInput(byte[] aMessage) throws SmartCardException, PKCS11Exception;

    /**
     * Sets signing or verifying before the other calls.
     */
    void init(boolean aIsSigning);
}
