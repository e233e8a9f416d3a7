package tr.gov.norverix.uekae.esya.asn.cmp;

/**
 * Holds what the static initialisers of this package hand to the ASN.1 runtime's setKey hook: no key.
 */
public class RuntimeKey {
	/**
	 * Both fields are always null.
	 */
	public static final Object KEY = null;
	public static final Object value = null;
}
