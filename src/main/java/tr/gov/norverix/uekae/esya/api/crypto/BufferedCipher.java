/*
 * Lets callers feed a Cipher pieces of any length. process forwards only whole blocks and keeps
 * the rest, and doFinal sends what is kept plus the last piece. init clears what is kept, so one
 * run's leftovers never reach the next.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import tr.gov.norverix.uekae.esya.api.common.util.ByteUtil;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

import java.util.Arrays;

/**
 * Feeds a cipher whole blocks and holds the last block back for doFinal, where the padding is.
 */
public class BufferedCipher {
    private final Cipher mCipher;
    private byte[] mHeld = new byte[0];

    public BufferedCipher(Cipher aCipher) {
        mCipher = aCipher;
    }

    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        mHeld = new byte[0];
        mCipher.init(aKey, aParams);
    }

    public byte[] process(byte[] aData) throws CryptoException {
        byte[] all = ByteUtil.concatAll(mHeld, aData);
        // A block size of 0, as the RSA CipherAlgs have, counts as 1.
        int blockSize = Math.max(mCipher.getBlockSize(), 1);
        // keep at least one (possibly partial) block back
        int pass = all.length == 0 ? 0 : ((all.length - 1) / blockSize) * blockSize;
        // With 16-byte blocks, 40 bytes give pass 32 and keep 8. Exactly 32 bytes give pass 16 and
        // keep a full block, so doFinal always has data to pad.
        mHeld = Arrays.copyOfRange(all, pass, all.length);
        return pass == 0 ? new byte[0] : mCipher.process(Arrays.copyOf(all, pass));
    }

    public byte[] doFinal(byte[] aData) throws CryptoException {
        byte[] all = ByteUtil.concatAll(mHeld, aData);
        mHeld = new byte[0];
        return mCipher.doFinal(all);
    }
}
