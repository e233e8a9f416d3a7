package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

import java.io.IOException;

/**
 * Content signed outside the signed data (a detached signature's content), given by its digest.
 */
public interface ISignable {
    /**
     * The content's digest computed with aDigestAlg. Reading the content may throw IOException.
     */
    byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException;
}
