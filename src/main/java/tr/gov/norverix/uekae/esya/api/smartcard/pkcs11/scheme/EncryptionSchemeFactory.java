/*
 * Builds the encryption scheme for a cipher name. An exact PKCS#1 name gives an RSAPKCS_ES. Names
 * containing _dgm[2] give an RSAOAEP_ES, built from the key finder's key length, the OAEP
 * parameters and the slot's mechanism list. Any other name throws.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EncryptionSchemeFactory
{
	public static IEncryptionScheme getEncryptionScheme(boolean aIsEncryption, String aAlgorithm, AlgorithmParameterSpec aParams, ISmartCard aSC, long aSlotID, KeyFinder aKeyFinder)
			throws SmartCardException, PKCS11Exception {
        if (aAlgorithm.equals(Algorithms.CIPHER_RSA_PKCS1)) {
            return new RSAPKCS_ES();
        } else if (aAlgorithm.contains(_dgm[2])) {
            int keyLength = aKeyFinder.getKeyLength();

            OAEPParameterSpec params;
            // Null means the JCA default OAEP parameters; a spec of any other type is refused
            // rather than ignored.
            if (aParams==null) {
                params = OAEPParameterSpec.DEFAULT;
            } else if (aParams instanceof OAEPParameterSpec) {
                params = (OAEPParameterSpec)aParams;
            } else {
                throw new SmartCardException(_dgm[0]);
            }

            long[] mechanismList = aSC.getMechanismList(aSlotID);
            RSAOAEP_ES enc = new RSAOAEP_ES(params, keyLength, mechanismList);
            // Only the OAEP scheme is initialised with the direction; the PKCS#1 scheme is
            // returned without init.
            enc.init(aIsEncryption);
            return enc;
        } else {
        	throw new SmartCardException(_dgm[1] + aAlgorithm);
        }
    }

	private static final String[] _dgm;
	static {
	String _dgm_s = "EncryptionSchemeFactory_Hardcoded_String_For_Data_Gathering0" +
	"EncryptionSchemeFactory_Hardcoded_String_For_Data_Gathering1" +
	"EncryptionSchemeFactory_Hardcoded_String_For_Data_Gathering2";
	_dgm = _dgm_s.split("EncryptionSchemeFactory_Hardcoded_String_For_Data_Gathering");
	}
}
