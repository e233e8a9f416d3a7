/*
 * Holds the search values for one referenced OCSP response, as immutable fields set once by the
 * constructor and read back through getters. The responder can be given by key hash, by name, or
 * by neither.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

import java.util.Date;

/**
 * A reference to an OCSP response: its digest and, where known, its responder (by key hash or by name) and
 * production time.
 */
public class OCSPSearchCriteria {
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;
    /**
     * The responder's key hash, kept as raw bytes. The array is stored and returned without a
     * copy, so the caller must not change it afterwards.
     */
    private final byte[] mOCSPResponderIDByKey;
    /**
     * The responder's name, kept as text. It sits beside the key hash above.
     */
    private final String mOCSPResponderIDByName;
    /**
     * The time the response was produced, which a finder can use to narrow its search.
     */
    private final Date mProducedAt;

    public OCSPSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue, byte[] aOCSPResponderIDByKey,
                              String aOCSPResponderIDByName, Date aProducedAt) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
        mOCSPResponderIDByKey = aOCSPResponderIDByKey;
        mOCSPResponderIDByName = aOCSPResponderIDByName;
        mProducedAt = aProducedAt;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    public byte[] getOCSPResponderIDByKey() {
        return mOCSPResponderIDByKey;
    }

    public String getOCSPResponderIDByName() {
        return mOCSPResponderIDByName;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }
}
