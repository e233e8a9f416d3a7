/*
 * Exercises the library's random generator from three sides. The static PRNG calls fill buffers
 * from the default source. A swapped-in source that returns only zeros is run with and without
 * TRSU post-processing. TRSUYardimci splits a seed into whole 32-byte blocks and a leftover tail.
 * The tests that replace the source rely on restoreDefault running after each one, so later tests
 * see the default generator again.
 */
package gnu.crypto.util;

import gnu.crypto.prng.PRNGFactory;
import org.junit.After;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * The random generator: PRNG's buffering over its source, and the TRSU post-processing.
 */
public class PRNGTest {

    /** A source of zero bytes. */
    private static IRandom zeros(boolean aUseTRSU) {
        // Anonymous source whose init ignores its attributes and whose nextBytes zeroes exactly
        // the requested range, so any nonzero output seen through PRNG must come from the
        // post-processing.
        return new IRandom() {
            public void init(Map<String, Object> aAttributes) {
            }

            public void nextBytes(byte[] aBuffer, int aOffset, int aLength) {
                Arrays.fill(aBuffer, aOffset, aOffset + aLength, (byte) 0);
            }

            public boolean isUseTRSU() {
                return aUseTRSU;
            }
        };
    }

    /**
     * The source is set through static PRNG calls, so resetting after every test keeps a zeros
     * source from reaching the next test.
     */
    @After
    public void restoreDefault() {
        PRNG.setDefaultPRNG();
    }

    @Test
    public void nextBytesFillsBuffersOfSeveralSizes() {
        // The default source must ask for TRSU, so the buffers below go through the
        // post-processing path.
        assertTrue(PRNGFactory.getInstance("").isUseTRSU());
        // The sizes run from one byte to several kilobytes, so both short requests and requests
        // longer than one refill are covered.
        for (int size : new int[] {1, 31, 100, 2048, 5000}) {
            byte[] first = new byte[size];
            byte[] second = new byte[size];
            PRNG.nextBytes(first);
            PRNG.nextBytes(second);
            assertFalse("size " + size, Arrays.equals(first, second));
        }
        byte[] large = new byte[5000];
        PRNG.nextBytes(large);
        // The last 1000 bytes of a 5000-byte request are checked on their own, so a fill that
        // stops short and leaves the tail zero is caught.
        assertFalse(Arrays.equals(Arrays.copyOfRange(large, 4000, 5000), new byte[1000]));
    }

    @Test
    public void trsuPostProcessesTheSource() {
        PRNG.setPRNG(zeros(true));
        byte[] processed = new byte[3000];
        PRNG.nextBytes(processed);
        // zero seeds still give output that is not zero, and it does not repeat block by block
        assertFalse(Arrays.equals(processed, new byte[3000]));
        assertFalse(Arrays.equals(Arrays.copyOfRange(processed, 0, 32), Arrays.copyOfRange(processed, 32, 64)));

        // Without TRSU the zero source passes straight through; setting raw[0] to 1 first shows
        // that nextBytes overwrote the whole array rather than leaving it as it was.
        PRNG.setPRNG(zeros(false));
        byte[] raw = new byte[100];
        raw[0] = 1;
        PRNG.nextBytes(raw);
        assertArrayEquals(new byte[100], raw);
    }

    @Test
    public void trsuGivesWholeBlocksAndTheRemainder() throws Exception {
        TRSUYardimci trsu = TRSUYardimci.getInstance();
        // Each row is {seed length, output length, remainder length}: 33 bytes give one 32-byte
        // block with 1 left over, and 1093 give 34 blocks (1088 bytes) with 5 left over.
        int[][] expected = {{32, 32, 0}, {33, 32, 1}, {1093, 1088, 5}};
        for (int[] e : expected) {
            byte[] seed = new byte[e[0]];
            // A nonzero last byte makes the remainder check meaningful, since the remainder must
            // equal the seed's tail after the whole blocks.
            seed[seed.length - 1] = 7;
            TRSUYardimci.RandomSonuc sonuc = trsu.generate(seed);
            assertEquals(e[1], sonuc.getmSonuc().length);
            assertEquals(e[2], sonuc.getmKalan().length);
            assertArrayEquals(Arrays.copyOfRange(seed, e[1], e[0]), sonuc.getmKalan());
        }
        // Fewer than 32 seed bytes are not enough for one block and must raise CryptoException.
        try {
            trsu.generate(new byte[31]);
            fail("31 seed bytes accepted");
        } catch (CryptoException expectedException) {
        }
        // The class's own main runs with no arguments and must complete without throwing.
        TRSUYardimci.main(new String[0]);
    }
}
