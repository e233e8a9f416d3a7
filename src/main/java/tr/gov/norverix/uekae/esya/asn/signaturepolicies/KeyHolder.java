package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * Holds what the static initialisers of this package hand to the ASN.1 runtime's setKey hook: no key.
 */
public class KeyHolder {
	/**
	 * Always null, so whatever receives it gets no key.
	 */
	public static final Object ESignatureTypeMap = null;
}
