/*
 * Builds a mask of any length by hashing the seed with a rising 4-byte counter and joining the
 * digests. Extra bytes from the last digest are cut off.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

/**
 * The mask generation function MGF1 (RFC 8017, B.2.1) over the given digest.
 */
public class MGF1 {
    private final MessageDigest digest;

    public MGF1(MessageDigest aDigest) {
        digest = aDigest;
    }

    public byte[] generateMask(byte[] aSeed, int aLength) {
        byte[] mask = new byte[aLength];
        // Example: with SHA-256, which gives 32 bytes, and a length of 40, counters 0 and 1 run.
        // All 32 bytes of the first block are copied and 8 of the second. A length of 0 returns an
        // empty array without hashing.
        for (int counter = 0, done = 0; done < aLength; counter++) {
            digest.update(aSeed);
            // The counter is written big-endian, most significant byte first.
            digest.update(new byte[] {(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            // digest() also resets the MessageDigest, so the next round starts clean.
            byte[] block = digest.digest();
            System.arraycopy(block, 0, mask, done, Math.min(block.length, aLength - done));
            done += block.length;
        }
        return mask;
    }
}
