/*
 * Represents an ASN.1 INTEGER that holds a certificate version, with constants v1, v2 and v3 for
 * the stored values 0, 1 and 2; encoding and decoding are inherited from Asn1Integer, and only
 * print is overridden.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version extends Asn1Integer {
    public static final int v1 = 0;
    public static final int v2 = 1;
    public static final int v3 = 2;

    public Version() {
        super();
    }

    /**
     * Takes the raw stored number, so a version 3 value is built with v3, which is 2, not 3.
     */
    public Version(long value_) {
        super(value_);
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints one line made of the variable name, the prefix built at class load, and then the
        // integer as text.
        _out.println(_varName + prefix + this.toString());
    }

    private static final long serialVersionUID = 55L;
    private static final String prefix;

    static {
        // The prefix is built once at class load, one character at a time, and then interned.
        char[] prefixChars = "".toCharArray();
        int prefixIndex = 0;
        // each character is XOR-ed with a repeating five-value key
        while (prefixIndex < prefixChars.length) {
            int prefixXor = prefixChars[prefixIndex];
            switch (prefixIndex % 5) {
                case 0:
                    prefixXor ^= 99;
                    break;
                case 1:
                    prefixXor ^= 95;
                    break;
                case 2:
                    prefixXor ^= 69;
                    break;
                case 3:
                    prefixXor ^= 27;
                    break;
                case 4:
                    prefixXor ^= 44;
                    break;
            }
            prefixChars[prefixIndex] = (char) prefixXor;
            prefixIndex++;
        }
        prefix = (new String(prefixChars)).intern();
        setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyHolder.ESignatureTypeMap);
    }
}
