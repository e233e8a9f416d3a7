package tr.gov.norverix.uekae.esya.asn.pkixtsp;

/**
 * Values of the time-stamp module.
 */
public class _pkixtspValues {
	/**
	 * The time-stamp policy a request asks for. The tree does not give its value; this is the ETSI best-practices
	 * time-stamp policy, 0.4.0.2023.1.1 (ETSI EN 319 421), chosen here.
	 */
	public static final int[] id_ts_policy = { 0, 4, 0, 2023, 1, 1 };
}
