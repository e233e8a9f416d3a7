package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.Signable;

import java.io.IOException;

/**
 * A generic Signable seen as the CAdES ISignable: its content's digest.
 */
class SignableISignable implements ISignable {
    private final Signable mSignable;

    SignableISignable(Signable aSignable) {
        mSignable = aSignable;
    }

    /**
     * Each call reads the content again and digests it with the requested algorithm.
     */
    public byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException {
        return DigestUtil.digest(aDigestAlg, mSignable.getContent());
    }
}
