package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Password-based encryption: a key derived from a password with PBKDF2 over an HMAC, then a cipher.
 */
public enum PBEAlg {
    /**
     * AES256_CBC needs a 256-bit key, so the key length to derive is 32 bytes.
     */
    PBE_AES256_SHA256("PBKDF2WithHmacSHA256", CipherAlg.AES256_CBC);

    private final String mKeyDerivation;
    private final CipherAlg mCipherAlg;

    PBEAlg(String aKeyDerivation, CipherAlg aCipherAlg) {
        mKeyDerivation = aKeyDerivation;
        mCipherAlg = aCipherAlg;
    }

    /** The JCA name of the key derivation. */
    public String getKeyDerivation() {
        return mKeyDerivation;
    }

    public CipherAlg getCipherAlg() {
        return mCipherAlg;
    }
}
