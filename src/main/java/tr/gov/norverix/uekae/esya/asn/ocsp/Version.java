package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * This class corresponds to ASN.1 type Version of the OCSP module: INTEGER {v1(0)}
 */
public class Version extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	/**
	 * The only named value; TBSRequest leaves it out when encoding.
	 */
	public static final int v1 = 0;

	public Version() {
		super();
	}

	public Version(long value_) {
		super(value_);
	}
}
