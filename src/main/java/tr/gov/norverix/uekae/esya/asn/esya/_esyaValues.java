package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Values of the ESYA module: the flag the package's types read in their decode; stays 0.
 */
public class _esyaValues {
	/**
	 * Not final; as a static int it holds 0 until assigned.
	 */
	public static int failureFlag;
}
