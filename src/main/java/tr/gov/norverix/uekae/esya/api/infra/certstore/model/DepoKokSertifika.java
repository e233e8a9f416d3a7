package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

/**
 * A root certificate of the store, as DER.
 */
public class DepoKokSertifika {
    /**
     * Kept as given, not copied, so the caller and this object share the array.
     */
    private final byte[] mValue;

    public DepoKokSertifika(byte[] aValue) {
        mValue = aValue;
    }

    public byte[] getValue() {
        return mValue;
    }
}
