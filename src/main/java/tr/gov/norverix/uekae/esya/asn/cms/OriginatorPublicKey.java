/*
 * Carries an originator's public key as a BER SEQUENCE of an algorithm identifier followed by a
 * BIT STRING. Both fields are required: decode throws Asn1MissingRequiredException if either tag
 * is not next in place, and encode throws if either field is null. decode reads the fields in
 * schema order, while encode works back from the end of the buffer, so publicKey is written before
 * algorithm and the SEQUENCE header is placed last.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type OriginatorPublicKey: SEQUENCE {algorithm AlgorithmIdentifier, publicKey BIT STRING}
 */
public class OriginatorPublicKey extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier algorithm;

	public Asn1BitString publicKey;

	public OriginatorPublicKey() {
		init();
	}

	/**
	 * References are stored as passed; a null is only caught by encode.
	 */
	public OriginatorPublicKey(AlgorithmIdentifier algorithm_, Asn1BitString publicKey_) {
		algorithm = algorithm_;
		publicKey = publicKey_;
	}

	public void init() {
		algorithm = null;
		publicKey = null;
	}

	/**
	 * Field-wise equality, with nulls equal to nulls; it agrees with hashCode below.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OriginatorPublicKey)) {
			return false;
		}
		OriginatorPublicKey other = (OriginatorPublicKey) obj;
		return Objects.equals(algorithm, other.algorithm)
				&& Objects.equals(publicKey, other.publicKey);
	}

	@Override
	public int hashCode() {
		return Objects.hash(algorithm, publicKey);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Yields the content length, either read from the SEQUENCE header or supplied by a caller
		// that has already consumed the tag.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The first element must be a constructed universal SEQUENCE, the algorithm identifier.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			algorithm = new AlgorithmIdentifier();
			algorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "algorithm");
		}
		// Universal tag 3, primitive form: BIT STRING. A constructed BIT STRING does not match and
		// counts as missing.
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			publicKey = new Asn1BitString();
			publicKey.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "publicKey");
		}
		// A second algorithm SEQUENCE or BIT STRING left in the content is reported as a
		// sequence-order error.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker that closes an indefinite-length SEQUENCE.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// The key is written first so that it ends up behind the algorithm; each encode call
		// reports the bytes it added.
		if (publicKey != null) {
			len += publicKey.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("publicKey");
		}
		if (algorithm != null) {
			len += algorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("algorithm");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * An absent field prints nothing.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (algorithm != null) {
			algorithm.print(_out, "algorithm", _level + 1);
		}
		if (publicKey != null) {
			publicKey.print(_out, "publicKey", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
