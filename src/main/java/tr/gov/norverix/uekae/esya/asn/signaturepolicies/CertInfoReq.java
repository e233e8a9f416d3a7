/*
 * Represents a three-valued ASN.1 enumeration (0, 1, 2) read and written through the BER runtime.
 * Each accepted value has one shared instance built in the static initializer, and both valueOf
 * and the nested Decoder return those instances instead of new objects.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertInfoReq extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;
	public static final int _NONE = 0;
	public static final int _SIGNERONLY = 1;
	public static final int _FULLPATH = 2;
	protected static final CertInfoReq _none;
	protected static final CertInfoReq _signerOnly;
	protected static final CertInfoReq _fullPath;
	public static final CertInfoReq.Decoder DECODER;
	private static final String[] labels;
	
	protected CertInfoReq(int value) {
		super(value);
	}
	 
	public static CertInfoReq none() {
		return _none;
	}

	public static CertInfoReq signerOnly() {
		return _signerOnly;
	}

	public static CertInfoReq fullPath() {
		return _fullPath;
	}

	/**
	 * Maps an integer to its shared instance, so two lookups of 1 return the identical object; any
	 * other value, such as 3 or -1, throws Asn1InvalidEnumException.
	 */
	public static CertInfoReq valueOf(int value) throws Asn1InvalidEnumException {
		switch(value) {
			case CertInfoReq._NONE: return none();
			case CertInfoReq._SIGNERONLY: return signerOnly();
			case CertInfoReq._FULLPATH: return fullPath();
			default: throw new Asn1InvalidEnumException(value);
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		// Only the three declared values reach the inherited BER encoder; any other value throws
		// before anything is written to the buffer.
		switch(this.value) {
			case CertInfoReq._NONE:
			case CertInfoReq._SIGNERONLY:
			case CertInfoReq._FULLPATH:
				return super.encode(buf, explicit);
			default:
				throw new Asn1InvalidEnumException(this.value);
		}
	}

	public String toString() {
		// Label indices do not follow the enum order: 0 uses labels[3], 1 uses labels[0], 2 uses
		// labels[2], and any other value falls back to labels[1].
		switch(this.value) {
			case CertInfoReq._NONE: return labels[3];
			case CertInfoReq._SIGNERONLY: return labels[0];
			case CertInfoReq._FULLPATH: return labels[2];
			default: return labels[1];
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		this.indent(_out, _level);
		_out.println(_varName + CertInfoReq.labels[4] + this.toString());
	}

	// Strings are stored masked; each char is XORed with a position-dependent value.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		// The mask repeats every five positions, so index 7 gives 7 % 5 = 2 and is XORed with 26;
		// interning lets equal results share one String.
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0: mask = 39; break;
				case 1: mask = 102; break;
				case 2: mask = 26; break;
				case 3: mask = 113; break;
				default: mask = 49; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static  {
		labels = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(KeyHolder.ESignatureTypeMap);
		_none = new CertInfoReq(CertInfoReq._NONE);
		_signerOnly = new CertInfoReq(CertInfoReq._SIGNERONLY);
		_fullPath = new CertInfoReq(CertInfoReq._FULLPATH);
		DECODER = new CertInfoReq.Decoder();
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTag) throws Asn1Exception, IOException {
			// Reads the enumerated integer from the BER stream, then valueOf turns it into a
			// shared instance or throws for an unknown value.
			int tmpval = buf.decodeEnumValue(explicit, expTag);
			return CertInfoReq.valueOf(tmpval);
		}
	}
}
