package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

/**
 * The octets a Reference's transforms give: what its digest is over.
 */
public class TransformedDocument {
    private final byte[] mBytes;

    /**
     * The array is kept, not copied; getBytes returns that same array.
     */
    public TransformedDocument(byte[] aBytes) {
        mBytes = aBytes;
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
