package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS #11 operations of a kind of card.
 */
public interface IPKCS11Ops {
}
