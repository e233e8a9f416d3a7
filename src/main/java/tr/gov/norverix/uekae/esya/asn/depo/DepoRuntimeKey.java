package tr.gov.norverix.uekae.esya.asn.depo;

/**
 * Holds what the static initialisers of this package hand to the ASN.1 runtime's setKey hook: no key.
 */
public class DepoRuntimeKey {
	/**
	 * Final and null, so every read of key yields null.
	 */
	public static final Object key = null;
}
