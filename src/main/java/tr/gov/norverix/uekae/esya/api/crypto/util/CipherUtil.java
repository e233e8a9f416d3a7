/*
 * Derives a key from the spec, then encrypts all the data in one JCA cipher call using the given
 * IV.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.security.GeneralSecurityException;

/**
 * Encryption in one call.
 */
public class CipherUtil {
    /** Derives the key from the password, salt and iteration count of the spec, then encrypts with the IV. */
    public static byte[] encrypt(PBEAlg aAlg, ParamsWithIV aParams, PBEKeySpec aSpec, byte[] aData) throws CryptoException {
        try {
            // The spec's key length is in bytes and the JCA spec wants bits, so 32 becomes 256.
            // javax's PBEKeySpec refuses a length of 0 with an IllegalArgumentException that is
            // not caught here, so setKeyLength must be called first.
            byte[] key = SecretKeyFactory.getInstance(aAlg.getKeyDerivation()).generateSecret(new javax.crypto.spec.PBEKeySpec(
                    aSpec.getPassword(), aSpec.getSalt(), aSpec.getIterationCount(), aSpec.getKeyLength() * 8)).getEncoded();
            // PBE_AES256_SHA256 yields "AES/CBC/PKCS5Padding", the JCA name for the padding that
            // fills out 16-byte AES blocks.
            Cipher cipher = Cipher.getInstance(aAlg.getCipherAlg().getName() + "/" + aAlg.getCipherAlg().getMod() + "/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, aAlg.getCipherAlg().getName()), new IvParameterSpec(aParams.getIV()));
            return cipher.doFinal(aData);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(aAlg.name(), e);
        }
    }
}
