/*
 * A T61 (Teletex) string type whose length must lie from 1 to 256. decode checks the length after
 * the string is read, and encode checks it before anything is written. Either check throws
 * Asn1ConsVioException carrying the offending length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexCommonName extends Asn1T61String {

	private static final long serialVersionUID = 55L;
	public TeletexCommonName() {}

	public TeletexCommonName(String value_) {
		super(value_);
	}
	
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		try {
			super.decode(buffer, explicit, implicitLength); 
			// The check runs after super.decode so that it measures the decoded value; e.g. a
			// length of 0 or 257 is rejected.
			if (getLength() < 1 || getLength() > 256)  
				throw new Asn1ConsVioException(errorMessages[1], getLength());
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		try {
			// The check comes before super.encode, so a value that breaks the limit adds no bytes
			// to the buffer.
			if (getLength() < 1 || getLength() > 256)  
				throw new Asn1ConsVioException(errorMessages[0], getLength());
			else 
				return super.encode(buffer, explicit);
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}
	
   private static final String[] errorMessages;
   
	static {
		// Strings are stored XOR-masked and unmasked when the class is loaded
		String[] __strHelp = {"", ""};

		for (int n = 0; n < __strHelp.length; n++) {
			__strHelp[n] = unmask(__strHelp[n]);
		}
		 errorMessages = __strHelp;
		 setKey(AttributeKeys.ESignatureTypeMap);
	}

	/**
	 * Same per-position XOR as the other types, with a different five-value cycle.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0: mask = 39; break;
				case 1: mask = 63; break;
				case 2: mask = 45; break;
				case 3: mask = 78; break;
				default: mask = 3; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
