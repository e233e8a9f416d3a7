package tr.gov.norverix.uekae.esya.api.crypto.params;

import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;

/**
 * A password with a fresh random salt, the iteration count and the length in bytes of the key to derive.
 */
public class PBEKeySpec {
    private final char[] mPassword;
    /**
     * A new random 16-byte salt for each instance. Keep the instance, or its salt, to derive the
     * same key again.
     */
    private final byte[] mSalt = new byte[16];
    private final int mIterationCount = 10000;
    /**
     * Zero until set, and in bytes: set it before deriving.
     */
    private int mKeyLength;

    public PBEKeySpec(char[] aPassword) {
        mPassword = aPassword;
        RandomUtil.generateRandom(mSalt);
    }

    public char[] getPassword() {
        return mPassword;
    }

    public byte[] getSalt() {
        return mSalt;
    }

    public int getIterationCount() {
        return mIterationCount;
    }

    public int getKeyLength() {
        return mKeyLength;
    }

    public void setKeyLength(int aKeyLength) {
        mKeyLength = aKeyLength;
    }
}
