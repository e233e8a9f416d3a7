package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * GCM parameters: the IV, and the tag, which decryption checks and encryption sets when none is given.
 */
public class ParamsWithGCMSpec extends ParamsWithIV {
    private byte[] mTag;

    /**
     * Without a tag, as for encryption; the tag stays null until set.
     */
    public ParamsWithGCMSpec(byte[] aIV) {
        super(aIV);
    }

    public ParamsWithGCMSpec(byte[] aIV, byte[] aTag) {
        super(aIV);
        mTag = aTag;
    }

    public byte[] getTag() {
        return mTag;
    }

    public void setTag(byte[] aTag) {
        mTag = aTag;
    }
}
