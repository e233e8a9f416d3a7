/*
 * Pairs a hash algorithm identifier with a hash value for BER coding, as a SEQUENCE of an
 * AlgorithmIdentifier and an OCTET STRING. decode reads the two in that order inside a context
 * that bounds the SEQUENCE, then rejects either tag if it reappears. encode writes the fields back
 * to front and adds the header. Both fields are required in both directions, and OtherHash decodes
 * this type as its second option.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type OtherHashAlgAndValue: SEQUENCE {hashAlgorithm AlgorithmIdentifier, hashValue OtherHashValue (OCTET STRING)}
 */
public class OtherHashAlgAndValue extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;

	public Asn1OctetString hashValue;

	public OtherHashAlgAndValue() {
		init();
	}

	/**
	 * Stores the given objects unchecked; a null field makes a later encode throw.
	 */
	public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_) {
		hashAlgorithm = hashAlgorithm_;
		hashValue = hashValue_;
	}

	public void init() {
		hashAlgorithm = null;
		hashValue = null;
	}

	/**
	 * Field-by-field comparison in which null equals null; it is kept consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OtherHashAlgAndValue)) {
			return false;
		}
		OtherHashAlgAndValue other = (OtherHashAlgAndValue) obj;
		return Objects.equals(hashAlgorithm, other.hashAlgorithm)
				&& Objects.equals(hashValue, other.hashValue);
	}

	@Override
	public int hashCode() {
		return Objects.hash(hashAlgorithm, hashValue);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// The SEQUENCE header is read here only when explicit; otherwise implicitLength bounds the
		// content.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// A constructed universal SEQUENCE, the algorithm identifier, must come first.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "hashAlgorithm");
		}
		// Primitive OCTET STRING; a constructed OCTET STRING is reported as a missing hashValue.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			hashValue = new Asn1OctetString();
			hashValue.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "hashValue");
		}
		// A repeated SEQUENCE or OCTET STRING after the hash value is treated as a sequence-order
		// error.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 4)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker after an indefinite-length SEQUENCE.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// hashValue goes into the back-filled buffer first; for example, a 20-byte hash encodes as
		// 04 14 followed by the 20 bytes, adding 22.
		if (hashValue != null) {
			len += hashValue.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("hashValue");
		}
		if (hashAlgorithm != null) {
			len += hashAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("hashAlgorithm");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Prints the algorithm, then the value, skipping either if null.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (hashAlgorithm != null) {
			hashAlgorithm.print(_out, "hashAlgorithm", _level + 1);
		}
		if (hashValue != null) {
			hashValue.print(_out, "hashValue", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
