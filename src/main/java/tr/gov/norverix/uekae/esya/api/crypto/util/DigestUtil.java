/*
 * Hashes a whole array through the platform MessageDigest named by the DigestAlg, so SHA-256 gives
 * 32 bytes. A name that no provider offers becomes a CryptoException carrying that name.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of byte arrays.
 */
public class DigestUtil {
    public static byte[] digest(DigestAlg aDigestAlg, byte[] aData) throws CryptoException {
        try {
            return MessageDigest.getInstance(aDigestAlg.getName()).digest(aData);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(aDigestAlg.getName(), e);
        }
    }
}
