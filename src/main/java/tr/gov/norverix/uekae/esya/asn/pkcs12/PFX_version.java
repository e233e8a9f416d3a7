/*
 * Gives the PFX version its own INTEGER type, encoded exactly as Asn1Integer but printed as a
 * labelled line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PFX_version extends Asn1Integer
{

    public PFX_version()
    {
    }

    public PFX_version(long value_)
    {
        super(value_);
    }

    /**
     * Writes the variable name, the label and the integer's text on a single indented line.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(label).append(toString()).toString());
    }

    private static final long serialVersionUID = 55L;
    /**
     * Version number 3, usable with the PFX constructors that take a long.
     */
    public static final int v3 = 3;
    private static final String label;

    /**
     * The label is built once at class load by an XOR whose mask is chosen by the character index
     * modulo 5, then interned.
     */
    static 
    {char[] cArray = "".toCharArray();
	for(int i1=0;i1<cArray.length;i1++){
		switch(i1%5){
			case 0: {	cArray[i1] = (char) (cArray[i1] ^ 0xF);	break;} 
			case 1: {	cArray[i1] = (char) (cArray[i1] ^ 0x6B);	break;} 
			case 2: {	cArray[i1] = (char) (cArray[i1] ^ 0x3C);	break;} 
			case 3: {	cArray[i1] = (char) (cArray[i1] ^ 0x25);	break;} 
			default:
				cArray[i1] = (char) (cArray[i1] ^ 0x76);
		} // end of switch
	} // end of for loop
	label = new String(cArray).intern();
	setKey(KeyHolder.ESignatureTypeMap);
} // end of static

}
