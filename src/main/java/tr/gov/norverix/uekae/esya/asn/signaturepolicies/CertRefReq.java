/*
 * Represents a two-valued ASN.1 enumeration (1 and 2) with one shared instance per value, a
 * valueOf lookup used by the nested Decoder, and an encode that refuses any other value. No case
 * handles 0, so a decoded 0 is rejected like any unknown value.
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

public class CertRefReq extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;
	public static final int _SIGNERONLY = 1;
	public static final int _FULLPATH = 2;
	protected static final CertRefReq _signerOnly;
	protected static final CertRefReq _fullPath;
	public static final CertRefReq.Decoder DECODER;
	private static final String[] labels;

	protected CertRefReq(int value) {
		super(value);
	}

	public static CertRefReq signerOnly() {
		return _signerOnly;
	}

	public static CertRefReq fullPath() {
		return _fullPath;
	}

	/**
	 * Returns the shared instance for 1 or 2; 0, 3 or any other integer throws
	 * Asn1InvalidEnumException, which also ends Decoder.decode with that exception.
	 */
	public static CertRefReq valueOf(int value) throws Asn1InvalidEnumException {
		switch(value) {
			case CertRefReq._SIGNERONLY: return signerOnly();
			case CertRefReq._FULLPATH: return fullPath();
			default: throw new Asn1InvalidEnumException(value);
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		switch(this.value) {
			case CertRefReq._SIGNERONLY:
			case CertRefReq._FULLPATH:
				return super.encode(buf, explicit);
			default:
				throw new Asn1InvalidEnumException(this.value);
		}
	}

	public String toString() {
		// labels[0] and labels[1] belong to the two values, labels[2] covers any other value, and
		// print puts labels[3] after the variable name.
		switch(this.value) {
			case CertRefReq._SIGNERONLY: return labels[0];
			case CertRefReq._FULLPATH: return labels[1];
			default: return labels[2];
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		this.indent(_out, _level);
		_out.println(_varName + CertRefReq.labels[3] + this.toString());
	}

	// Strings are stored masked; each char is XORed with a position-dependent value.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			// Index i picks the mask by i % 5, so positions 0 and 5 both use 42.
			switch(i % 5) {
				case 0: mask = 42; break;
				case 1: mask = 123; break;
				case 2: mask = 109; break;
				case 3: mask = 3; break;
				default: mask = 32; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static  {
		labels = new String[] { unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(KeyHolder.ESignatureTypeMap);
		// The two shared instances and DECODER are created once here, when the class is loaded.
		_signerOnly = new CertRefReq(CertRefReq._SIGNERONLY);
		_fullPath = new CertRefReq(CertRefReq._FULLPATH);
		DECODER = new CertRefReq.Decoder();
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTag) throws Asn1Exception, IOException {
			int tmpval = buf.decodeEnumValue(explicit, expTag);
			return CertRefReq.valueOf(tmpval);
		}
	}
}
