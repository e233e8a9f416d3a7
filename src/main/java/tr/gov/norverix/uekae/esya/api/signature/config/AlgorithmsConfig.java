/*
 * Holds the algorithm choices a signature operation reads. For now it holds only the digest used
 * for OCSP requests.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Algorithm choices: the digest of OCSP requests.
 */
public class AlgorithmsConfig {
    /**
     * SHA-256 until a setter changes it.
     */
    private DigestAlg mDigestAlgForOCSP = DigestAlg.SHA256;

    public DigestAlg getDigestAlgForOCSP() {
        return mDigestAlgForOCSP;
    }

    public void setDigestAlgForOCSP(DigestAlg aDigestAlgForOCSP) {
        mDigestAlgForOCSP = aDigestAlgForOCSP;
    }
}
