package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

/**
 * What a kind of card needs: its operations, the templates of the RSA keys it creates and its ATR hashes.
 */
public abstract class CardTemplate {
    protected final CardType mCardType;
    protected IPKCS11Ops mIslem;

    protected CardTemplate(CardType aCardType) {
        mCardType = aCardType;
    }

    public abstract IPKCS11Ops getPKCS11Ops();

    public abstract String[] getATRHashes();

    /** A token private RSA key with the label, for signing and/or decryption; a card adds its own attributes. */
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        // Each call builds a new list, so a card subclass can append its attributes without
        // affecting other calls.
        List<CK_ATTRIBUTE> template = new ArrayList<>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel));
        // CKA_TOKEN true keeps the key on the card after the session closes, and CKA_PRIVATE true
        // hides it until login.
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
        // The usage flags come from the arguments. The public template mirrors them as verify and
        // encrypt, so both halves of a pair agree.
        template.add(new CK_ATTRIBUTE(CKA_SIGN, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_DECRYPT, aIsEncrypt));
        return template;
    }

    /** A token public RSA key with the label, size and exponent; a card adds its own attributes. */
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent,
                                                           boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = new ArrayList<>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        // The modulus size in bits, such as 2048, read when the pair is generated.
        template.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, aModulusBits));
        // The public template sets no CKA_PRIVATE, so the token's default for public objects
        // applies.
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aPublicExponent));
        template.add(new CK_ATTRIBUTE(CKA_VERIFY, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, aIsEncrypt));
        return template;
    }
}
