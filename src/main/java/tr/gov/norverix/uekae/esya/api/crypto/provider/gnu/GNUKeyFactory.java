/*
 * Turns a DER SubjectPublicKeyInfo into a PublicKey through the platform KeyFactory for the
 * algorithm's JCA name, for example "RSA".
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Public keys from their encoding (X.509 SubjectPublicKeyInfo).
 */
public class GNUKeyFactory {
    public PublicKey decodePublicKey(AsymmetricAlg aAlg, byte[] aEncoded) throws CryptoException {
        try {
            return KeyFactory.getInstance(aAlg.getName()).generatePublic(new X509EncodedKeySpec(aEncoded));
        } catch (GeneralSecurityException e) {
            // An unknown algorithm or a malformed encoding, both GeneralSecurityExceptions,
            // becomes a CryptoException that names the algorithm and keeps the cause.
            throw new CryptoException("cannot decode the " + aAlg.getName() + " public key", e);
        }
    }
}
