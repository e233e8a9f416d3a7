package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Holds what the static initialisers of this package hand to the ASN.1 runtime's setKey hook: no key.
 */
public class AlgorithmsKeyHolder {
	/**
	 * Always null, because the field is final and set to null.
	 */
	public static final Object KEY = null;
}
