package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The names GNU Crypto's HashFactory knows the library's digests by; null for one it lacks (SHA-224).
 */
public class GNUAlgorithmMapper {
    public static String mapDigestAlg(DigestAlg aDigestAlg) {
        // A null argument throws NullPointerException from the switch.
        switch (aDigestAlg) {
            case SHA1:
                return "sha-160";
            case SHA256:
                return "sha-256";
            case SHA384:
                return "sha-384";
            case SHA512:
                return "sha-512";
            // SHA224, and any constant added later, lands here; callers must handle null.
            default:
                return null;
        }
    }
}
