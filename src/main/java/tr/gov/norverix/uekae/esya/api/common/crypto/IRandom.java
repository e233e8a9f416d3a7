package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.util.Map;

/**
 * A source of random bytes for the library's generator (gnu.crypto.util.PRNG).
 */
public interface IRandom {
    void init(Map<String, Object> aAttributes);

    /**
     * Throws when the source has given all it may before reseeding.
     */
    void nextBytes(byte[] aBuffer, int aOffset, int aLength) throws LimitReachedException;

    /** Whether the bytes are to be post-processed by the TRSU generator. */
    boolean isUseTRSU();
}
