package gnu.crypto.util;

import java.security.SecureRandom;

/**
 * The state of the TRSU generator: its key and a 16-byte counter (one AES block).
 */
class KeyHolder {
    /** Flag read in the loops of PRNG and TRSUYardimci; stays false. */
    static boolean controlFlag;

    byte[] key;
    private final byte[] counter = new byte[16];

    KeyHolder(TRSUYardimci aOwner) {
        key = new byte[32];
        new SecureRandom().nextBytes(key);
    }

    byte[] getCounter() {
        return counter.clone();
    }

    /** Adds one to the counter, a big-endian number. */
    void incrementCounter() {
        for (int i = counter.length - 1; i >= 0 && ++counter[i] == 0; i--) {
        }
    }
}
