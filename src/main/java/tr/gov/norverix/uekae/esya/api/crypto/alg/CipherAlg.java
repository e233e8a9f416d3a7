/*
 * Immutable description of a cipher by algorithm name, mode, padding, block size in bytes and key
 * length in bits. GNUEncryptor builds its GNU mode from the name, mode and block size, and uses
 * the padding to decide whether to add PKCS #7 bytes.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Ciphers: the algorithm, its mode and padding, its block size in bytes and, for a symmetric cipher, its key length in bits.
 */
public class CipherAlg {
    public static final CipherAlg AES128_CBC = new CipherAlg("AES", Mod.CBC, Padding.PKCS7, 16, 128);
    public static final CipherAlg AES256_CBC = new CipherAlg("AES", Mod.CBC, Padding.PKCS7, 16, 256);
    public static final CipherAlg AES256_GCM = new CipherAlg("AES", Mod.GCM, Padding.NONE, 16, 256);
    /**
     * RSA entries have neither blocks nor a symmetric key, so both numbers are 0; BufferedCipher
     * treats block size 0 as 1.
     */
    public static final CipherAlg RSA_PKCS1 = new CipherAlg("RSA", Mod.NONE, Padding.PKCS1, 0, 0);
    public static final CipherAlg RSA_OAEP = new CipherAlg("RSA", Mod.NONE, OAEPPadding.OAEP_SHA1_MGF1, 0, 0);
    public static final CipherAlg RSA_OAEP_SHA256 = new CipherAlg("RSA", Mod.NONE, OAEPPadding.OAEP_SHA256_MGF1, 0, 0);

    private final String mName;
    private final Mod mMod;
    private final Padding mPadding;
    private final int mBlockSize;
    private final int mKeyLength;

    public CipherAlg(String aName, Mod aMod, Padding aPadding, int aBlockSize, int aKeyLength) {
        mName = aName;
        mMod = aMod;
        mPadding = aPadding;
        mBlockSize = aBlockSize;
        mKeyLength = aKeyLength;
    }

    public String getName() {
        return mName;
    }

    public Mod getMod() {
        return mMod;
    }

    public Padding getPadding() {
        return mPadding;
    }

    public int getBlockSize() {
        return mBlockSize;
    }

    public int getKeyLength() {
        return mKeyLength;
    }

    @Override
    public String toString() {
        // Gives for example "AES/CBC/PKCS7" or, through OAEPPadding's own toString,
        // "RSA/NONE/OAEP-SHA-1-MGF1".
        return mName + "/" + mMod + "/" + mPadding;
    }
}
