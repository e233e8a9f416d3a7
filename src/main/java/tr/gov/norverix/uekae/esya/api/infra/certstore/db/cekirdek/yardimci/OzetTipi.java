/*
 * Maps each digest kind the store searches by to its DigestAlg and back, so a search template can
 * digest stored DER with the right algorithm.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The digest (özet) kinds the store searches by.
 */
public enum OzetTipi {
    SHA1(DigestAlg.SHA1), SHA224(DigestAlg.SHA224), SHA256(DigestAlg.SHA256), SHA384(DigestAlg.SHA384), SHA512(DigestAlg.SHA512);

    private final DigestAlg mDigestAlg;

    OzetTipi(DigestAlg aDigestAlg) {
        mDigestAlg = aDigestAlg;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    /**
     * Returns null for an algorithm that no constant wraps, so callers must check the result
     * before using it.
     */
    public static OzetTipi fromDigestAlg(DigestAlg aDigestAlg) {
        for (OzetTipi type : values()) {
            if (type.mDigestAlg == aDigestAlg) {
                return type;
            }
        }
        return null;
    }
}
