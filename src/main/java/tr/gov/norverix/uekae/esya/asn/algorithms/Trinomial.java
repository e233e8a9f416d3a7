/*
 * Wraps an ASN.1 INTEGER with no added constraint or tagging: decode and encode pass straight to
 * Asn1Integer, and print writes the given name, a separator built once when the class loads, and
 * the integer's text on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Trinomial extends Asn1Integer {

	private static final long serialVersionUID = 0x37;
	/**
	 * Built once by the static block below and shared by the print output of every instance.
	 */
	private static final String separator;
	// XOR-decodes the separator string and registers the runtime key
static{
 String finalString = "";
char[] finalCharArray = finalString.toCharArray();
int finalCharArrayLength = finalCharArray.length;
int  finalCharArrayIterator = 0;

// Each character is XORed with one of five constants chosen by its index modulo 5, so index 7
// takes the case 2 constant and index 10 wraps back to case 0; interning then makes separator the
// single shared instance of that text.
while (finalCharArrayIterator<finalCharArrayLength) {
switch (finalCharArrayIterator%5) {
                case 0:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x7F);
                        	break; 
                case 1:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x3C);
                        	break; 
                case 2:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x30);
                        	break; 
                case 3:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x3B);
                        	break; 
                default: 
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x5C);
}
finalCharArrayIterator++;
}finalString = new String ( finalCharArray );
separator = finalString.intern();
setKey(AlgorithmsKeyHolder.KEY);
}

	/**
	 * Leaves the value at the Asn1Integer default until decode runs or the caller sets it.
	 */
	public Trinomial() {
	}

	public Trinomial(long value) {
		super(value);
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLen) throws Asn1Exception, IOException {
		super.decode(_buf, _explicit, implicitLen);
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		return super.encode(_buf, explicit);
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + separator + toString());
	}
}
