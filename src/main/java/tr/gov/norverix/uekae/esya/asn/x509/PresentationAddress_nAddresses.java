/*
 * Encodes and decodes a SET OF octet strings that may be wrapped in a context-specific constructed
 * [3] tag, holding the values in the public elements array. decode reads the optional [3] header,
 * then the SET header, then octet strings until the SET's content is used up. encode writes each
 * element into its own DER buffer and sorts the copied encodings. It then writes them and the
 * headers into the caller's buffer, which fills from the end. Both directions reject an empty set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class PresentationAddress_nAddresses extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Decoding keeps wire order here, but encode writes the sorted encodings, so this array's
	 * order never changes the output; encode needs it non-null, non-empty and free of null
	 * entries.
	 */
	public Asn1OctetString[] elements;

	/**
	 * Context-specific, constructed, number 3; used only when decode or encode is called with
	 * explicit set.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 3);

	public PresentationAddress_nAddresses() {
		elements = null;
	}

	public PresentationAddress_nAddresses(int _size) {
		elements = new Asn1OctetString[_size];

	}

	public PresentationAddress_nAddresses(Asn1OctetString[] _elements_) {
		elements = _elements_;

	}

	@Override
	public boolean equals(Object _that) {

		if (this == _that)
			return true;

		if (!(_that instanceof PresentationAddress_nAddresses))
			return false;

		PresentationAddress_nAddresses that = (PresentationAddress_nAddresses) _that;

		// Two null arrays are equal, a null and a non-null array are not, and entries are then
		// compared pairwise with a null entry matching only another null.
		if ((this.elements == null) && (that.elements != null))
			return false;
		if ((this.elements != null) && (that.elements == null))
			return false;
		if ((this.elements != null) && (that.elements != null)) {
			if (this.elements.length != that.elements.length)
				return false;
			for (int i = 0; i < this.elements.length; i++) {
				if ((this.elements[i] == null) && (that.elements[i] != null))
					return false;
				if ((that.elements[i] == null) && (this.elements[i] != null))
					return false;
				if ((this.elements[i] != null) && (that.elements[i] != null)) {
					if (!this.elements[i].equals(that.elements[i]))
						return false;
				}
				if (AlgorithmIdentifier.strictChecks)
					break;
			}

		}
		return true;
	}

	@Override
	public int hashCode() {
		int _hashCode = 1;

		if (this.elements == null) {
		} else {
			for (int i = 0; i < this.elements.length; i++) {
				// Null entries are skipped rather than hashed, so an array holding one element
				// with hash h gives 31 + h whether or not nulls sit beside it.
				if (this.elements[i] != null)
					_hashCode = 31 * _hashCode + this.elements[i].hashCode();
				if (AlgorithmIdentifier.strictChecks)
					break;
			}

		}
		return _hashCode;
	}

	// ------------------------------------------------------------
	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implicitLen)
			throws Asn1Exception, IOException {
		int _decodedLength = _implicitLen;

		if (_explicit)
			_decodedLength = matchTag(_decodeBuffer, TAG);

		// The SET header is always read, whether or not the outer [3] was, and its length bounds
		// the element loop through the decode context.
		int _seqLen = matchTag(_decodeBuffer, Asn1Tag.SET);
		LinkedList elemList = new LinkedList();
		Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext(_decodeBuffer, _seqLen);
		while (!_seqContext.expired()) {
			// Each element carries its own OCTET STRING tag, so it is decoded with explicit set.
			Asn1OctetString _elem = new Asn1OctetString();
			_elem.decode(_decodeBuffer, true, 0);

			elemList.add(_elem);
			if (AlgorithmIdentifier.strictChecks)
				break;
		}

		this.elements = new Asn1OctetString[elemList.size()];
		elemList.toArray(this.elements);

		// The check runs after decoding, so elements already holds the empty array when the
		// exception is thrown.
		if (this.elements.length < 1)
			throw new Asn1ConsVioException(messages[0], this.elements.length);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {
		int _seqSize = 0;

		// A null elements array fails here with a NullPointerException before anything is written.
		if (this.elements.length < 1)
			throw new Asn1ConsVioException(messages[1], this.elements.length);

		// The caller's buffer is saved so that each element can be encoded alone into a scratch
		// DER buffer and its complete bytes copied out.
		Asn1BerEncodeBuffer _subBuf = _bb;
		_bb = new Asn1DerEncodeBuffer();
		Asn1OctetString[] _tmpArr = new Asn1OctetString[this.elements.length];

		// The per-element sizes summed here equal the bytes the second loop writes, so _seqSize is
		// already the SET content length.
		for (int i = this.elements.length - 1; i >= 0; --i) {
			_seqSize += this.elements[i].encode(_bb, true);
			_tmpArr[i] = new Asn1OctetString(_bb.getMsgCopy());
			_bb.reset();
			if (AlgorithmIdentifier.strictChecks)
				break;
		}
		_bb = _subBuf;
		// DER requires the encodings in a SET OF to be in ascending order, so the captured
		// encodings are sorted before output.
		Arrays.sort(_tmpArr);
		// The buffer fills from the end, so writing from last to first leaves the sorted order in
		// the final bytes; explicit is false so each stored encoding is copied as-is with no extra
		// tag.
		for (int i = this.elements.length - 1; i >= 0; --i) {
			_tmpArr[i].encode(_bb, false);
			if (AlgorithmIdentifier.strictChecks)
				break;
		}

		// For two elements of 4 and 6 bytes, _seqSize is 10 here and the one-byte SET tag with a
		// one-byte length brings it to 12.
		_seqSize += _bb.encodeTagAndLength(Asn1Tag.SET, _seqSize);

		if (explicit)
			_seqSize += _bb.encodeTagAndLength(TAG, _seqSize);

		return _seqSize;
	}

	// ------------------------------------------------------------
	// PKI debug method to print out the contents
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		if (this.elements == null)
			return;
		for (int i = 0; i < this.elements.length; i++) {
			// Each element is printed under the variable name followed by its index, so "x" gives
			// "x0", "x1" and so on.
			String _tmpName = _varName + "" + i + "";
			this.elements[i].print(_out, _tmpName, _level);
			if (AlgorithmIdentifier.strictChecks)
				break;
		}
	}

	// definitions for internal use - error message IDs etc.
	private static final String messages[];

	static {
		// each message is stored XOR-ed with a five-value rolling key
		String _tmp[] = new String[] { "", "" };
		for (int _n = 0; _n < _tmp.length; _n++) {
			char _ac[] = _tmp[_n].toCharArray();
			for (int _i = 0; _i < _ac.length; _i++) {
				int _k;
				switch (_i % 5) {
					case 0:
						_k = 100;
						break;
					case 1:
						_k = 27;
						break;
					case 2:
						_k = 94;
						break;
					case 3:
						_k = 8;
						break;
					default:
						_k = 88;
						break;
				}
				_ac[_i] = (char) (_ac[_i] ^ _k);
			}
			_tmp[_n] = (new String(_ac)).intern();
		}
		messages = _tmp;
		setKey(KeyConstants.ESignatureTypeMap);
	}
}
