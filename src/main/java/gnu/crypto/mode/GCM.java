/*
 * Encrypts and decrypts in Galois/Counter Mode. setup derives the hash key H, builds the
 * pre-counter block J0 from the IV and starts the GHASH state s over the AAD. Each block call XORs
 * one counter keystream block into up to 16 bytes and folds the ciphertext into s. doFinal folds
 * in the bit lengths and masks s with the encrypted J0. The counter, s and the data length are
 * shared state, so blocks must go in order after setup, with doFinal last.
 */
package gnu.crypto.mode;

import gnu.crypto.cipher.IBlockCipher;

import java.util.Arrays;

/**
 * Galois/Counter Mode (NIST SP 800-38D) on a 128-bit block cipher. Blocks go through update() one at a time, the
 * last one may be short; doFinal() then gives the authentication tag. Additional authenticated data comes under
 * {@link #AAD}, the tag length in bytes under {@link #TAG_LENGTH} (16 if absent).
 */
public class GCM extends BaseMode {
    public static final String NAME = "gcm";
    public static final String AAD = "gnu.crypto.mode.gcm.aad";
    public static final String TAG_LENGTH = "gnu.crypto.mode.gcm.tag.length";

    private byte[] aad = new byte[0];
    private int tagLength = 16;
    private byte[] h;
    private byte[] j0;
    /**
     * The counter block starts at J0 and is advanced before each keystream block, so the first
     * data block uses J0 + 1 and J0 itself stays free for the tag.
     */
    private byte[] counter;
    private byte[] s;
    private long dataLength;

    public GCM(IBlockCipher aCipher, int aCipherBlockSize) {
        super(NAME, aCipher, aCipherBlockSize);
    }

    @Override
    public void init(java.util.Map attributes) throws java.security.InvalidKeyException, IllegalStateException {
        byte[] givenAad = (byte[]) attributes.get(AAD);
        aad = givenAad == null ? new byte[0] : givenAad.clone();
        Integer givenTagLength = (Integer) attributes.get(TAG_LENGTH);
        tagLength = givenTagLength == null ? 16 : givenTagLength;
        super.init(attributes);
    }

    @Override
    public Object clone() {
        // Gives a fresh mode over a clone of the cipher; the AAD and tag length are not carried
        // over, so init is needed again.
        return new GCM((IBlockCipher) cipher.clone(), cipherBlockSize);
    }

    @Override
    public void setup() {
        if (modeBlockSize != 16 || cipherBlockSize != 16) {
            throw new IllegalArgumentException("GCM needs a 128-bit block cipher");
        }
        h = new byte[16];
        cipher.encryptBlock(new byte[16], 0, h, 0);
        // A 12-byte IV gives J0 = IV || 0x00000001 directly; an IV of any other length is GHASHed
        // together with its bit length.
        if (iv.length == 12) {
            j0 = Arrays.copyOf(iv, 16);
            j0[15] = 1;
        } else {
            j0 = new byte[16];
            ghash(j0, iv);
            ghashBlock(j0, lengths(0, iv.length));
        }
        counter = j0.clone();
        s = new byte[16];
        ghash(s, aad);
        dataLength = 0;
    }

    @Override
    public void teardown() {
        h = j0 = counter = s = null;
    }

    @Override
    public void encryptBlock(byte[] in, int i, byte[] out, int o) {
        int n = xorKeyStream(in, i, out, o);
        ghashBlock(s, Arrays.copyOfRange(out, o, o + n));
    }

    @Override
    public void decryptBlock(byte[] in, int i, byte[] out, int o) {
        // The ciphertext is hashed before the XOR so that it is still intact when in and out are
        // the same array.
        int n = Math.min(16, Math.min(in.length - i, out.length - o));
        ghashBlock(s, Arrays.copyOfRange(in, i, i + n));
        xorKeyStream(in, i, out, o);
    }

    /** The authentication tag of what went through the mode. */
    public byte[] doFinal() {
        ghashBlock(s, lengths(aad.length, dataLength));
        byte[] tag = new byte[16];
        cipher.encryptBlock(j0, 0, tag, 0);
        for (int k = 0; k < 16; k++) {
            tag[k] ^= s[k];
        }
        return Arrays.copyOf(tag, tagLength);
    }

    private int xorKeyStream(byte[] in, int i, byte[] out, int o) {
        int n = Math.min(16, Math.min(in.length - i, out.length - o));
        // Increments only the last four bytes as a big-endian number, so FF FF FF FF in bytes 12
        // to 15 wraps to zero with no carry into byte 11.
        for (int k = 15; k >= 12 && ++counter[k] == 0; k--) {
        }
        byte[] stream = new byte[16];
        cipher.encryptBlock(counter, 0, stream, 0);
        for (int k = 0; k < n; k++) {
            out[o + k] = (byte) (in[i + k] ^ stream[k]);
        }
        dataLength += n;
        return n;
    }

    private static byte[] lengths(long aAadBytes, long aDataBytes) {
        byte[] block = new byte[16];
        for (int k = 0; k < 8; k++) {
            // Lengths go in as 64-bit big-endian bit counts: 20 bytes of AAD give 160, so block[7]
            // is 0xA0.
            block[7 - k] = (byte) ((aAadBytes * 8) >>> (8 * k));
            block[15 - k] = (byte) ((aDataBytes * 8) >>> (8 * k));
        }
        return block;
    }

    private void ghash(byte[] y, byte[] data) {
        for (int k = 0; k < data.length; k += 16) {
            ghashBlock(y, Arrays.copyOfRange(data, k, Math.min(data.length, k + 16)));
        }
    }

    /** y = (y xor block) * H in GF(2^128); a short block is padded with zeros. */
    private void ghashBlock(byte[] y, byte[] block) {
        for (int k = 0; k < block.length; k++) {
            y[k] ^= block[k];
        }
        byte[] z = new byte[16];
        byte[] v = h.clone();
        for (int bit = 0; bit < 128; bit++) {
            if ((y[bit / 8] & (0x80 >> (bit % 8))) != 0) {
                for (int k = 0; k < 16; k++) {
                    z[k] ^= v[k];
                }
            }
            // Multiplies v by x: a right shift across the 16 bytes, and when a 1 bit falls off the
            // end, reduction by XORing 0xE1 into the first byte.
            boolean lsb = (v[15] & 1) != 0;
            for (int k = 15; k > 0; k--) {
                v[k] = (byte) (((v[k] & 0xFF) >>> 1) | ((v[k - 1] & 1) << 7));
            }
            v[0] = (byte) ((v[0] & 0xFF) >>> 1);
            if (lsb) {
                v[0] ^= (byte) 0xE1;
            }
        }
        System.arraycopy(z, 0, y, 0, 16);
    }
}
