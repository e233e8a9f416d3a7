/*
 * Sets up PKCS #1 v1.5 encryption, where the card pads and unpads by itself. The data is therefore
 * passed through unchanged before and after the card's operation.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS;

/**
 * PKCS #1 v1.5 encryption: the card pads, so the data goes through unchanged.
 */
public class RSAPKCS_ES implements IEncryptionScheme {
    private boolean encryption;

    @Override
    public void init(boolean aIsEncryption) {
        encryption = aIsEncryption;
    }

    @Override
    public byte[] getResult(byte[] aData) {
        return aData;
    }

    @Override
    public CK_MECHANISM getMechanism() {
        // Each call returns a new CKM_RSA_PKCS mechanism.
        return new CK_MECHANISM(CKM_RSA_PKCS);
    }

    @Override
    public byte[] finalize(byte[] aData) {
        return aData;
    }
}
