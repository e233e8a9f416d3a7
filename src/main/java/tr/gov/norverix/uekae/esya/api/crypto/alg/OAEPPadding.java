/*
 * Adds a digest and a mask generation function to an OAEP padding. Both instances share the name
 * "OAEP", so only their fields or toString tell them apart.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * OAEP padding (RFC 8017) with its digest and mask generation function.
 */
public class OAEPPadding extends Padding {
    public static final OAEPPadding OAEP_SHA1_MGF1 = new OAEPPadding(DigestAlg.SHA1, MGF.MGF1);
    public static final OAEPPadding OAEP_SHA256_MGF1 = new OAEPPadding(DigestAlg.SHA256, MGF.MGF1);

    private final DigestAlg mDigestAlg;
    private final MGF mMGF;

    public OAEPPadding(DigestAlg aDigestAlg, MGF aMGF) {
        super("OAEP");
        mDigestAlg = aDigestAlg;
        mMGF = aMGF;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public MGF getMaskGenerationFunction() {
        return mMGF;
    }

    @Override
    public String toString() {
        // Uses the digest's JCA name, so OAEP_SHA256_MGF1 prints as "OAEP-SHA-256-MGF1".
        return "OAEP-" + mDigestAlg.getName() + "-" + mMGF;
    }
}
