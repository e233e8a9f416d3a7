package tr.gov.norverix.uekae.esya.api.common.crypto;

/**
 * A random source gave as many bytes as it may before it is seeded again.
 */
public class LimitReachedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Carries no message; the type alone says the limit was reached.
     */
    public LimitReachedException() {
    }
}
