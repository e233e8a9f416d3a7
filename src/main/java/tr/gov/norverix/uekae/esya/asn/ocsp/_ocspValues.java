package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Values of the OCSP module: the flags the package's types read in their decode and encode; all stay 0.
 */
public class _ocspValues {
	/**
	 * Static and not final, so an assignment anywhere is seen by every user.
	 */
	public static int abortFlag, flag, controlFlag, mode, branchFlag, controlState;
}
