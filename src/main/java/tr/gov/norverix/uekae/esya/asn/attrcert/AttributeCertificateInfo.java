/*
 * Models the to-be-signed body of an attribute certificate: seven required elements followed by
 * two optional ones. Decode walks the elements in schema order through one decode context. It
 * throws Asn1MissingRequiredException at the first missing required element and leaves an absent
 * optional field null. Encode runs the same sequence backwards into the back-filled buffer. The
 * issuer is a CHOICE, so its presence is tested with isTagOfissuer rather than a single tag match.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type AttributeCertificateInfo: SEQUENCE {version AttCertVersion (INTEGER {v2(1)}), holder Holder, issuer AttCertIssuer, signature
 * AlgorithmIdentifier, serialNumber CertificateSerialNumber, attrCertValidityPeriod AttCertValidityPeriod, attributes SEQUENCE OF
 * Attribute, issuerUniqueID UniqueIdentifier OPTIONAL, extensions Extensions OPTIONAL}
 */
public class AttributeCertificateInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1Integer version;

	public Holder holder;

	public AttCertIssuer issuer;

	public AlgorithmIdentifier signature;

	public Asn1BigInteger serialNumber;

	public AttCertValidityPeriod attrCertValidityPeriod;

	public AttributeCertificateInfo_attributes attributes;

	/**
	 * Left out of the encoding when null. Decode leaves it null if the element after attributes is
	 * not a BIT STRING.
	 */
	public Asn1BitString issuerUniqueID;  // optional

	/**
	 * Also skipped on encode when null. Decode fills it only from a SEQUENCE tag that follows
	 * attributes.
	 */
	public Extensions extensions;  // optional

	public AttributeCertificateInfo() {
		init();
	}

	/**
	 * Takes every field as given, and the optional ones may be null; no field is checked until
	 * encode.
	 */
	public AttributeCertificateInfo(Asn1Integer version_, Holder holder_, AttCertIssuer issuer_, AlgorithmIdentifier signature_, Asn1BigInteger serialNumber_, AttCertValidityPeriod attrCertValidityPeriod_, AttributeCertificateInfo_attributes attributes_, Asn1BitString issuerUniqueID_, Extensions extensions_) {
		version = version_;
		holder = holder_;
		issuer = issuer_;
		signature = signature_;
		serialNumber = serialNumber_;
		attrCertValidityPeriod = attrCertValidityPeriod_;
		attributes = attributes_;
		issuerUniqueID = issuerUniqueID_;
		extensions = extensions_;
	}

	public void init() {
		version = null;
		holder = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attrCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}

	/**
	 * Compares field by field with Objects.equals, so a null field matches only a null field.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttributeCertificateInfo)) {
			return false;
		}
		AttributeCertificateInfo other = (AttributeCertificateInfo) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(holder, other.holder)
				&& Objects.equals(issuer, other.issuer)
				&& Objects.equals(signature, other.signature)
				&& Objects.equals(serialNumber, other.serialNumber)
				&& Objects.equals(attrCertValidityPeriod, other.attrCertValidityPeriod)
				&& Objects.equals(attributes, other.attributes)
				&& Objects.equals(issuerUniqueID, other.issuerUniqueID)
				&& Objects.equals(extensions, other.extensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, holder, issuer, signature, serialNumber, attrCertValidityPeriod, attributes, issuerUniqueID, extensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clearing first matters because the optional fields are only assigned when present;
		// without it, a reused object would keep a stale issuerUniqueID or extensions.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tag (0, 0, 2) is a universal INTEGER, used for version and again later for serialNumber.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new Asn1Integer();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			holder = new Holder();
			holder.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "holder");
		}
		// The issuer tag is only peeked, not consumed. AttCertIssuer.decode reads the tag itself
		// and does not use the explicit flag or length passed to it.
		if (!context.expired() && isTagOfissuer(buffer.peekTag())) {
			issuer = new AttCertIssuer();
			issuer.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "issuer");
		}
		// signature, attrCertValidityPeriod and attributes share the SEQUENCE tag, as do holder
		// and extensions, so each match relies on the elements arriving in order.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signature = new AlgorithmIdentifier();
			signature.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "serialNumber");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			attrCertValidityPeriod = new AttCertValidityPeriod();
			attrCertValidityPeriod.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "attrCertValidityPeriod");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			attributes = new AttributeCertificateInfo_attributes();
			attributes.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "attributes");
		}
		// This field is optional, so a non-matching tag just skips it without error.
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			issuerUniqueID = new Asn1BitString();
			issuerUniqueID.decode(buffer, true, elemLen.value);
		}
		// Reached only after attributes, so a SEQUENCE here can only be extensions.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			extensions = new Extensions();
			extensions.decode(buffer, true, elemLen.value);
		}
		// Any remaining element whose tag could belong to a field of this type (INTEGER, SEQUENCE,
		// constructed [0] or BIT STRING) means fields arrived out of order or repeated. Other tags
		// are left unread.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Matches either issuer option: a SEQUENCE for v1Form GeneralNames or a constructed [0] for
	 * v2Form.
	 */
	private static boolean isTagOfissuer(Asn1Tag tag) {
		return tag.equals((short) 0, (short) 32, 16) ||
				tag.equals((short) 128, (short) 32, 0);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// The optional fields come first here because encoding runs backwards, which leaves them
		// at the end of the output; a null optional field is simply left out.
		if (extensions != null) {
			len += extensions.encode(buffer, true);
		}
		if (issuerUniqueID != null) {
			len += issuerUniqueID.encode(buffer, true);
		}
		if (attributes != null) {
			len += attributes.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("attributes");
		}
		if (attrCertValidityPeriod != null) {
			len += attrCertValidityPeriod.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("attrCertValidityPeriod");
		}
		if (serialNumber != null) {
			len += serialNumber.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("serialNumber");
		}
		if (signature != null) {
			len += signature.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signature");
		}
		if (issuer != null) {
			len += issuer.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("issuer");
		}
		if (holder != null) {
			len += holder.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("holder");
		}
		// version is written last so that it ends up first; any required field that is null throws
		// instead of being written.
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
		}
		// For example, if the present fields total 300 bytes, the length needs a 0x82 prefix and
		// two bytes, so with the tag the header adds 4 and 304 is returned.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Prints each present field in schema order, one level deeper than the enclosing brace.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (version != null) {
			version.print(_out, "version", _level + 1);
		}
		if (holder != null) {
			holder.print(_out, "holder", _level + 1);
		}
		if (issuer != null) {
			issuer.print(_out, "issuer", _level + 1);
		}
		if (signature != null) {
			signature.print(_out, "signature", _level + 1);
		}
		if (serialNumber != null) {
			serialNumber.print(_out, "serialNumber", _level + 1);
		}
		if (attrCertValidityPeriod != null) {
			attrCertValidityPeriod.print(_out, "attrCertValidityPeriod", _level + 1);
		}
		if (attributes != null) {
			attributes.print(_out, "attributes", _level + 1);
		}
		if (issuerUniqueID != null) {
			issuerUniqueID.print(_out, "issuerUniqueID", _level + 1);
		}
		if (extensions != null) {
			extensions.print(_out, "extensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
