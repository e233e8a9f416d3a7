/*
 * Names a padding. GNUEncryptor and GNUNames compare the shared instances with ==, and the
 * protected constructor leaves new kinds to subclasses such as OAEPPadding.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Paddings; OAEPPadding carries its own parameters.
 */
public class Padding {
    public static final Padding NONE = new Padding("NONE");
    public static final Padding PKCS1 = new Padding("PKCS1");
    public static final Padding PKCS7 = new Padding("PKCS7");

    private final String mName;

    protected Padding(String aName) {
        mName = aName;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
