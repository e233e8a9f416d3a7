/*
 * Describes a GemPlus smart card to the PKCS#11 layer. It keeps a static list of ATR hashes that
 * is shared by every instance, filled once when the class loads and extendable through addATR. It
 * creates its card operations object on first request and keeps it. It also adds card-specific
 * attributes to the base class's RSA key-creation templates.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SENSITIVE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SIGN_RECOVER;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_UNWRAP;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VERIFY_RECOVER;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_WRAP;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate {

    /**
     * Static, so values added through addATR are seen by every instance and by every later
     * getATRHashes call.
     */
    private static List<String> atrHashes = new ArrayList<String>();

    static {
        atrHashes.add(decode(""));
        atrHashes.add(decode(""));
        atrHashes.add(decode(""));
    }

    // Stored ATR hashes are XOR-masked with a repeating five-value key
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask comes from the character's position mod 5: 0 uses 1, 1 uses 93, 2 uses 81,
            // and 3 and 4 both use 13. For example, index 7 gives 7 % 5 = 2, so mask 81.
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 81;
                    break;
                default:
                    mask = 13;
                    break;
            }
            // XOR is its own inverse, so applying the same masks again gives back the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the JVM's canonical String instance for this content.
        return new String(chars).intern();
    }
    
	public GemPlusTemplate(){
		super(CardType.GEMPLUS);
	}
	
	@Override
	public IPKCS11Ops getPKCS11Ops(){
		// The object is built on the first call and stored in the inherited field, so later calls
		// return that same object.
		if(mIslem == null)
			mIslem = new GemPlusOps();
		return mIslem;
	}

    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel,boolean aIsSign,boolean aIsEncrypt)	{

        List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(aKeyLabel, aIsSign, aIsEncrypt);

        // These attributes are added to the list the base class builds; the label and the sign and
        // encrypt flags are handled there.
        template.add(new CK_ATTRIBUTE(CKA_UNWRAP, true));
        template.add(new CK_ATTRIBUTE(CKA_SENSITIVE, true));

        // Signing with recovery follows aIsSign, so a key made without signing gets false here.
        template.add(new CK_ATTRIBUTE(CKA_SIGN_RECOVER, aIsSign));

        return template;
    }

	@Override
	public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel,int aModulusBits, BigInteger aPublicExponent,
                                                boolean aIsSign,boolean aIsEncrypt)	{

        List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(aKeyLabel,aModulusBits,aPublicExponent,
                aIsSign, aIsEncrypt);

        template.add(new CK_ATTRIBUTE(CKA_WRAP, true));

        // Verifying with recovery follows aIsSign, like sign-recover on the private key.
        template.add(new CK_ATTRIBUTE(CKA_VERIFY_RECOVER, aIsSign));
		return template;
	}

    @Override
    public String[] getATRHashes() {

        // Returns a new array, so changing it does not change the stored list.
        return atrHashes.toArray(new String[0]);
    }

    public static void addATR(String aATR) {

        // Adds the value as given: no decoding and no check for duplicates.
        atrHashes.add(aATR);
    }
}
