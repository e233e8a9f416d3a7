package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.SecureRandom;

/**
 * Random bytes from the platform's secure generator.
 */
public class RandomUtil {
    /**
     * One generator is shared by every call.
     */
    private static final SecureRandom random = new SecureRandom();

    public static void generateRandom(byte[] aBytes) {
        // Fills the whole array; an empty array gets nothing.
        random.nextBytes(aBytes);
    }
}
