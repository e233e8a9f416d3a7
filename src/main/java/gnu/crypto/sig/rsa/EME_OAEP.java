/*
 * Builds the OAEP-encoded message for RSA encryption. encode lays out DB as the label hash, zero
 * padding, a 0x01 byte and the message, then draws a random seed. It masks DB with MGF1 of the
 * seed and the seed with MGF1 of the masked DB, then joins them behind a leading zero byte.
 */
package gnu.crypto.sig.rsa;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;
import gnu.crypto.util.PRNG;

/**
 * EME-OAEP encoding (RFC 8017, 7.1.1) with an empty label and MGF1 over the same hash; the seed comes from
 * gnu.crypto.util.PRNG.
 */
public class EME_OAEP {
    private final String hashName;
    private final int k;

    private EME_OAEP(String aHashName, int aLength) {
        hashName = aHashName;
        k = aLength;
    }

    /**
     * @param aHashName the name HashFactory knows the hash by
     * @param aLength the length of the encoded message: the modulus length in bytes
     */
    public static EME_OAEP getInstance(String aHashName, int aLength) {
        // Rejects any name that HashFactory returns null for, so encode and mgf1 can rely on
        // getting a digest.
        if (aHashName == null || HashFactory.getInstance(aHashName) == null) {
            throw new IllegalArgumentException("unknown hash " + aHashName);
        }
        return new EME_OAEP(aHashName, aLength);
    }

    public byte[] encode(byte[] aMessage) {
        IMessageDigest hash = HashFactory.getInstance(hashName);
        int hLen = hash.hashSize();
        // With k = 256 and a 32-byte hash, messages of up to 190 bytes fit.
        if (aMessage.length > k - 2 * hLen - 2) {
            throw new IllegalArgumentException("message too long");
        }
        byte[] db = new byte[k - hLen - 1];
        // A digest taken over no input is the hash of the empty label.
        System.arraycopy(hash.digest(), 0, db, 0, hLen);
        db[db.length - aMessage.length - 1] = 1;
        System.arraycopy(aMessage, 0, db, db.length - aMessage.length, aMessage.length);
        byte[] seed = new byte[hLen];
        PRNG.nextBytes(seed);

        xor(db, mgf1(seed, db.length));
        xor(seed, mgf1(db, hLen));
        byte[] em = new byte[k];
        System.arraycopy(seed, 0, em, 1, hLen);
        System.arraycopy(db, 0, em, 1 + hLen, db.length);
        return em;
    }

    private static void xor(byte[] aTarget, byte[] aMask) {
        for (int i = 0; i < aTarget.length; i++) {
            aTarget[i] ^= aMask[i];
        }
    }

    /** MGF1 (RFC 8017, B.2.1). */
    private byte[] mgf1(byte[] aSeed, int aLength) {
        byte[] mask = new byte[aLength];
        IMessageDigest hash = HashFactory.getInstance(hashName);
        for (int counter = 0, done = 0; done < aLength; counter++) {
            hash.update(aSeed, 0, aSeed.length);
            hash.update(new byte[] {(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter}, 0, 4);
            byte[] block = hash.digest();
            // The last digest is cut short: for 223 bytes with a 32-byte hash, counters 0 to 6 run
            // and the last one copies 31 bytes.
            System.arraycopy(block, 0, mask, done, Math.min(block.length, aLength - done));
            done += block.length;
        }
        return mask;
    }
}
