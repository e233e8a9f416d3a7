package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * SC1 scheme of ISO 9796-2 signature scheme.
 *
 * Message pre-processing algorithm :
 * For a message m to be signed a hash h(m) is computed along with its
 * message digest length n. The recovery value is then built as:
 * r = header || 0xBB || ... || 0xBB || 0xBA || m || h(m) || 0xBC
 * where only as much of m as fits is placed before h(m).
 */

public class Iso9796_2_SC1 implements ISignatureScheme
{
	String algorithm;
    long mechanism;
    int keyLength;
    boolean isSigning;

	public Iso9796_2_SC1(String aSignatureAlg, int aKeyLength) {
        algorithm = aSignatureAlg;
        keyLength = aKeyLength;
	}

	@Override
	public CK_MECHANISM getMechanism() {
        CK_MECHANISM mechanism = new CK_MECHANISM(0);

        mechanism.mechanism = SmartOp.CKM_RSA_X_509;

        return mechanism;
    }

	/**
	 * aTobeSigned is the signature digest
	 */
	@Override
	public byte[] getSignatureInput(byte[] aTobeSigned) throws SmartCardException, PKCS11Exception
	{
		// Alternative layout for partial recovery, disabled
		boolean profileISerr_workaround = false;
		
		if (keyLength % 128 != 0)
		{
			throw new SmartCardException(_dgm[3] + keyLength + _dgm[1]);
		}

		byte[] padded = aTobeSigned;
		String digestAlg;
		try {
			digestAlg = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
		} catch (ESYAException e) {
			throw new SmartCardException(_dgm[2], e);
		}

		MessageDigest digester;
		byte[] hashOfHash;
		try {
			digester = MessageDigest.getInstance(digestAlg);

			digester.update(padded);
			hashOfHash = digester.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new SmartCardException(_dgm[0], e);
		}

		byte[] recoveryValue = new byte[keyLength];
		byte recoveryHeader = (byte) 0x0;
        byte footer = (byte) 0xBC;

		//Position of the digest in the recovery value
		int i = keyLength - digester.getDigestLength() - 1;
		System.arraycopy(hashOfHash, 0, recoveryValue, i, hashOfHash.length);
		recoveryValue[recoveryValue.length - 1] = footer;

		//Calculate the maximum amount of message data (in bits) that can be sent
		int maxMessageData = ((keyLength * 8) - (digester.getDigestLength() * 8) - 8 - 4); 
        if ((padded.length * 8) > maxMessageData) { //If the amount of message data exceeds the max, we must partially recover.
            int bytesToCopy = padded.length - (((padded.length * 8) - maxMessageData + 7)/8);
            recoveryHeader |= (byte)0x60;         //Partial recovery header
            i = (i-bytesToCopy);
            System.arraycopy(padded, 0, recoveryValue, i, bytesToCopy);
            if(profileISerr_workaround) {
	            recoveryHeader = (byte)0x40;         //Total recovery header
	            i = (i - padded.length);
	            System.arraycopy(padded, 0, recoveryValue, i, padded.length);
            }
        } else {
            recoveryHeader |= (byte)0x40;          //Total recovery header
            i = (i - padded.length);
            System.arraycopy(padded, 0, recoveryValue, i, padded.length);
        }

        if((i-1) > 0) { //Handle empty padding
            for(int j = i - 1;j != 0;j--)
                recoveryValue[j] = (byte) 0xbb;
            recoveryValue[i-1] ^= 0x01;
            recoveryValue[0] = (byte) 0x0b;                                         //signature algorithm
            recoveryValue[0] |= recoveryHeader;
        } else {
            recoveryValue[0] = (byte) 0x0a;                                         //signature algorithm
            recoveryValue[0] |= recoveryHeader;
        }

        return recoveryValue;
	}

	@Override
	public void init(boolean aIsSigning) {
		isSigning = aIsSigning;
	}

    private static final String[] _dgm;
	static {
	String _dgm_s = "Iso9796_2_SC1_Hardcoded_String_For_Data_Gathering0" +
	"Iso9796_2_SC1_Hardcoded_String_For_Data_Gathering1" +
	"Iso9796_2_SC1_Hardcoded_String_For_Data_Gathering2" +
	"Iso9796_2_SC1_Hardcoded_String_For_Data_Gathering3";
	_dgm = _dgm_s.split("Iso9796_2_SC1_Hardcoded_String_For_Data_Gathering");
	}
}
