package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * Path constraint state: the order of the certificate under check in its path (0 the end entity, -1 none).
 */
public class ConstraintCheckParam {
    /**
     * Starts at 0, the end entity's order, until set; the setter takes any value.
     */
    private long mCertificateOrder;

    public long getCertificateOrder() {
        return mCertificateOrder;
    }

    public void setCertificateOrder(long aCertificateOrder) {
        mCertificateOrder = aCertificateOrder;
    }
}
