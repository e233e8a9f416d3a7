/*
 * Maps RSA signature algorithms between their JCA names and their PKCS #1 object identifiers. Each
 * lookup scans the constants in declaration order and returns null when nothing matches, without
 * throwing.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

import java.util.Arrays;

/**
 * Signature algorithms, by their JCA names and object identifiers.
 */
public enum SignatureAlg {
    RSA_NONE("NONEwithRSA", new int[] {1, 2, 840, 113549, 1, 1, 1}),
    RSA_SHA1("SHA1withRSA", new int[] {1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224("SHA224withRSA", new int[] {1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256("SHA256withRSA", new int[] {1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384("SHA384withRSA", new int[] {1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512("SHA512withRSA", new int[] {1, 2, 840, 113549, 1, 1, 13});

    private final String mName;
    private final int[] mOID;

    SignatureAlg(String aName, int[] aOID) {
        mName = aName;
        mOID = aOID;
    }

    public String getName() {
        return mName;
    }

    /**
     * Every constant is an RSA one, so the answer is the same for each constant.
     */
    public AsymmetricAlg getAsymmetricAlg() {
        return AsymmetricAlg.RSA;
    }

    /** The algorithm with this JCA name, or null. */
    public static SignatureAlg fromName(String aName) {
        for (SignatureAlg alg : values()) {
            // Case is ignored, so "sha256withrsa" gives RSA_SHA256; a null name matches nothing
            // and gives null.
            if (alg.mName.equalsIgnoreCase(aName)) {
                return alg;
            }
        }
        return null;
    }

    /** The algorithm of the identifier (null if unknown) and its parameters (none for these). */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aIdentifier) {
        for (SignatureAlg alg : values()) {
            if (Arrays.equals(alg.mOID, aIdentifier.getAlgorithm().value)) {
                // The OID 1.2.840.113549.1.1.11 gives RSA_SHA256; the parameters slot is null for
                // each of these algorithms.
                return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
            }
        }
        // The pair itself is never null, so callers must test first() to detect an unknown
        // identifier.
        return new Pair<SignatureAlg, AlgorithmParams>(null, null);
    }
}
