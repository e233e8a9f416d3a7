package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * This class corresponds to ASN.1 type CMSVersion: INTEGER {v0(0), v1(1), v2(2), v3(3), v4(4), v5(5)}
 */
public class CMSVersion extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	/**
	 * These constants mirror the named numbers of the INTEGER.
	 */
	public static final int v0 = 0;
	public static final int v1 = 1;
	public static final int v2 = 2;
	public static final int v3 = 3;
	public static final int v4 = 4;
	public static final int v5 = 5;

	/** Flags the package's types read in their decode and encode; all stay false. */
	public static boolean controlFlag, flag, skipLoop, flowFlag, checksEnabled, enabled, failFlag, strictChecks;

	public CMSVersion() {
		super();
	}

	/**
	 * Any long is accepted. Values outside v0 to v5 are not rejected here.
	 */
	public CMSVersion(long value_) {
		super(value_);
	}
}
