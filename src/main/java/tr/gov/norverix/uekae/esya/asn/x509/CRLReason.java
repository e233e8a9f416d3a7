/*
 * Models the CRLReason enumeration: named int constants for each allowed code, a name table
 * indexed by code, and a factory that accepts only codes present in that table. The value 7 has no
 * item, so the table holds a null there and valueOf refuses it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

/**
 * This class corresponds to ASN.1 type CRLReason: ENUMERATED {unspecified (0), keyCompromise (1),
 * cACompromise (2), affiliationChanged (3), superseded (4), cessationOfOperation (5), certificateHold (6),
 * removeFromCRL (8), privilegeWithdrawn (9), aACompromise (10)}
 */
public class CRLReason extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;

	public static final int _UNSPECIFIED = 0;
	public static final int _KEYCOMPROMISE = 1;
	public static final int _CACOMPROMISE = 2;
	public static final int _AFFILIATIONCHANGED = 3;
	public static final int _SUPERSEDED = 4;
	public static final int _CESSATIONOFOPERATION = 5;
	public static final int _CERTIFICATEHOLD = 6;
	public static final int _REMOVEFROMCRL = 8;
	public static final int _PRIVILEGEWITHDRAWN = 9;
	public static final int _AACOMPROMISE = 10;

	/**
	 * Indexed by the ASN.1 value itself, so position 7 is null to keep removeFromCRL at index 8
	 * and the later names aligned.
	 */
	private static final String[] names = { "unspecified", "keyCompromise", "cACompromise",
			"affiliationChanged", "superseded", "cessationOfOperation", "certificateHold", null,
			"removeFromCRL", "privilegeWithdrawn", "aACompromise" };

	protected CRLReason(int value) {
		super(value);
	}

	/**
	 * Returns the enumeration item with the ASN.1 value given.
	 */
	public static CRLReason valueOf(int value) {
		// Rejects negatives, codes past the table's end and the gap: valueOf(7) and valueOf(11)
		// throw Asn1InvalidEnumException, while valueOf(8) returns removeFromCRL.
		if (value < 0 || value >= names.length || names[value] == null) {
			throw new Asn1InvalidEnumException(value);
		}
		return new CRLReason(value);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Looks the label up by code, for example value 1 prints "keyCompromise".
		_out.println(_varName + " = " + names[value]);
	}
}
