/*
 * Represents a PKCS #6 ExtendedCertificateInfo, a version INTEGER, a certificate SEQUENCE and an
 * attribute SET, and moves it between these fields and BER. decode requires all three in schema
 * order, delegates each body to the field's own type, and rejects a repeated or misplaced known
 * tag. encode emits the fields in reverse and sums their lengths for the outer SEQUENCE header.
 * print, equals and hashCode cover the same fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type ExtendedCertificateInfo: SEQUENCE {version CMSVersion, certificate Certificate, attributes UnauthAttributes} (PKCS #6)
 */
public class ExtendedCertificateInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	public Certificate certificate;

	/**
	 * Attribute collection, matched on the universal constructed SET tag (17) when decoding.
	 */
	public UnauthAttributes attributes;

	public ExtendedCertificateInfo() {
		init();
	}

	/**
	 * Keeps the given references without checking them; encode is where a null is reported.
	 */
	public ExtendedCertificateInfo(CMSVersion version_, Certificate certificate_, UnauthAttributes attributes_) {
		version = version_;
		certificate = certificate_;
		attributes = attributes_;
	}

	/**
	 * Clears every field; decode relies on this so a decode that throws midway leaves no stale
	 * values from a previous one.
	 */
	public void init() {
		version = null;
		certificate = null;
		attributes = null;
	}

	/**
	 * False for null or a non-matching class; otherwise each pair of fields must be equal or both
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExtendedCertificateInfo)) {
			return false;
		}
		ExtendedCertificateInfo other = (ExtendedCertificateInfo) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(certificate, other.certificate)
				&& Objects.equals(attributes, other.attributes);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, certificate, attributes);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Either reads the SEQUENCE header here or takes the length from a caller that already
		// consumed an outer tag.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 2 is INTEGER, the form the version number takes.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			certificate = new Certificate();
			certificate.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certificate");
		}
		// Unlike the first two fields, the attributes have their own tag (SET), yet they are still
		// required, and their absence throws.
		if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
			attributes = new UnauthAttributes();
			attributes.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "attributes");
		}
		// Leftover content that starts with the INTEGER, SEQUENCE or SET tag means a duplicate or
		// misordered field, so decoding fails.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 32, 17)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker that closes an indefinite-length encoding.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Encodes from the last field to the first; an exception is thrown at the first null field
		// met in that order, which is attributes when all are null.
		if (attributes != null) {
			len += attributes.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("attributes");
		}
		if (certificate != null) {
			len += certificate.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certificate");
		}
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
		}
		// The outer header is added only when explicit, using the summed content length.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (version != null) {
			version.print(_out, "version", _level + 1);
		}
		if (certificate != null) {
			certificate.print(_out, "certificate", _level + 1);
		}
		if (attributes != null) {
			attributes.print(_out, "attributes", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
