/*
 * Serves random bytes from one process-wide generator through a shared static buffer. Raw bytes
 * arrive in chunks of sourceLength from generateSourceBytes. nextBytes(byte[], int, int) passes
 * each fresh chunk, with any carried-over tail, through TRSUYardimci's block generator and wipes
 * each byte as it hands it out, while nextBytesWithoutTRSU hands out chunks unchanged. Both paths
 * read and advance the same outputBuffer and outputPos, so bytes buffered by one path can be
 * served by the other. setPRNG and setDefaultPRNG clear all buffered bytes when the generator is
 * replaced.
 */
package gnu.crypto.util;

import gnu.crypto.prng.PRNGFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;
import tr.gov.norverix.uekae.esya.api.common.crypto.LimitReachedException;

public class PRNG {
    private static final Logger logger = LoggerFactory.getLogger(PRNG.class);
    private static IRandom generator;
    private static final long maxBytes = 22000000;
    private static long byteCount = 0;
    static int reseedCount = 0;
    /**
     * Bytes ready to hand out; everything before outputPos has already been consumed.
     */
    private static byte[] outputBuffer;
    /**
     * Tail of the last processed chunk that was shorter than one 32-byte block; it is prepended to
     * the next chunk so those source bytes are still used.
     */
    private static byte[] remainderBuffer;
    private static int outputPos;
    private static int defaultSourceLength;
    /**
     * Size of each raw chunk drawn from the generator; 2048 by default, changed through
     * setKaynakUretimUzunluk.
     */
    private static int sourceLength;
    // String table, XOR-decoded at class load
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    static {
        // Static initialisers run in textual order, so the strings table above is already filled
        // when setDefaultPRNG reads strings[2] and strings[4]; moving the table below this block
        // would make those reads fail with a NullPointerException.
        setDefaultPRNG();
        outputBuffer = new byte[0];
        remainderBuffer = new byte[0];
        outputPos = 0;
        defaultSourceLength = 2048;
        sourceLength = defaultSourceLength;
    }

    /**
     * XORs each character with one of five masks chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    public static void setDefaultPRNG() {
        outputBuffer = new byte[0];
        remainderBuffer = new byte[0];
        outputPos = 0;
        // Any Throwable from the first factory lookup, not just an exception, is logged at debug
        // level and the second name is tried instead; a failure there propagates out of class
        // initialisation.
        try {
            generator = PRNGFactory.getInstance(strings[2]);
        } catch (Throwable t) {
            logger.debug(strings[3] + t.getMessage());
            generator = PRNGFactory.getInstance(strings[4]);
        }

        // The generator is initialised with null here, whereas setPRNG stores its argument without
        // calling init.
        generator.init(null);
    }

    public static void setPRNG(IRandom aRandomGenerator) {
        generator = aRandomGenerator;
        outputBuffer = new byte[0];
        remainderBuffer = new byte[0];
        outputPos = 0;
    }

    private PRNG() {
        super();
    }

    /**
     * On the processed path the whole array is filled by the wiping overload; if
     * KeyHolder.controlFlag is set afterwards, the same array is then refilled with raw bytes by
     * nextBytesWithoutTRSU.
     */
    public static synchronized void nextBytes(byte[] aBuffer) {
        if (generator.isUseTRSU()) {
            PRNG.nextBytes(aBuffer, 0, aBuffer.length);
            if (!KeyHolder.controlFlag)
                return;
        }
        nextBytesWithoutTRSU(aBuffer, 0, aBuffer.length);
    }


    /**
     * Copies buffered bytes into aBuffer[aOffset..aOffset+aLength) and refills with an unprocessed
     * chunk whenever the buffer runs out, looping until aLength bytes are written.
     */
    public static synchronized void nextBytesWithoutTRSU(byte[] aBuffer,
                                               int aOffset, int aLength) {
        int llCount = 0;
        while (true) {
            // Output the bytes that are already in the buffer
            while ((outputPos < outputBuffer.length) && (llCount < aLength)) {
                aBuffer[aOffset + llCount++] = outputBuffer[outputPos++];
                // With KeyHolder.controlFlag set, the inner loop copies one byte per pass of the
                // outer loop; the total written is still aLength.
                if (KeyHolder.controlFlag) break;
            }

            if (llCount >= aLength)
                return;

            // We need new bytes once the buffer is used up
            if (outputPos >= outputBuffer.length)
                try {
                    outputBuffer = generateSourceBytes();
                    // A zero sourceLength yields an empty chunk, which would otherwise loop
                    // forever.
                    if (outputBuffer == null || outputBuffer.length <= 0) {
                        throw new RuntimeException(strings[5]);
                    }
                    outputPos = 0;
                } catch (Exception e) {
                    throw new RuntimeException(strings[6] + e.getMessage(), e);
                }
        }
    }

    public static synchronized void nextBytes(byte[] aBuffer,
                                               int aOffset, int aLength) {
        int llCount = 0;
        while (true) {
            // Output the bytes that are already in the buffer, wiping each one after use
            while ((outputPos < outputBuffer.length) && (llCount < aLength)) {
                aBuffer[aOffset + llCount++] = outputBuffer[outputPos];
                // Each byte is overwritten with 0xCC once copied out, so consumed output does not
                // stay in the shared buffer.
                outputBuffer[outputPos++] = (byte)0xCC;
                if (KeyHolder.controlFlag) break;
            }

            if (llCount >= aLength)
                return;

            // We need new bytes once the buffer is used up
            if (outputPos >= outputBuffer.length)
                try {
                    outputBuffer = generateSourceBytes();
                    if (outputBuffer == null || outputBuffer.length <= 0) {
                        throw new RuntimeException(strings[1]);
                    }
                    // Worked example with sourceLength 100 and no tail: generate gets 100 bytes
                    // and returns 96 processed bytes with 4 left over; the next refill feeds 4 +
                    // 100 = 104 bytes, giving 96 out and 8 carried.
                    if (remainderBuffer != null && remainderBuffer.length > 0) {
                        outputBuffer = TRSUYardimci.concat(remainderBuffer, outputBuffer);
                    }
                    // generate rejects input shorter than 32 bytes, so a sourceLength below 32
                    // with no carried tail ends in a RuntimeException here.
                    TRSUYardimci.RandomSonuc sonuc = TRSUYardimci.getInstance().generate(outputBuffer);
                    remainderBuffer = sonuc.getmKalan();
                    outputBuffer = sonuc.getmSonuc();

                    outputPos = 0;
                } catch (Exception e) {
                    throw new RuntimeException(strings[0] + e.getMessage(), e);
                }
        }
    }

    /**
     * Takes effect at the next refill; a negative value makes array allocation fail, and that
     * failure reaches callers wrapped in a RuntimeException.
     */
    public static void setKaynakUretimUzunluk(int uzunluk) {
        sourceLength = uzunluk;
    }

    /**
     * On LimitReachedException the same request is retried once; if the retry also fails, the
     * failure is rethrown as an ExceptionInInitializerError.
     */
    private static byte[] generateSourceBytes() throws Exception {
        byte[] sourceBuffer = new byte[sourceLength];
        try {
            generator.nextBytes(sourceBuffer, 0, sourceLength);
        } catch (LimitReachedException limitReached) {
            try {
                generator.nextBytes(sourceBuffer, 0, sourceLength);
            } catch (Exception e) {
                throw new ExceptionInInitializerError(e);
            }
        }
        return sourceBuffer;
    }


    public static void main(String[] args) {
    }
}
