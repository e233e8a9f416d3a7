/*
 * Holds the search values for one referenced certificate, as immutable fields set once by the
 * constructor and read back through getters. CertificateCriteriaMatcher compares a certificate
 * against them.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

import java.math.BigInteger;

/**
 * A reference to a certificate: its digest and, where known, its serial number and subject key identifier.
 */
public class CertificateSearchCriteria {
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;
    private final BigInteger mSerial;
    private final byte[] mSubjectKeyIdentifier;

    /**
     * The serial and the key identifier may be null, and then the matcher does not check them. The
     * byte arrays are stored as given and handed back by the getters.
     */
    public CertificateSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue, BigInteger aSerial, byte[] aSubjectKeyIdentifier) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
        mSerial = aSerial;
        mSubjectKeyIdentifier = aSubjectKeyIdentifier;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    public BigInteger getSerial() {
        return mSerial;
    }

    public byte[] getSubjectKeyIdentifier() {
        return mSubjectKeyIdentifier;
    }
}
