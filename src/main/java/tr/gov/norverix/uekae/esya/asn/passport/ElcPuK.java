package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * The elliptic-curve public key data object of a passport CV certificate: the same type as the CV certificates' one.
 */
public class ElcPuK extends tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK {
	/**
	 * Adds no members; only its package differs from the parent's.
	 */
	private static final long serialVersionUID = 55L;
}
