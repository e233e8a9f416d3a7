package gnu.crypto.prng;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The library's random sources by name, for gnu.crypto.util.PRNG. It takes the place of GNU Crypto's class of this
 * name, whose generators the library does not use. The one source it knows, "SecureRandom", is the JDK's
 * SecureRandom with its bytes post-processed by TRSU; it also serves any name it does not know.
 */
public class PRNGFactory {
    public static final String SECURE_RANDOM = "SecureRandom";

    public static IRandom getInstance(String aName) {
        return new JDKSecureRandom();
    }

    private static class JDKSecureRandom implements IRandom {
        private SecureRandom random;

        @Override
        public void init(Map<String, Object> aAttributes) {
            random = new SecureRandom();
        }

        @Override
        public void nextBytes(byte[] aBuffer, int aOffset, int aLength) {
            byte[] bytes = new byte[aLength];
            random.nextBytes(bytes);
            System.arraycopy(bytes, 0, aBuffer, aOffset, aLength);
        }

        @Override
        public boolean isUseTRSU() {
            return true;
        }
    }
}
