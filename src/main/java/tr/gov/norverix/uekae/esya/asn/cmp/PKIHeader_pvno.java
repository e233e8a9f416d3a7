/*
 * An INTEGER holding the protocol version number, with named constants for the values 1 and 2; it
 * adds only a custom print line on top of the inherited integer encoding. The label is produced
 * once, when the class loads, by the XOR routine below.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer
{

    /**
     * Computed at class load and placed between the variable name and the value on every print.
     */
    private final static String label = unscramble("");

    static
    {
        setKey(RuntimeKey.KEY);
    }

    // Reverses the XOR scrambling applied to the string literal
    private static String unscramble(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 41; break;
                case 1: key = 94; break;
                case 2: key = 27; break;
                case 3: key = 44; break;
                default: key = 68; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public final static int cmp1999 = 0x1;
    public final static int cmp2000 = 0x2;

    private static final long serialVersionUID = 55L;

    public PKIHeader_pvno()
    {
    }

    public PKIHeader_pvno(long val)
    {
        super(val);
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        // Indents to _level, then prints the name, label and the integer's text on one line.
        indent(_out, _level);
        _out.println(_varName + label + toString());
    }
}
