/*
 * Decodes and encodes a version 1 attribute certificate while leaving its info part undecoded.
 * acInfo is an open type that keeps whatever element comes first; only the signature algorithm and
 * signature bits are parsed. Decode requires all three in order and rejects a repeated SEQUENCE or
 * BIT STRING after them. Encode writes the three last to first into the back-filled buffer.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type AttributeCertificateV1: SEQUENCE {acInfo AttributeCertificateInfoV1, signatureAlgorithm AlgorithmIdentifier, signature BIT STRING}.
 * The version 1 info, obsolete (RFC 5755 annex), is kept as its encoding
 */
public class AttributeCertificateV1 extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Holds the raw encoding of the first element, tag included; its contents are not checked
	 * against any structure here.
	 */
	public Asn1OpenType acInfo;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1BitString signature;

	public AttributeCertificateV1() {
		init();
	}

	public AttributeCertificateV1(Asn1OpenType acInfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
		acInfo = acInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	public void init() {
		acInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttributeCertificateV1)) {
			return false;
		}
		AttributeCertificateV1 other = (AttributeCertificateV1) obj;
		return Objects.equals(acInfo, other.acInfo)
				&& Objects.equals(signatureAlgorithm, other.signatureAlgorithm)
				&& Objects.equals(signature, other.signature);
	}

	@Override
	public int hashCode() {
		return Objects.hash(acInfo, signatureAlgorithm, signature);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Any tag is accepted for acInfo, as long as the sequence still has content; an empty
		// SEQUENCE fails here with Asn1MissingRequiredException.
		if (!context.expired()) {
			acInfo = new Asn1OpenType();
			// The open type reads a whole element with its own tag and length, so the length
			// argument is 0.
			acInfo.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "acInfo");
		}
		// From here on, the layout matches AttributeCertificate: a SEQUENCE for the algorithm,
		// then a primitive BIT STRING (0, 0, 3).
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
		}
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			signature = new Asn1BitString();
			signature.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}
		// Leftover content that starts with a SEQUENCE or BIT STRING tag is treated as misordered;
		// any other tag is not inspected.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Reverse order again: signature is written first and acInfo last, so acInfo leads the
		// output. A null field throws Asn1MissingRequiredException.
		if (signature != null) {
			len += signature.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signature");
		}
		if (signatureAlgorithm != null) {
			len += signatureAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signatureAlgorithm");
		}
		// Writes back the encoding held in acInfo, so its contents are never re-encoded from
		// fields.
		if (acInfo != null) {
			len += acInfo.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("acInfo");
		}
		// For example, if acInfo takes 100 bytes, the algorithm 15 and the signature 70, len is
		// 185. Above 127, the length needs two bytes, so with the tag the header adds 3 and 188 is
		// returned.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (acInfo != null) {
			acInfo.print(_out, "acInfo", _level + 1);
		}
		if (signatureAlgorithm != null) {
			signatureAlgorithm.print(_out, "signatureAlgorithm", _level + 1);
		}
		if (signature != null) {
			signature.print(_out, "signature", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
