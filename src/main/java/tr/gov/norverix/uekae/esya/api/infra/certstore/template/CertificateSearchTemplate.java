package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

/**
 * A search for certificates: by serial number, subject key identifier and digest.
 */
public class CertificateSearchTemplate extends SearchTemplate {
    private byte[] mSerial;
    private byte[] mSubjectKeyID;

    public byte[] getSerial() {
        return mSerial;
    }

    /** The serial number, two's complement (BigInteger.toByteArray()). */
    public void setSerial(byte[] aSerial) {
        // Compared byte for byte, so 128 must be given as 00 80; 80 alone finds nothing.
        mSerial = aSerial;
    }

    public byte[] getSubjectKeyID() {
        return mSubjectKeyID;
    }

    public void setSubjectKeyID(byte[] aSubjectKeyID) {
        // Compared byte for byte with the stored key identifier.
        mSubjectKeyID = aSubjectKeyID;
    }
}
