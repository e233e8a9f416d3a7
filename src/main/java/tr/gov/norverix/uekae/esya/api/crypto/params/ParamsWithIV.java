/*
 * Carries an IV, which GNUEncryptor hands to its mode and CipherUtil wraps in an IvParameterSpec.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * An initialisation vector.
 */
public class ParamsWithIV implements AlgorithmParams {
    private final byte[] mIV;

    public ParamsWithIV(byte[] aIV) {
        mIV = aIV;
    }

    public byte[] getIV() {
        return mIV;
    }
}
