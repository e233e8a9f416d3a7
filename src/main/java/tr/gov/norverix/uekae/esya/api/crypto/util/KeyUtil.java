package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.interfaces.RSAKey;

/**
 * Key facts.
 */
public class KeyUtil {
    /** The length of an RSA key's modulus, in bits. */
    public static int getKeyLength(RSAKey aKey) {
        return aKey.getModulus().bitLength();
    }
}
