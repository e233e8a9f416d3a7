package tr.gov.norverix.uekae.esya.asn.cvc;

/**
 * Holds what the static initialisers of this package hand to the ASN.1 runtime's setKey hook: no key.
 */
public class LicenseKey {
	/**
	 * Final and null, so every read of KEY yields null.
	 */
	public static final Object KEY = null;
}
