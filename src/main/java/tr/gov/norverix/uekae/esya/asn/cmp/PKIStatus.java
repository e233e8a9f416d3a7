/*
 * Represents a PKI status value as an ASN.1 INTEGER, taking all BER encoding and decoding from
 * Asn1Integer and adding named status codes and a one-line printer. The static separator is built
 * once at class load by XOR-ing a character array with a key that repeats every five characters.
 * print writes the indent, then joins the variable name, that separator and the integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	public PKIStatus() {
    }

    public PKIStatus(long value_) {
        super(value_);
    }

    /**
     * Named status codes 0 through 6; the constructors pass any long straight to Asn1Integer
     * without checking it against this range.
     */
    public static final int accepted              = 0;
    public static final int grantedWithMods       = 1;
    public static final int rejection             = 2;
    public static final int waiting               = 3;
    public static final int revocationWarning     = 4;
    public static final int revocationNotification = 5;
    public static final int keyUpdateWarning      = 6;

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + separator + toString());
    }

	private static final String separator;
	static {
		// the separator is stored encoded and decoded here
		char[] tm_str = "".toCharArray();
	    int index = 0;
	    for (int length = tm_str.length; index < length; index++) {
	        char _tmp = tm_str[index];
	        char key;
	        switch (index % 5) {
	            case 0:
	                key = 'y';
	                break;
	            case 1:
	                key = 'D';
	                break;
	            case 2:
	                key = 'e';
	                break;
	            case 3:
	                key = 'x';
	                break;
	            default:
	                key = 'p';
	                break;
	        }
	        tm_str[index] = (char) (_tmp ^ key);
	    }
	    separator = new String(tm_str).intern();
	}

	static {
		setKey(KeyHolder.key);
	}
}
