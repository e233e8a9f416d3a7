package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds what the static initialisers of this package hand to the ASN.1 runtime's setKey hook: no key.
 */
public class ChoiceStringKey {
	/**
	 * This field is always null.
	 */
	public static final Object value = null;
}
