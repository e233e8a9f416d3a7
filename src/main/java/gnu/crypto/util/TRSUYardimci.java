/*
 * Turns input bytes into output bytes one 32-byte block at a time, using a single shared key and
 * counter held in a KeyHolder. For each block, reseed mixes the block into the key with two
 * SHA-256 digests. The counter is then encrypted twice to form the output, and encrypted twice
 * more to form the next key. Because that state carries over between calls, each result depends on
 * every earlier block. generate returns the processed whole blocks together with the unconsumed
 * tail.
 */
package gnu.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

class TRSUYardimci {

    /**
     * The size of one input block and one output block; generate assumes nextBlock returns at
     * least this many bytes.
     */
    private static final int BLOCK_SIZE = 32;
    private static final int HALF_BLOCK_SIZE = BLOCK_SIZE / 2;
    static CipherAlg cipherAlg;
    private static TRSUYardimci instance;
    private KeyHolder state;

    static {
        cipherAlg = CipherAlg.AES128_CBC;
    }

    private TRSUYardimci() {
        super();
        state = new KeyHolder(this);
    }

    /**
     * Lazily creates the single instance whose KeyHolder state persists for the life of the class.
     */
    public static TRSUYardimci getInstance() {
        if (instance == null)
            instance = new TRSUYardimci();
        return instance;
    }

    /**
     * Advances the counter five times per block: once in reseed and once after each of the four
     * encryptions.
     */
    private byte[] nextBlock(byte aSeed[]) throws CryptoException {

        reseed(aSeed);

        byte[] r1, r2;
        r1 = encrypt(state.key, state.getCounter());
        state.incrementCounter();
        r2 = encrypt(state.key, state.getCounter());
        state.incrementCounter();

        byte[] result = concat(r1, r2);

        // change key
        r1 = encrypt(state.key, state.getCounter());
        state.incrementCounter();
        r2 = encrypt(state.key, state.getCounter());
        state.incrementCounter();

        // The key is replaced after the output is taken, so the key that produced this block's
        // output is not kept.
        state.key = concat(r1, r2);

        return result;
    }

    /**
     * Pairs the processed bytes (sonuc) with the trailing bytes too short to form a block (kalan);
     * the arrays are stored and returned as given.
     */
    public static class RandomSonuc {
        private byte[] sonuc;
        private byte[] kalan;

        public RandomSonuc(byte[] aSonuc, byte[] aKalan) {
            sonuc = aSonuc;
            kalan = aKalan;
        }

        public byte[] getmSonuc() {
            return sonuc;
        }

        public byte[] getmKalan() {
            return kalan;
        }
    }

    public synchronized RandomSonuc generate(byte[] aSeed) throws CryptoException {
        if (aSeed == null || aSeed.length < BLOCK_SIZE) {
            throw new CryptoException(strings[0]);
        }
        // Example: a 100-byte seed gives kalanUzunluk 4, so blocks i = 0, 1, 2 run (96 <= 100,
        // while 128 > 100) and the last 4 bytes, indices 96 to 99, are returned as the tail.
        int kalanUzunluk = aSeed.length % (BLOCK_SIZE);

        byte[] sonuc = new byte[aSeed.length - kalanUzunluk];
        int i = 0;
        while (((i + 1) * BLOCK_SIZE) <= aSeed.length) {
            byte[] block = new byte[BLOCK_SIZE];
            System.arraycopy(aSeed, i * BLOCK_SIZE, block, 0, BLOCK_SIZE);
            byte[] next = nextBlock(block);
            System.arraycopy(next, 0, sonuc, i * BLOCK_SIZE, BLOCK_SIZE);
            i++;
            if (KeyHolder.controlFlag) break;
        }
        byte[] kalan = new byte[kalanUzunluk];
        System.arraycopy(aSeed, aSeed.length - kalan.length, kalan, 0, kalan.length);
        return new RandomSonuc(sonuc, kalan);
    }


    // String table, XOR-decoded at class load
    private static final String[] strings = new String[] { decode("")
,decode("")
,decode("")
,decode("")
,decode("")
,decode("")
,decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }


    /**
     * Builds a fresh cipher for every call using the static cipherAlg; the second init argument is
     * passed as null.
     */
    private byte[] encrypt(byte[] aKey, byte[] aMetin) throws CryptoException {
        BufferedCipher cipher = new BufferedCipher(new GNUEncryptor(cipherAlg));
        cipher.init(aKey, null);
        return cipher.doFinal(aMetin);
    }

    /**
     * Derives an intermediate digest of key || seed, then sets the key to SHA-256 of that digest
     * || key || seed, so the new key depends on both the old key and the block.
     */
    private void reseed(byte[] aMetin) throws CryptoException {
        byte[] ref = concat(state.key, aMetin);
        byte[] key = DigestUtil.digest(DigestAlg.SHA256, ref);

        // change key
        ref = concat(state.key, aMetin);
        ref = concat(key, ref);
        byte[] r1 = DigestUtil.digest(DigestAlg.SHA256, ref);
        state.key = r1;
        state.incrementCounter();
    }

    /**
     * Returns a new array holding aBytes followed by aBytes1; neither input is modified.
     */
    public static byte[] concat(byte[] aBytes, byte[] aBytes1) {
        byte[] ref = new byte[aBytes.length + aBytes1.length];
        System.arraycopy(aBytes, 0, ref, 0, aBytes.length);
        System.arraycopy(aBytes1, 0, ref, aBytes.length, aBytes1.length);
        return ref;
    }

    /**
     * Prints the label and the array length, then each byte as two lowercase hex digits with a
     * zero added where needed.
     */
    static void printLabeledBytes(String label, byte[] ref) {
        System.out.print(label+""+ref.length+"");
        for (int i = 0; i < ref.length; i++) {
            String str = Integer.toString(ref[i] & 0xff, 16);
            System.out.print(" " + (str.length() == 2 ? str : '0' + str));
            if (KeyHolder.controlFlag) break;
        }
        System.out.println();
    }

    /**
     * Works on a new instance rather than the shared one, so its state changes do not affect PRNG.
     */
    public static void main(String[] aArgs) throws Exception {

        byte[] raw = new byte[1093];

        TRSUYardimci instance = new TRSUYardimci();
        printLabeledBytes(strings[3], instance.state.key);
        printLabeledBytes(strings[1], instance.state.getCounter());

        byte[] seed = (Math.random()+"").getBytes();

        instance.reseed(seed);
        printLabeledBytes(strings[6], instance.state.getCounter());

        byte[] rand = instance.encrypt(instance.state.key, instance.state.getCounter());
        printLabeledBytes(strings[4], rand);

        // 1093 zero bytes give 34 blocks, so 1088 processed bytes are returned with a 5-byte tail.
        RandomSonuc sonuc = instance.generate(raw);
        printLabeledBytes(strings[5], sonuc.getmSonuc());
        printLabeledBytes(strings[2], sonuc.getmKalan());
    }
}
