/*
 * Holds the OCSP search filters. Each filter left null adds no condition, and times are turned
 * into epoch milliseconds when bound.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Date;

/**
 * A search for OCSP responses: by responder, production time or window, and digest.
 */
public class OCSPSearchTemplate extends SearchTemplate {
    private byte[] mOCSPResponderID;
    private Date mProducedAt;
    private Date mProducedAtAfter;
    private Date mProducedAtBefore;

    public byte[] getOCSPResponderID() {
        return mOCSPResponderID;
    }

    /** The DER of the ResponderID. */
    public void setOCSPResponderID(byte[] aOCSPResponderID) {
        // This may be a byName or a byKey ResponderID. Select compares it in Java after the SQL
        // query, not as an SQL condition.
        mOCSPResponderID = aOCSPResponderID;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }

    /**
     * Matches only a production time equal to the millisecond.
     */
    public void setProducedAt(Date aProducedAt) {
        mProducedAt = aProducedAt;
    }

    public Date getProducedAtAfter() {
        return mProducedAtAfter;
    }

    /**
     * Both bounds of the window are inclusive. For example, after 10:00 and before 11:00 keeps a
     * response produced at exactly 11:00.
     */
    public void setProducedAtAfter(Date aProducedAtAfter) {
        mProducedAtAfter = aProducedAtAfter;
    }

    public Date getProducedAtBefore() {
        return mProducedAtBefore;
    }

    public void setProducedAtBefore(Date aProducedAtBefore) {
        mProducedAtBefore = aProducedAtBefore;
    }
}
