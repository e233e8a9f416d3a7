package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * This class corresponds to ASN.1 type TimeStampReq_version: INTEGER {v1(1)}
 */
public class TimeStampReq_version extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	/**
	 * The only named value; neither constructor checks that the given long equals it.
	 */
	public static final int v1 = 1;

	public TimeStampReq_version() {
		super();
	}

	public TimeStampReq_version(long value_) {
		super(value_);
	}
}
