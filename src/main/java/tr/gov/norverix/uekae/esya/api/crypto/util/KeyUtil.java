/*
 * Gives key facts: the symmetric key length stored in a CipherAlg, and a JCA PublicKey built from
 * the DER encoding of a SubjectPublicKeyInfo.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Key facts.
 */
public class KeyUtil {
    /** The key length of a symmetric cipher, in bits. */
    public static int getKeyLength(CipherAlg aAlg) {
        // The RSA CipherAlgs hold 0 here.
        return aAlg.getKeyLength();
    }

    /** The public key of a SubjectPublicKeyInfo (RSA or EC). */
    public static PublicKey decodePublicKey(ESubjectPublicKeyInfo aKeyInfo) throws CryptoException {
        // Only the EC public key OID 1.2.840.10045.2.1 selects "EC". Every other algorithm is
        // decoded as RSA, and a key that is not RSA then surfaces as a CryptoException.
        String algorithm = java.util.Arrays.equals(aKeyInfo.getObject().algorithm.algorithm.value,
                new int[] {1, 2, 840, 10045, 2, 1}) ? "EC" : "RSA";
        try {
            return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(aKeyInfo.getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(algorithm, e);
        }
    }
}
