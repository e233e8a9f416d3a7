package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Asymmetric algorithms, by their JCA names.
 */
public enum AsymmetricAlg {
    /**
     * The only constant; SignatureAlg maps every one of its algorithms to it.
     */
    RSA("RSA");

    private final String mName;

    AsymmetricAlg(String aName) {
        mName = aName;
    }

    public String getName() {
        return mName;
    }
}
