/*
 * Maps the ElcPuK public-key data object, an [APPLICATION 73] SEQUENCE of an OBJECT IDENTIFIER and
 * seven context-tagged OCTET STRINGs, to and from BER. decode takes the OID, then tries [1] to [7]
 * once each in ascending order, requiring only publicPoint [6] and skipping each optional field
 * whose tag is not next. encode writes [7] down to [1], then the OID, then the APPLICATION header,
 * so the fields come out in ascending order. The public fields are the object's only state.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type ElcPuK: [APPLICATION 73] SEQUENCE {oid OBJECT IDENTIFIER, primeModulus [1] OCTET STRING OPTIONAL, firstCoefficient [2]
 * OPTIONAL, secondCoefficient [3] OPTIONAL, basePoint [4] OPTIONAL, orderOfBasePoint [5] OPTIONAL, publicPoint [6], cofactor [7]
 * OPTIONAL}: an elliptic-curve public key data object (BSI TR-03110)
 */
public class ElcPuK extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Class 64 is APPLICATION and form 32 constructed; number 73 exceeds 30, so this tag encodes
	 * as the two bytes 7F 49.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);

	public Asn1ObjectIdentifier oid;

	/**
	 * Optional fields are absent when null: encode skips them and decode leaves them null when
	 * their tag is not next.
	 */
	public Asn1OctetString primeModulus;  // optional

	public Asn1OctetString firstCoefficient;  // optional

	public Asn1OctetString secondCoefficient;  // optional

	public Asn1OctetString basePoint;  // optional

	public Asn1OctetString orderOfBasePoint;  // optional

	/**
	 * publicPoint [6] is required: decode throws without it and encode throws if it is null.
	 */
	public Asn1OctetString publicPoint;

	public Asn1OctetString cofactor;  // optional

	public ElcPuK() {
		init();
	}

	/**
	 * Stored as given; only oid and publicPoint must be non-null for encode to succeed.
	 */
	public ElcPuK(Asn1ObjectIdentifier oid_, Asn1OctetString primeModulus_, Asn1OctetString firstCoefficient_, Asn1OctetString secondCoefficient_, Asn1OctetString basePoint_, Asn1OctetString orderOfBasePoint_, Asn1OctetString publicPoint_, Asn1OctetString cofactor_) {
		oid = oid_;
		primeModulus = primeModulus_;
		firstCoefficient = firstCoefficient_;
		secondCoefficient = secondCoefficient_;
		basePoint = basePoint_;
		orderOfBasePoint = orderOfBasePoint_;
		publicPoint = publicPoint_;
		cofactor = cofactor_;
	}

	/**
	 * decode calls this first so optional fields from an earlier decode do not linger.
	 */
	public void init() {
		oid = null;
		primeModulus = null;
		firstCoefficient = null;
		secondCoefficient = null;
		basePoint = null;
		orderOfBasePoint = null;
		publicPoint = null;
		cofactor = null;
	}

	/**
	 * Equal when all eight fields match by their own equals, nulls matching nulls; hashCode covers
	 * the same eight fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ElcPuK)) {
			return false;
		}
		ElcPuK other = (ElcPuK) obj;
		return Objects.equals(oid, other.oid)
				&& Objects.equals(primeModulus, other.primeModulus)
				&& Objects.equals(firstCoefficient, other.firstCoefficient)
				&& Objects.equals(secondCoefficient, other.secondCoefficient)
				&& Objects.equals(basePoint, other.basePoint)
				&& Objects.equals(orderOfBasePoint, other.orderOfBasePoint)
				&& Objects.equals(publicPoint, other.publicPoint)
				&& Objects.equals(cofactor, other.cofactor);
	}

	@Override
	public int hashCode() {
		return Objects.hash(oid, primeModulus, firstCoefficient, secondCoefficient, basePoint, orderOfBasePoint, publicPoint, cofactor);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// explicit reads and checks the APPLICATION 73 tag; with explicit false implicitLength is
		// the length of a tag the caller already read.
		int len = explicit ? matchTag(buffer, TAG) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 6 is OBJECT IDENTIFIER; the OID must be the first element.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			oid = new Asn1ObjectIdentifier();
			oid.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "oid");
		}
		// Context primitive [1] to [7] tag the OCTET STRINGs implicitly, so each decodes only its
		// contents. Each check runs once in turn, so fields must come in ascending tag order: with
		// [1], [6] and [7] present, [2] to [5] fail their match and stay null.
		if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
			primeModulus = new Asn1OctetString();
			primeModulus.decode(buffer, false, elemLen.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
			firstCoefficient = new Asn1OctetString();
			firstCoefficient.decode(buffer, false, elemLen.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 3, elemLen, true)) {
			secondCoefficient = new Asn1OctetString();
			secondCoefficient.decode(buffer, false, elemLen.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 4, elemLen, true)) {
			basePoint = new Asn1OctetString();
			basePoint.decode(buffer, false, elemLen.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 5, elemLen, true)) {
			orderOfBasePoint = new Asn1OctetString();
			orderOfBasePoint.decode(buffer, false, elemLen.value);
		}
		// publicPoint is read in its place between orderOfBasePoint and cofactor; a missing [6]
		// aborts the decode though the fields before it are already set.
		if (context.matchElemTag((short) 128, (short) 0, 6, elemLen, true)) {
			publicPoint = new Asn1OctetString();
			publicPoint.decode(buffer, false, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "publicPoint");
		}
		if (context.matchElemTag((short) 128, (short) 0, 7, elemLen, true)) {
			cofactor = new Asn1OctetString();
			cofactor.decode(buffer, false, elemLen.value);
		}
		// Leftover data tagged as the OID or any of [1] to [7] means a repeated or misplaced
		// field; e.g. a second [6] after cofactor is rejected here, while unrelated tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6) ||
					tag.equals((short) 128, (short) 0, 1) ||
					tag.equals((short) 128, (short) 0, 2) ||
					tag.equals((short) 128, (short) 0, 3) ||
					tag.equals((short) 128, (short) 0, 4) ||
					tag.equals((short) 128, (short) 0, 5) ||
					tag.equals((short) 128, (short) 0, 6) ||
					tag.equals((short) 128, (short) 0, 7)) {
				throw new Asn1SeqOrderException();
			}
		}
		// End-of-contents of an indefinite APPLICATION 73 encoding is consumed only when this call
		// read the opening tag.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Fields go in from cofactor [7] down to oid because the buffer fills towards its front.
		// Each optional octet string gets its context tag around its contents: a 65-byte
		// publicPoint becomes 86 41 plus 65 bytes, 67 in all.
		int len = 0;
		if (cofactor != null) {
			int elemLen = cofactor.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 7, elemLen);
		}
		if (publicPoint != null) {
			int elemLen = publicPoint.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 6, elemLen);
		} else {
			throw new Asn1MissingRequiredException("publicPoint");
		}
		if (orderOfBasePoint != null) {
			int elemLen = orderOfBasePoint.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 5, elemLen);
		}
		if (basePoint != null) {
			int elemLen = basePoint.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 4, elemLen);
		}
		if (secondCoefficient != null) {
			int elemLen = secondCoefficient.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 3, elemLen);
		}
		if (firstCoefficient != null) {
			int elemLen = firstCoefficient.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 2, elemLen);
		}
		if (primeModulus != null) {
			int elemLen = primeModulus.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLen);
		}
		if (oid != null) {
			len += oid.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("oid");
		}
		// With only oid and publicPoint set, a 10-byte encoded OID and the 67-byte publicPoint
		// give len 77; the header 7F 49 4D then adds 3 for 80.
		if (explicit) {
			len += buffer.encodeTagAndLength(TAG, len);
		}
		return len;
	}

	/**
	 * Prints each set field in declaration order one level deeper than the braces; null optional
	 * fields are left out.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (oid != null) {
			oid.print(_out, "oid", _level + 1);
		}
		if (primeModulus != null) {
			primeModulus.print(_out, "primeModulus", _level + 1);
		}
		if (firstCoefficient != null) {
			firstCoefficient.print(_out, "firstCoefficient", _level + 1);
		}
		if (secondCoefficient != null) {
			secondCoefficient.print(_out, "secondCoefficient", _level + 1);
		}
		if (basePoint != null) {
			basePoint.print(_out, "basePoint", _level + 1);
		}
		if (orderOfBasePoint != null) {
			orderOfBasePoint.print(_out, "orderOfBasePoint", _level + 1);
		}
		if (publicPoint != null) {
			publicPoint.print(_out, "publicPoint", _level + 1);
		}
		if (cofactor != null) {
			cofactor.print(_out, "cofactor", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
