package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

import java.util.Arrays;

/**
 * What the store searches by, beside each template's own columns: the digest of the stored DER.
 */
public abstract class SearchTemplate {
    private OzetTipi mHashType;
    private byte[] mHash;

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /** True when no digest is asked for, or the value's digest of the asked type is the one asked for. */
    public boolean matchesHash(byte[] aValue) throws ESYAException {
        // A hash with no type matches nothing, while a type with no hash matches everything. Each
        // row is digested afresh.
        return mHash == null || mHashType != null && Arrays.equals(mHash, DigestUtil.digest(mHashType.getDigestAlg(), aValue));
    }
}
