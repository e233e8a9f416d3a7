/*
 * Holds the two optional integers of an ASN.1 SEQUENCE, requireExplicitPolicy under context tag
 * [0] and inhibitPolicyMapping under [1], and converts them to and from BER. Both decode and
 * encode require a present value to be at least zero and throw Asn1ConsVioException otherwise, so
 * a negative value can be neither read nor written. decode resets the fields, matches the tags in
 * order and leaves absent ones null. encode writes the fields back to front because each tag and
 * length follows the content it measures.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1Integer requireExplicitPolicy;
	public Asn1Integer inhibitPolicyMapping;

	public PolicyConstraints() {
		init();
	}

	/**
	 * Either argument may be null to leave that component absent from the encoding.
	 */
	public PolicyConstraints(Asn1Integer requireExplicitPolicy_,
			Asn1Integer inhibitPolicyMapping_) {
		requireExplicitPolicy = requireExplicitPolicy_;
		inhibitPolicyMapping = inhibitPolicyMapping_;
	}

	/**
	 * This form always makes both components present; a negative argument is accepted here, but
	 * encode then throws for it.
	 */
	public PolicyConstraints(long requireExplicitPolicy_,
			long inhibitPolicyMapping_) {
		requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy_);
		inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping_);
	}

	public void init() {
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		int sequenceLen;
		try {
			if (explicit) {
				sequenceLen = matchTag(_buf, Asn1Tag.SEQUENCE);
			} else {
				sequenceLen = implicitLen;
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Reset after the header is read so that a component absent from this input ends up null
		// and does not keep an earlier value.
		init();
		Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_buf, sequenceLen);
		IntHolder _len = new IntHolder();
		try {
			// The [0] wrapper is explicit, so the inner INTEGER is decoded with explicit=true and
			// reads its own tag inside the wrapper's length.
			if (_dc.matchElemTag ((short)0x80, (short)0x20, 0, _len, true)) {
				requireExplicitPolicy = new Asn1Integer();
				requireExplicitPolicy.decode(_buf, true, _len.value);
				try {
					// Zero passes; a decoded -1 throws with that value and a message from texts.
					if (requireExplicitPolicy.value >= 0L) {
					} else {
						throw new Asn1ConsVioException(
								texts[5],
								requireExplicitPolicy.value);
					}
				} catch (Asn1Exception _e) {
					try {
						throw _e;
					} catch (Asn1Exception _e2) {
						throw _e;
					}
				}
			} else {
			}
			if (_dc.matchElemTag ((short)0x80, (short)0x20, 1, _len, true)) {
				inhibitPolicyMapping = new Asn1Integer();
				inhibitPolicyMapping.decode(_buf, true, _len.value);
				try {
					if (inhibitPolicyMapping.value >= 0L) {
					} else {
						throw new Asn1ConsVioException(
								texts[6],
								inhibitPolicyMapping.value);
					}
				} catch (Asn1Exception _e) {
					try {
						throw _e;
					} catch (Asn1Exception _e2) {
						throw _e;
					}
				}
			} else {
			}
			// Leftover bytes that start with [0] or [1] mean a repeated or out-of-order component
			// and throw Asn1SeqOrderException; other tags are not checked.
			if (_dc.expired()) {
			} else {
				Asn1Tag _next = _buf.peekTag();
				if (_next.equals ((short)0x80, (short)0x20, 0) || _next.equals ((short)0x80, (short)0x20, 1)) {
					throw new Asn1SeqOrderException();
				}
			}
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
			throws Asn1Exception {
		int _bytes = 0;
		try {
			// inhibitPolicyMapping is written before requireExplicitPolicy so that [0] comes first
			// in the finished bytes. Example: the value 3 encodes as INTEGER 02 01 03 (3 bytes),
			// and the A1 03 wrapper adds 2 bytes for 5.
			if (inhibitPolicyMapping != null) {
				try {
					if (inhibitPolicyMapping.value >= 0L) {
					} else {
						throw new Asn1ConsVioException(
								texts[0],
								inhibitPolicyMapping.value);
					}
				} catch (Asn1Exception _e) {
					try {
						throw _e;
					} catch (Asn1Exception _e2) {
						throw _e;
					}
				}
				int _enclen = inhibitPolicyMapping.encode(_buf, true);
				_bytes += (_enclen + _buf.encodeTagAndLength(
						(short) 0x80, (short) 0x20, 1, _enclen));
			}
			// This repeats the decode rule, so a negative value assigned directly to the field is
			// also rejected here.
			if (requireExplicitPolicy != null) {
				try {
					if (requireExplicitPolicy.value >= 0L) {
					} else {
						throw new Asn1ConsVioException(
								texts[1],
								requireExplicitPolicy.value);
					}
				} catch (Asn1Exception _e) {
					try {
						throw _e;
					} catch (Asn1Exception _e2) {
						throw _e;
					}
				}
				int _enclen = requireExplicitPolicy.encode(_buf, true);
				_bytes += (_enclen + _buf.encodeTagAndLength(
						(short) 0x80, (short) 0x20, 0, _enclen));
			}
			// The SEQUENCE header covers every component byte counted so far; with both fields at
			// 5 bytes each, 10 content bytes plus a 2-byte header return 12.
			if (explicit) {
				_bytes += _buf.encodeTagAndLength(
						Asn1Tag.SEQUENCE, _bytes);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		return _bytes;
	}

	/**
	 * Only present components are printed, each one level deeper than the header, followed by a
	 * blank line at the header's indent.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + texts[2]);
			if (requireExplicitPolicy != null) {
				requireExplicitPolicy.print(_out, (texts[4]),
						_level + 1);
			}
		} catch (Asn1ConsVioException _e) {
			throw _e;
		}
		try {
			if (inhibitPolicyMapping != null) {
				inhibitPolicyMapping.print(_out, (texts[3]),
						_level + 1);
			}
		} catch (Asn1ConsVioException _e) {
			throw _e;
		}
		indent(_out, _level);
		_out.println("");
	}

	// Strings are kept XOR-masked and revealed once at class load.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 100;
				break;
			case 2:
				mask = 105;
				break;
			case 3:
				mask = 67;
				break;
			default:
				mask = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] texts = { unmask(""),
			unmask(""), unmask(""),
			unmask(""), unmask(""),
			unmask(""), unmask("") };
	static
	{
		setKey(KeyHolder.ESignatureTypeMap);
	}
}
