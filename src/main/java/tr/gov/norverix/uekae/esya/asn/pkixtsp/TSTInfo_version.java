package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * This class corresponds to ASN.1 type TSTInfo_version: INTEGER {v1(1)}
 */
public class TSTInfo_version extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	/**
	 * The only named value; the constructors accept any long without checking.
	 */
	public static final int v1 = 1;

	public TSTInfo_version() {
		super();
	}

	public TSTInfo_version(long value_) {
		super(value_);
	}
}
