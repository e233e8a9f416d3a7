package tr.gov.norverix.uekae.esya.api.crypto.alg;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Digest algorithms, by their JCA names and object identifiers.
 */
public enum DigestAlg {
    /**
     * Names are JCA MessageDigest names and can go straight to MessageDigest.getInstance.
     */
    SHA1("SHA-1", new int[] {1, 3, 14, 3, 2, 26}),
    SHA224("SHA-224", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 4}),
    SHA256("SHA-256", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}),
    SHA384("SHA-384", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 2}),
    SHA512("SHA-512", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 3});

    private final String mName;
    private final int[] mOID;

    DigestAlg(String aName, int[] aOID) {
        mName = aName;
        mOID = aOID;
    }

    public String getName() {
        return mName;
    }

    /** The digest algorithm of the identifier, or null. */
    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier aIdentifier) {
        // Parameters in the identifier are ignored; only the OID decides.
        return fromOID(aIdentifier.getAlgorithm().value);
    }

    /** The digest algorithm with this OID, or null. */
    public static DigestAlg fromOID(int[] aOID) {
        // A null or unknown OID gives null, never an exception.
        for (DigestAlg alg : values()) {
            if (java.util.Arrays.equals(alg.mOID, aOID)) {
                return alg;
            }
        }
        return null;
    }

    /** The algorithm identifier, parameters absent (RFC 5754). */
    public EAlgorithmIdentifier toAlgorithmIdentifier() {
        return new EAlgorithmIdentifier(new AlgorithmIdentifier(mOID));
    }
}
