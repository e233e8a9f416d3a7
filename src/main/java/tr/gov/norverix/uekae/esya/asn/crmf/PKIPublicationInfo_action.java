/*
 * INTEGER that carries the publication action, with named constants for its two expected values.
 * print writes the variable name, a label and the integer's string form on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer {

	private static final long serialVersionUID = 55L;
	/**
	 * 0 means do not publish and 1 means please publish; the long constructor accepts any value,
	 * so nothing here restricts action to these two.
	 */
	public static final int dontPublish    = (int)0x0L;
	public static final int pleasePublish  = (int)0x1L;

	public PKIPublicationInfo_action() { super(); } 
	public PKIPublicationInfo_action(long value) { super(value); } 

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + label + toString());
	} 
	private static final String label;

		// decodes the XOR-encoded print label
		static {
			char[] chars;
			String str;

			str = "";
			chars = str.toCharArray();

			int c = 0;
			while (c < chars.length) {
				chars[c] ^= (c % 5 == 0 ? 103
						: c % 5 == 1 ? 28 : c % 5 == 2 ? 54 : c % 5 == 3 ? 98
								: 75);
				c++;
			}

			str = new String(chars).intern();
			label = str;
			setKey(KeyMaterial.ESignatureTypeMap);
		} 
}
