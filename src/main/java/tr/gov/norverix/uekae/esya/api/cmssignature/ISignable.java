/*
 * Supplies detached content as raw bytes. Implementers give only getContent, and the default
 * method digests whatever it returns with the requested algorithm.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

import java.io.IOException;

/**
 * Content signed outside the signed data (a detached signature's content).
 */
public interface ISignable {
    byte[] getContent() throws IOException;

    /**
     * Calls getContent anew on each invocation and digests the whole returned array.
     */
    default byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException {
        return DigestUtil.digest(aDigestAlg, getContent());
    }
}
