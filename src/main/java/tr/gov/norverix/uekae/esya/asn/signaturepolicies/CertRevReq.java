/*
 * Represents an ASN.1 SEQUENCE of two RevReq fields and converts it to and from BER. decode
 * expects endCertRevReq as a SEQUENCE element first and caCerts inside a context-specific [0] tag
 * second, and treats both as required; encode enforces the same by throwing when either field is
 * null. The no-argument constructor and every decode start from the null state set by init.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRevReq extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public RevReq endCertRevReq;
	public RevReq caCerts;
	private static final String[] labels;

	public CertRevReq() {
		this.init();
	}

	public CertRevReq(RevReq endCertRevReq_, RevReq caCerts_) {
		this.endCertRevReq = endCertRevReq_;
		this.caCerts = caCerts_;
	}

	public void init() {
		this.endCertRevReq = null;
		this.caCerts = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		Asn1BerDecodeContext context = null;
		Asn1Tag tag = null;
		if(explicit) {
			implicitLength = this.matchTag(buf, Asn1Tag.SEQUENCE);
		}

		// Clearing both fields first means no field keeps a value from an earlier decode of this
		// object.
		this.init();
		context = new Asn1BerDecodeContext(buf, implicitLength);
		IntHolder lenHolder = new IntHolder();
		// Tag class 0, constructed form 32 and number 16 form the universal SEQUENCE tag; when it
		// does not match, the exception carries labels[5].
		if(!context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
			throw new Asn1MissingRequiredException(buf, labels[5]);
		} else {
			this.endCertRevReq = new RevReq();
			this.endCertRevReq.decode(buf, true, lenHolder.value);
			if(context.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
				// The bytes consumed by caCerts are measured and compared with the [0] length,
				// except when the holder carries -9999, where the comparison is skipped.
				int startCount = buf.getByteCount();
				this.caCerts = new RevReq();
				this.caCerts.decode(buf, true, lenHolder.value);
				int decodedLen = buf.getByteCount() - startCount;
				if(decodedLen != lenHolder.value && lenHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				} else if(!context.expired()) {
					// If bytes remain in the sequence and the next tag repeats either element's
					// tag, an element is out of place and decoding is rejected.
					tag = buf.peekTag();
					if(tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0)) {
						throw new Asn1SeqOrderException();
					}
				}
			} else {
				throw new Asn1MissingRequiredException(buf, labels[6]);
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		int _bytes = 0;
		// Fields are encoded last first: caCerts with its [0] header, then endCertRevReq, then the
		// optional SEQUENCE header. For example, a 10-byte caCerts plus a 2-byte [0] header gives
		// 12, an 8-byte endCertRevReq brings it to 20, and a 2-byte SEQUENCE header returns 22.
		if(this.caCerts != null) {
			int _len1 = this.caCerts.encode(buf, true);
			_len1 += buf.encodeTagAndLength((short)128, (short)32, 0, _len1);
			_bytes += _len1;
			if(this.endCertRevReq != null) {
				_bytes += this.endCertRevReq.encode(buf, true);
				if(explicit) {
					_bytes += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
				}

				return _bytes;
			} else {
				throw new Asn1MissingRequiredException(labels[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[4]);
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		try {
			this.indent(_out, _level);
			_out.println(_varName + labels[2]);
			if(this.endCertRevReq != null) {
				this.endCertRevReq.print(_out, labels[1], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if(this.caCerts != null) {
				this.caCerts.print(_out, labels[0], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		this.indent(_out, _level);
		_out.println("");
	}

	// Strings are stored masked; each char is XORed with a position-dependent value.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0: mask = 67; break;
				case 1: mask = 65; break;
				case 2: mask = 32; break;
				case 3: mask = 30; break;
				default: mask = 90; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static  {
		labels = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(KeyHolder.ESignatureTypeMap);
	}
}
