package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Digest algorithms, by their JCA names.
 */
public enum DigestAlg {
    SHA1("SHA-1"), SHA224("SHA-224"), SHA256("SHA-256"), SHA384("SHA-384"), SHA512("SHA-512");

    private final String mName;

    DigestAlg(String aName) {
        mName = aName;
    }

    public String getName() {
        return mName;
    }
}
