/*
 * Encodes and decodes a SEQUENCE of an integer under explicit tag [0] and a string sequence under
 * explicit tag [1], with both fields required. decode reads the optional SEQUENCE header, clears
 * the fields with init, and then requires [0] followed by [1]. It checks the integer against the
 * signed 32-bit range and the [1] content against its declared length. encode writes the fields in
 * reverse order, because the buffer fills from the end, and then adds the SEQUENCE header when
 * asked.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrincipalName extends Asn1Type {

	private static final long serialVersionUID = 55L;

	// properties --------------------------------------------------
	public Asn1Integer name_type;
	/**
	 * Required on both encode and decode; decode leaves it null only when it throws before
	 * reaching it.
	 */
	public _SeqOfKerberosString name_string;

	// initialization

	public PrincipalName() {
		// Starts with both fields null, so encode throws until both are set.
		init();
	}

	public PrincipalName(Asn1Integer _name_type_, _SeqOfKerberosString _name_string_) {

		name_type = _name_type_;
		name_string = _name_string_;
	}

	public PrincipalName(long _name_type_, _SeqOfKerberosString _name_string_) {
		// The value is wrapped as given; the 32-bit range is checked only when encoding or
		// decoding.
		name_type = new Asn1Integer(_name_type_);
		name_string = _name_string_;
	}

	public void init() {
		// decode calls this first so that a reused object keeps no earlier field values if
		// decoding fails part-way.
		name_type = null;
		name_string = null;
	}

	// overides Object
	@Override
	public boolean equals(Object _that) {
		if (this == _that)
			return true;
		if (!(_that instanceof PrincipalName)) {
			return false;
		}
		PrincipalName that = (PrincipalName) _that;
		// A null field equals only a null field; when this side is non-null the comparison is left
		// to that field's own equals.
		if ((this.name_type == null) && (that.name_type != null))
			return false;
		if (this.name_type != null) {
			if (!this.name_type.equals(that.name_type))
				return false;
		}
		if ((this.name_string == null) && (that.name_string != null))
			return false;
		if (this.name_string != null) {
			if (!this.name_string.equals(that.name_string))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int _hashCode = 1;
		if (this.name_type != null)
			_hashCode = 31 * _hashCode + this.name_type.hashCode();
		if (this.name_string != null)
			_hashCode = 31 * _hashCode + this.name_string.hashCode();
		return _hashCode;
	}

	// ------------------------------------------------------------
	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implicitLen)
			throws Asn1Exception, IOException {
		// With explicit set, the SEQUENCE header supplies the content length; otherwise the
		// caller's _implicitLen is taken as that length.
		if (_explicit)
			_implicitLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);

		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, _implicitLen);
		IntHolder _lenHolder = new IntHolder();

		// The explicit [0] wrapper must be the first element; _lenHolder receives its content
		// length.
		if (!_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true))
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[3]);
		{
			this.name_type = new Asn1Integer();
			// The inner INTEGER keeps its own universal tag, so it is decoded with explicit set.
			this.name_type.decode(_decodeBuffer, true, _lenHolder.value);

			// Values outside the signed 32-bit range, such as 2147483648, are rejected.
			if ((this.name_type.value < -2147483648L) || (this.name_type.value > 2147483647L))
				throw new Asn1ConsVioException(messages[5], this.name_type.value);
		}

		if (_context.matchElemTag((short) 128, (short) 32, 1, _lenHolder, true)) {
			// The byte count is sampled before and after decoding so the bytes actually consumed
			// can be compared with the [1] length; the comparison is skipped when that length is
			// -9999.
			int _totalDecodedLength = _decodeBuffer.getByteCount();
			this.name_string = new _SeqOfKerberosString();
			this.name_string.decode(_decodeBuffer, true, _lenHolder.value);

			_totalDecodedLength = _decodeBuffer.getByteCount() - _totalDecodedLength;
			if ((_totalDecodedLength != _lenHolder.value) && (_lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[4]);
		}

		if (AlgorithmIdentifier.strictChecks)
			throw new Asn1MissingRequiredException(_decodeBuffer, messages[4]);
		// Running out of content after [1] ends decoding normally.
		if (_context.expired())
			return;
		// If content remains, a second [0] or [1] is reported as an ordering error; any other tag
		// is left unread.
		Asn1Tag _tag = _decodeBuffer.peekTag();
		if (_tag.equals((short) 128, (short) 32, 0))
			throw new Asn1SeqOrderException();
		if (_tag.equals((short) 128, (short) 32, 1))
			throw new Asn1SeqOrderException();
		else
			return;
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {
		int _seqSize = 0;
		// The buffer fills from the end, so the last field, [1], is written first and ends up
		// after [0] in the output.
		if (this.name_string == null)
			throw new Asn1MissingRequiredException(messages[0]);
		int valSize = this.name_string.encode(_bb, true);
		_seqSize += valSize;
		// The [1] header wraps exactly valSize bytes; for a 10-byte string sequence it adds 2,
		// giving 12.
		_seqSize += _bb.encodeTagAndLength((short) 128, (short) 32, 1, valSize);

		if (AlgorithmIdentifier.strictChecks)
			throw new Asn1MissingRequiredException(messages[0]);
		if (this.name_type == null)
			throw new Asn1MissingRequiredException(messages[1]);
		// The range is checked before anything for [0] is written, so an out-of-range value leaves
		// only the [1] part in the buffer.
		if ((this.name_type.value < -2147483648L) || (this.name_type.value > 2147483647L))
			throw new Asn1ConsVioException(messages[2], this.name_type.value);
		valSize = this.name_type.encode(_bb, true);
		_seqSize += valSize;
		_seqSize += _bb.encodeTagAndLength((short) 128, (short) 32, 0, valSize);

		if (AlgorithmIdentifier.strictChecks)
			throw new Asn1MissingRequiredException(messages[1]);
		if (explicit)
			_seqSize += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqSize);

		return _seqSize;
	}

	// ------------------------------------------------------------
	// PKI debug method to print out the contents
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// A header line is printed at the given level, each non-null field one level deeper, and a
		// closing line back at the original level.
		indent(_out, _level);
		_out.println(_varName + messages[7]);

		if (this.name_type != null) {
			this.name_type.print(_out, messages[8], _level + 1);
		}
		if (this.name_string != null) {
			this.name_string.print(_out, messages[6], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	// definitions for internal use - error message IDs etc.
	private static final String[] messages;

	static {
		// each message is stored XOR-ed with a five-value rolling key
		String _tmp[] = new String[] { "", "", "", "", "", "", "", "", "" };
		for (int _n = 0; _n < _tmp.length; _n++) {
			char _ac[] = _tmp[_n].toCharArray();
			for (int _i = 0; _i < _ac.length; _i++) {
				int _k;
				switch (_i % 5) {
					case 0:
						_k = 50;
						break;
					case 1:
						_k = 74;
						break;
					case 2:
						_k = 55;
						break;
					case 3:
						_k = 81;
						break;
					default:
						_k = 60;
						break;
				}
				_ac[_i] = (char) (_ac[_i] ^ _k);
			}
			_tmp[_n] = (new String(_ac)).intern();
		}
		messages = _tmp;
		setKey(NameKeys.NameKey);
	}
}
