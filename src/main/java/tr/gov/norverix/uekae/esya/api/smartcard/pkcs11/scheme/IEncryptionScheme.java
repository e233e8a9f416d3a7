package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * An encryption scheme on a card: the mechanism the card runs, with the scheme's own work before (getResult) and
 * after (finalize) it where the card only does raw RSA.
 */
public interface IEncryptionScheme {
    /**
     * Sets the direction before any other call.
     */
    void init(boolean aIsEncryption);

    /**
     * Readies the data for the card's mechanism. A scheme whose padding the card does hands the
     * data back unchanged.
     */
    byte[] getResult(byte[] aData) throws SmartCardException;

    CK_MECHANISM getMechanism() throws SmartCardException;

    /**
     * Turns the card's output into the scheme's result.
     */
    byte[] finalize(byte[] aData);
}
