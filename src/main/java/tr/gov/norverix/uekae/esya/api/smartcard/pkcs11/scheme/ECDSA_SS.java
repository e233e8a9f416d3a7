/*
 * Chooses the PKCS#11 mechanism for an ECDSA signature from the mechanisms the token lists, and
 * prepares the bytes handed to it. getSignatureInput calls getMechanism first, so the hashing
 * choice always follows the mechanism choice. A token-side SHA-1 mechanism gets the message
 * unchanged. Raw CKM_ECDSA gets a digest computed on the host, except for the plain ECDSA name,
 * whose input is passed through as is.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class ECDSA_SS implements ISignatureScheme
{

	String algorithm;
	/**
	 * Mechanism IDs the token offers; getMechanism checks it and puts it in its error texts.
	 */
	long[] mechanismList;
	boolean isSigning;

	public ECDSA_SS(String aSigningAlg, long[] aMechanismList) {
		algorithm = aSigningAlg;
		mechanismList = aMechanismList;
	}

	@Override
	public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM mechanism = new CK_MECHANISM(0);

        // The combined mechanism is chosen only for the SHA-1 name and only when the token lists
        // it. Otherwise SHA-1 falls to the raw branch: a list holding just CKM_ECDSA yields
        // CKM_ECDSA, and the digest is computed on the host.
        if (algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1) &&
        		SmartOp._in(SmartOp.CKM_ECDSA_SHA1, mechanismList)) {
                mechanism.mechanism = SmartOp.CKM_ECDSA_SHA1;
        } else if(algorithm.equals(Algorithms.SIGNATURE_ECDSA) ||
                  algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1) ||
                  algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA224) ||
                  algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA256) ||
                  algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA384) ||
                  algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA512)) {

            if (SmartOp._in(SmartOp.CKM_ECDSA, mechanismList))
                mechanism.mechanism = SmartOp.CKM_ECDSA;
            else {
            	throw new SmartCardException(_dgm[0] + algorithm + _dgm[1]  + Arrays.toString(mechanismList));
            }
        } else {
        	// Names outside the ECDSA family are rejected here, so getSignatureInput never reaches
        	// its digest lookup for them.
        	throw new SmartCardException(_dgm[0] + algorithm + _dgm[1] + Arrays.toString(mechanismList));
        }

        return mechanism;
    }

	@Override
	public byte[] getSignatureInput(byte[] aMessage) throws SmartCardException
	{
		CK_MECHANISM mechanism = getMechanism();

		// The token hashes with this mechanism, so digesting here as well would hash the data
		// twice.
		if (mechanism.mechanism == SmartOp.CKM_ECDSA_SHA1)
			return aMessage;
		
		if(algorithm.equals(Algorithms.SIGNATURE_ECDSA)) 
			return aMessage;
		else
		{
			String digestAlg;
			try {
				digestAlg = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
			}
			catch (ESYAException e) {
				throw new SmartCardException(e);
			}
			MessageDigest digester;
			try {
				digester = MessageDigest.getInstance(digestAlg);
				return digester.digest(aMessage);
			}
			catch (NoSuchAlgorithmException e) {
				throw new SmartCardException(_dgm[2], e);
			}
		}
	}

	@Override
	public void init(boolean aIsSigning) {
		isSigning = aIsSigning;
	}
	
	private static final String[] _dgm;
	static {
	String _dgm_s = "ECDSA_SS_Hardcoded_String_For_Data_Gathering0" +
	"ECDSA_SS_Hardcoded_String_For_Data_Gathering1" +
	"ECDSA_SS_Hardcoded_String_For_Data_Gathering2";
	_dgm = _dgm_s.split("ECDSA_SS_Hardcoded_String_For_Data_Gathering");
	}
}
