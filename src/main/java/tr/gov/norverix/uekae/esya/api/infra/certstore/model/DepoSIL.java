package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

/**
 * A CRL (SİL) of the store, as DER.
 */
public class DepoSIL {
    /**
     * Kept as given, not copied, so the caller and this object share the array.
     */
    private final byte[] mValue;

    public DepoSIL(byte[] aValue) {
        mValue = aValue;
    }

    public byte[] getValue() {
        return mValue;
    }
}
