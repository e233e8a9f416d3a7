/*
 * Models a signed attribute certificate: the AttributeCertificateInfo body, the
 * AlgorithmIdentifier of the signature and the signature bits. Decode expects the three elements
 * in that order, each required, and rejects a trailing element whose tag matches one of them.
 * Encode writes them last to first into the back-filled buffer and fails on any null field. print
 * writes the present fields as a nested block.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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
 * This class corresponds to ASN.1 type AttributeCertificate: SEQUENCE {acinfo AttributeCertificateInfo, signatureAlgorithm AlgorithmIdentifier, signatureValue BIT STRING}
 */
public class AttributeCertificate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AttributeCertificateInfo acinfo;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1BitString signatureValue;

	public AttributeCertificate() {
		init();
	}

	public AttributeCertificate(AttributeCertificateInfo acinfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signatureValue_) {
		acinfo = acinfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signatureValue = signatureValue_;
	}

	public void init() {
		acinfo = null;
		signatureAlgorithm = null;
		signatureValue = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttributeCertificate)) {
			return false;
		}
		AttributeCertificate other = (AttributeCertificate) obj;
		return Objects.equals(acinfo, other.acinfo)
				&& Objects.equals(signatureAlgorithm, other.signatureAlgorithm)
				&& Objects.equals(signatureValue, other.signatureValue);
	}

	@Override
	public int hashCode() {
		return Objects.hash(acinfo, signatureAlgorithm, signatureValue);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Explicit decoding reads the outer SEQUENCE tag; implicit decoding relies on the caller's
		// length.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Resets all fields so nothing from a previous decode remains if a required element is
		// missing.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// acinfo and signatureAlgorithm both carry a universal constructed SEQUENCE tag (0, 32,
		// 16), so only their position tells them apart.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			acinfo = new AttributeCertificateInfo();
			acinfo.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "acinfo");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
		}
		// Tag (0, 0, 3) is a primitive BIT STRING.
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			signatureValue = new Asn1BitString();
			signatureValue.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signatureValue");
		}
		// A further SEQUENCE or BIT STRING after the three fields is reported as a sequence order
		// error rather than ignored.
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
		// Fields are encoded in reverse of schema order because the buffer is written from the end
		// backwards. A null field throws Asn1MissingRequiredException before the header is
		// written.
		if (signatureValue != null) {
			len += signatureValue.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signatureValue");
		}
		if (signatureAlgorithm != null) {
			len += signatureAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signatureAlgorithm");
		}
		if (acinfo != null) {
			len += acinfo.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("acinfo");
		}
		// With explicit false, the caller adds its own tag, so only the content length is
		// returned.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Prints each present field one indent level deeper; null fields are skipped.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (acinfo != null) {
			acinfo.print(_out, "acinfo", _level + 1);
		}
		if (signatureAlgorithm != null) {
			signatureAlgorithm.print(_out, "signatureAlgorithm", _level + 1);
		}
		if (signatureValue != null) {
			signatureValue.print(_out, "signatureValue", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
