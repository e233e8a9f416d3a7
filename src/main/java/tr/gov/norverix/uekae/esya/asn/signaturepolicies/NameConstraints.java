/*
 * Holds the two optional subtree lists of an ASN.1 SEQUENCE, permittedSubtrees under context tag
 * [0] and excludedSubtrees under [1], and converts them to and from BER. decode resets both
 * fields, then tries each tag in order within the sequence's length. It leaves a field null when
 * its tag is absent and checks that each nested decode used exactly the announced length. encode
 * writes the fields in reverse order because each tag and length is written after the content it
 * measures. A null field means the component is absent, both when decoding and when encoding.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NameConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public GeneralSubtrees permittedSubtrees;
	public GeneralSubtrees excludedSubtrees;

	/**
	 * Both fields start null, so an object built this way encodes as an empty SEQUENCE.
	 */
	public NameConstraints() {
		init();
	}

	public NameConstraints(GeneralSubtrees permittedSubtrees_,
			GeneralSubtrees excludedSubtrees_) {
		permittedSubtrees = permittedSubtrees_;
		excludedSubtrees = excludedSubtrees_;
	}

	public void init() {
		permittedSubtrees = null;
		excludedSubtrees = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		try {
			int sequenceLen;
			// With explicit set, the SEQUENCE tag is read here and its length bounds the decode
			// context; otherwise the caller has already read the tag and passes its length in
			// implicitLen.
			if (explicit) {
				sequenceLen = matchTag(_buf, Asn1Tag.SEQUENCE);
			} else {
				sequenceLen = implicitLen;
			}
			// Clearing the fields first means a component missing from this input cannot keep a
			// value from an earlier decode into the same object.
			init();
			Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_buf, sequenceLen);
			IntHolder _len = new IntHolder();
			// 0x80 with 0x20 selects a context-specific constructed tag, here [0]. The byte counts
			// taken before and after the nested decode are compared with the announced length, so
			// a length of 10 must move the buffer forward by exactly 10 bytes.
			if (_dc.matchElemTag ((short)0x80, (short)0x20, 0, _len, true)) {
				int _lenlen = _buf.getByteCount ();
				permittedSubtrees = new GeneralSubtrees();
				permittedSubtrees.decode(_buf, true, _len.value);
				int _endlen = _buf.getByteCount();
				try {
					// The sentinel length -9999 is accepted without comparing byte counts.
					if ((_endlen - _lenlen == _len.value) || _len.value == -9999) {
					} else {
						throw new Asn1InvalidLengthException();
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
				int _lenlen = _buf.getByteCount ();
				excludedSubtrees = new GeneralSubtrees();
				excludedSubtrees.decode(_buf, true, _len.value);
				int _endlen = _buf.getByteCount();
				try {
					if ((_endlen - _lenlen == _len.value) || _len.value == -9999) {
					} else {
						throw new Asn1InvalidLengthException();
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
			// If the sequence still has bytes left, a trailing [0] or [1] means a repeated or
			// out-of-order component and throws Asn1SeqOrderException; any other trailing tag is
			// not checked here.
			if (_dc.expired()) {
			} else {
				Asn1Tag _next = _buf.peekTag();
				if (_next.equals ((short)0x80, (short)0x20, 0) || _next.equals ((short)0x80, (short)0x20, 1)) {
					throw new Asn1SeqOrderException();
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
			throws Asn1Exception {
		int _bytes = 0;
		try {
			// Example: 10 bytes of permitted content get a 2-byte tag and length (A0 0A), giving
			// 12; with explicit set, the SEQUENCE header adds 2 more for 14. excluded is written
			// first so that it comes after permitted when the buffer is read forward.
			if (excludedSubtrees != null) {
				int _enclen = excludedSubtrees.encode(_buf, true);
				_bytes += (_enclen + _buf.encodeTagAndLength(
						(short) 0x80, (short) 0x20, 1, _enclen));
			}
			if (permittedSubtrees != null) {
				int _enclen = permittedSubtrees.encode(_buf, true);
				_bytes += (_enclen + _buf.encodeTagAndLength(
						(short) 0x80, (short) 0x20, 0, _enclen));
			}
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
	 * Prints a header line, then each present component one indent level deeper, then a blank line
	 * at the original indent.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + texts[1]);
			if (permittedSubtrees != null) {
				permittedSubtrees.print(_out, (texts[2]), _level + 1);
			}
		} catch (Asn1InvalidLengthException _e) {
			throw _e;
		}
		try {
			if (excludedSubtrees != null) {
				excludedSubtrees.print(_out, (texts[0]), _level + 1);
			}
		} catch (Asn1InvalidLengthException _e) {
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
				mask = 15;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 111;
				break;
			default:
				mask = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] texts = { unmask(""),
			unmask(""), unmask("") };
	static
	{
		setKey(KeyHolder.ESignatureTypeMap);
	}
}
