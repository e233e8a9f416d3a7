package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

import java.math.BigInteger;
import java.util.Date;

/**
 * A reference to a CRL: its digest and, where known, its issuer, number and issue time.
 */
public class CRLSearchCriteria {
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;
    private final String mIssuer;
    private final BigInteger mNumber;
    private final Date mIssueTime;

    /**
     * Fields the reference does not give are passed as null. The digest array is kept as passed,
     * not copied.
     */
    public CRLSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue, String aIssuer, BigInteger aNumber, Date aIssueTime) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
        mIssuer = aIssuer;
        mNumber = aNumber;
        mIssueTime = aIssueTime;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    /**
     * Returns the stored array itself, so changing its contents changes this criteria.
     */
    public byte[] getDigestValue() {
        return mDigestValue;
    }

    /** The issuer's distinguished name as text, or null. */
    public String getIssuer() {
        return mIssuer;
    }

    public BigInteger getNumber() {
        return mNumber;
    }

    public Date getIssueTime() {
        return mIssueTime;
    }
}
