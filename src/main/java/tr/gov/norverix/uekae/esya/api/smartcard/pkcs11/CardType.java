package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Kinds of smart card with templates of their own.
 */
public enum CardType {
    /**
     * Each constant is passed to a CardTemplate to name the card kind it serves.
     */
    GEMPLUS
}
