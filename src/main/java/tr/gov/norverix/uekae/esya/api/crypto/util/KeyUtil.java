package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;

/**
 * Key facts.
 */
public class KeyUtil {
    /** The key length of a symmetric cipher, in bits. */
    public static int getKeyLength(CipherAlg aAlg) {
        return aAlg.getKeyLength();
    }
}
