/*
 * Holds a PKCS #6 extended certificate in three public fields and converts it to and from BER
 * through the ASN.1 runtime. decode reads the outer SEQUENCE header when asked to, then the info
 * block, the signature algorithm and the BIT STRING, strictly in that order. It hands each body to
 * that field type's own decode. encode writes the same fields last to first and adds their byte
 * counts to size the outer header. print, equals and hashCode all walk the same three fields.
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
 * This class corresponds to ASN.1 type ExtendedCertificate: SEQUENCE {extendedCertificateInfo ExtendedCertificateInfo, signatureAlgorithm
 * SignatureAlgorithmIdentifier, signature Signature (BIT STRING)} (PKCS #6)
 */
public class ExtendedCertificate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public ExtendedCertificateInfo extendedCertificateInfo;

	public AlgorithmIdentifier signatureAlgorithm;

	/**
	 * Signature value, read and written as a BIT STRING (universal tag 3).
	 */
	public Asn1BitString signature;

	/**
	 * Leaves every field null, so callers must assign all three before encode, which rejects any
	 * null field.
	 */
	public ExtendedCertificate() {
		init();
	}

	/**
	 * Stores the given references as they are, without null checks; a null only surfaces later,
	 * when encode throws.
	 */
	public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
		extendedCertificateInfo = extendedCertificateInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	/**
	 * Resets every field to null; decode calls it first so values from an earlier decode of the
	 * same object cannot survive a failed or partial read.
	 */
	public void init() {
		extendedCertificateInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	/**
	 * A null argument or an object of another class fails the instanceof test and gives false; two
	 * null fields count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExtendedCertificate)) {
			return false;
		}
		ExtendedCertificate other = (ExtendedCertificate) obj;
		return Objects.equals(extendedCertificateInfo, other.extendedCertificateInfo)
				&& Objects.equals(signatureAlgorithm, other.signatureAlgorithm)
				&& Objects.equals(signature, other.signature);
	}

	/**
	 * Built from the same three fields as equals, so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(extendedCertificateInfo, signatureAlgorithm, signature);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set, matchTag consumes the SEQUENCE tag and length and returns the content
		// length; otherwise the caller has already read a tag and passes that length in.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		// The context bounds reads to this SEQUENCE's content, so matchElemTag and expired can
		// tell when the content runs out.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal class, constructed form, tag 16 is SEQUENCE; both the info block and the
		// algorithm carry it, so only their position tells them apart.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			extendedCertificateInfo = new ExtendedCertificateInfo();
			extendedCertificateInfo.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "extendedCertificateInfo");
		}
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
		// If content remains and the next tag is one this type uses, a field has repeated or come
		// out of order, so decoding fails; any other leftover tag raises nothing here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
		// consumed so the caller's next read starts after it.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Fields are encoded last to first, and each encode returns its byte count; the sum sizes
		// the outer header. Example: signature 260, algorithm 15 and info 900 bytes give len 1175
		// before the SEQUENCE tag and length are added.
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
		if (extendedCertificateInfo != null) {
			len += extendedCertificateInfo.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("extendedCertificateInfo");
		}
		// Without explicit, only the content is written, and the caller supplies its own tag
		// around it.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (extendedCertificateInfo != null) {
			extendedCertificateInfo.print(_out, "extendedCertificateInfo", _level + 1);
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
