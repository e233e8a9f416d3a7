package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

import java.util.Date;

/**
 * A search for CRLs: by issuer, number, validity at a time, publication window and digest.
 */
public class CRLSearchTemplate extends SearchTemplate {
    /**
     * Every field is null by default, which means no restriction.
     */
    private EName mIssuer;
    private byte[] mSILNumber;
    private Date mValidAt;
    private Date mPublishedAfter;
    private Date mPublishedBefore;

    public EName getIssuer() {
        return mIssuer;
    }

    public void setIssuer(EName aIssuer) {
        mIssuer = aIssuer;
    }

    public byte[] getSILNumber() {
        return mSILNumber;
    }

    /** The CRL number, two's complement (BigInteger.toByteArray()). */
    public void setSILNumber(byte[] aSILNumber) {
        // Compared with = as bytes, so the encoding must match: 128 is 00 80, not 80.
        mSILNumber = aSILNumber;
    }

    public Date getValidAt() {
        return mValidAt;
    }

    /** Only CRLs whose thisUpdate is not after and nextUpdate not before this time. */
    public void setValidAt(Date aValidAt) {
        // Both ends are inclusive, and a CRL without nextUpdate stays valid from its thisUpdate
        // on.
        mValidAt = aValidAt;
    }

    public Date getPublishedAfter() {
        return mPublishedAfter;
    }

    public void setPublishedAfter(Date aPublishedAfter) {
        // Inclusive: thisUpdate equal to this time still matches.
        mPublishedAfter = aPublishedAfter;
    }

    public Date getPublishedBefore() {
        return mPublishedBefore;
    }

    public void setPublishedBefore(Date aPublishedBefore) {
        // Inclusive: thisUpdate equal to this time still matches.
        mPublishedBefore = aPublishedBefore;
    }
}
