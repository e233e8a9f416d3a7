package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * PKCS #11 mechanisms the schemes choose between, and a membership test for a token's mechanism list.
 */
public class SmartOp {
    /**
     * Standard PKCS #11 mechanism numbers; they must equal the token's list values exactly.
     */
    public static final long CKM_RSA_X_509 = 0x00000003L;
    public static final long CKM_ECDSA = 0x00001041L;
    public static final long CKM_ECDSA_SHA1 = 0x00001042L;

    /** Whether the mechanism is in the list. */
    public static boolean _in(long aMechanism, long[] aMechanisms) {
        // A linear scan. An empty list never matches, and a null list throws NullPointerException.
        for (long m : aMechanisms) {
            if (m == aMechanism) {
                return true;
            }
        }
        return false;
    }
}
