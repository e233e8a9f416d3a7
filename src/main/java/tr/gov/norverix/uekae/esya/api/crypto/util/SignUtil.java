/*
 * Checks a signature over data with a public key in one call, through the JCA Signature object
 * named by the algorithm, and turns every security failure into CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Signature checks in one call.
 */
public class SignUtil {
    public static boolean verify(SignatureAlg aAlg, AlgorithmParams aParams, byte[] aData, byte[] aSignature, PublicKey aKey)
            throws CryptoException {
        try {
            // An unknown algorithm name, a key that does not fit, or a malformed signature ends in
            // CryptoException carrying the algorithm name. A well-formed signature that does not
            // match returns false.
            Signature signature = Signature.getInstance(aAlg.getName());
            signature.initVerify(aKey);
            signature.update(aData);
            return signature.verify(aSignature);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(aAlg.getName(), e);
        }
    }
}
