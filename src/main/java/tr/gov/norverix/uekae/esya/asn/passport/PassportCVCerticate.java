/*
 * Encodes and decodes a passport card-verifiable certificate: a constructed [APPLICATION 33]
 * wrapper around a body and an [APPLICATION 55] signature octet string. decode resets both fields,
 * then requires the body followed by the signature, and throws if either tag appears again after
 * them. encode throws unless both fields are set and writes the signature before the body, because
 * the encode buffer fills from its end backwards.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type PassportCVCerticate: [APPLICATION 33] SEQUENCE {body PassportCVCertificateBody, signature [APPLICATION 55] OCTET STRING}
 */
public class PassportCVCerticate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Class 64 is APPLICATION and form 32 marks a constructed encoding, giving the [APPLICATION
	 * 33] tag that encode writes and explicit decode expects.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

	public PassportCVCertificateBody body;

	public Asn1OctetString signature;

	public PassportCVCerticate() {
		init();
	}

	public PassportCVCerticate(PassportCVCertificateBody body_, Asn1OctetString signature_) {
		body = body_;
		signature = signature_;
	}

	public void init() {
		body = null;
		signature = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PassportCVCerticate)) {
			return false;
		}
		PassportCVCerticate other = (PassportCVCerticate) obj;
		return Objects.equals(body, other.body)
				&& Objects.equals(signature, other.signature);
	}

	@Override
	public int hashCode() {
		return Objects.hash(body, signature);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, TAG) : implicitLength;
		// Clears both fields first, so nothing left from an earlier decode of this instance
		// survives.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The constructed [APPLICATION 78] body tag is only peeked (last argument false), so
		// body.decode with explicit true reads that tag and its length itself.
		if (context.matchElemTag((short) 64, (short) 32, 78, elemLen, false)) {
			body = new PassportCVCertificateBody();
			body.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "body");
		}
		// The primitive [APPLICATION 55] tag is consumed here (true), so the octet string is
		// decoded implicitly using the length just read.
		if (context.matchElemTag((short) 64, (short) 0, 55, elemLen, true)) {
			signature = new Asn1OctetString();
			signature.decode(buffer, false, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}
		// If content remains and its next tag is the body or signature tag, a field is repeated or
		// out of order, for example a second signature after the first.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 64, (short) 32, 78) ||
					tag.equals((short) 64, (short) 0, 55)) {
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
		if (signature != null) {
			int elemLen = signature.encode(buffer, false);
			// The implicit tag replaces the OCTET STRING tag, so it is written by hand in front of
			// the bare content, and both the content size and the header size go into len.
			len += elemLen + buffer.encodeTagAndLength((short) 64, (short) 0, 55, elemLen);
		} else {
			throw new Asn1MissingRequiredException("signature");
		}
		if (body != null) {
			// The body is encoded explicitly and so adds its own tag in front of the signature
			// already in the buffer.
			len += body.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("body");
		}
		if (explicit) {
			// Written last, so it ends up first, covering body and signature.
			len += buffer.encodeTagAndLength(TAG, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (body != null) {
			body.print(_out, "body", _level + 1);
		}
		if (signature != null) {
			signature.print(_out, "signature", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
