/*
 * Holds the seven SignerInfo fields and converts them between BER and objects. decode reads the
 * fields in schema order: it picks out sid by peeking at its tag, treats [0] signedAttrs and [1]
 * unsignedAttrs as optional, and throws when a mandatory field is absent. It then rejects a
 * leftover element whose tag belongs to an earlier field. encode emits the fields last-first into
 * a buffer that grows toward its front, wrapping the two attribute sets in implicit context tags.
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
 * This class corresponds to ASN.1 type SignerInfo: SEQUENCE {version CMSVersion, sid SignerIdentifier, digestAlgorithm DigestAlgorithmIdentifier, signedAttrs
 * [0] IMPLICIT SignedAttributes OPTIONAL, signatureAlgorithm SignatureAlgorithmIdentifier, signature SignatureValue, unsignedAttrs
 * [1] IMPLICIT UnsignedAttributes OPTIONAL}
 */
public class SignerInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	public SignerIdentifier sid;

	public AlgorithmIdentifier digestAlgorithm;

	/**
	 * Null means absent. When present, SignedAttributes.encode requires at least one attribute.
	 */
	public SignedAttributes signedAttrs;  // optional

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1OctetString signature;

	public UnsignedAttributes unsignedAttrs;  // optional

	public SignerInfo() {
		init();
	}

	public SignerInfo(CMSVersion version_, SignerIdentifier sid_, AlgorithmIdentifier digestAlgorithm_, SignedAttributes signedAttrs_, AlgorithmIdentifier signatureAlgorithm_, Asn1OctetString signature_, UnsignedAttributes unsignedAttrs_) {
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
		unsignedAttrs = unsignedAttrs_;
	}

	public void init() {
		version = null;
		sid = null;
		digestAlgorithm = null;
		signedAttrs = null;
		signatureAlgorithm = null;
		signature = null;
		unsignedAttrs = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SignerInfo)) {
			return false;
		}
		SignerInfo other = (SignerInfo) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(sid, other.sid)
				&& Objects.equals(digestAlgorithm, other.digestAlgorithm)
				&& Objects.equals(signedAttrs, other.signedAttrs)
				&& Objects.equals(signatureAlgorithm, other.signatureAlgorithm)
				&& Objects.equals(signature, other.signature)
				&& Objects.equals(unsignedAttrs, other.unsignedAttrs);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clearing first means an optional field not found in this message stays null instead of
		// keeping a value from an earlier decode on the same object.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		// sid is a choice, so it is recognised by peeking: isTagOfsid accepts either alternative's
		// tag and SignerIdentifier then decodes the choice. An exhausted context or any other tag
		// counts as the mandatory field being absent.
		if (!context.expired() && isTagOfsid(buffer.peekTag())) {
			sid = new SignerIdentifier();
			sid.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "sid");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "digestAlgorithm");
		}
		// (128, 32, 0) is a context-specific constructed [0]. The implicit tag is read here, so
		// SignedAttributes gets only the content length. When that length is indefinite, the
		// closing end-of-contents marker is matched here.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			signedAttrs = new SignedAttributes();
			signedAttrs.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Both AlgorithmIdentifier fields share the SEQUENCE tag (0, 32, 16), so only their
		// position tells signatureAlgorithm from digestAlgorithm. The OCTET STRING tag (0, 0, 4)
		// checked next marks the signature.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
		}
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			signature = new Asn1OctetString();
			signature.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			unsignedAttrs = new UnsignedAttributes();
			unsignedAttrs.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// The list holds every tag an earlier field can start with, including both sid
		// alternatives, (0, 32, 16) and (128, 0, 0). Meeting one after unsignedAttrs means
		// elements are repeated or out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 0, 0) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 0, (short) 0, 4) ||
					tag.equals((short) 128, (short) 32, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Returns true for a universal constructed SEQUENCE or a context-specific primitive [0], the
	 * two tags that start a SignerIdentifier here; as leading bytes these are 0x30 and 0x80.
	 */
	private static boolean isTagOfsid(Asn1Tag tag) {
		return tag.equals((short) 0, (short) 32, 16) ||
				tag.equals((short) 128, (short) 0, 0);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Written first because each write goes in front of the previous one. unsignedAttrs, the
		// last field in the SEQUENCE, must be placed first so that version, encoded last, ends up
		// at the start.
		if (unsignedAttrs != null) {
			int elemLen = unsignedAttrs.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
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
		if (signedAttrs != null) {
			int elemLen = signedAttrs.encode(buffer, false);
			// The [0] header is prepended after the content so that its length is known. For
			// example, 90 bytes of attributes get the header A0 5A, adding 2 to len for 92 in all.
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (digestAlgorithm != null) {
			len += digestAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("digestAlgorithm");
		}
		if (sid != null) {
			len += sid.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("sid");
		}
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
		}
		if (explicit) {
			// Adds a SEQUENCE header only for explicit encoding. With explicit false, the caller
			// puts its own tag around the returned content length.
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
		if (sid != null) {
			sid.print(_out, "sid", _level + 1);
		}
		if (digestAlgorithm != null) {
			digestAlgorithm.print(_out, "digestAlgorithm", _level + 1);
		}
		if (signedAttrs != null) {
			signedAttrs.print(_out, "signedAttrs", _level + 1);
		}
		if (signatureAlgorithm != null) {
			signatureAlgorithm.print(_out, "signatureAlgorithm", _level + 1);
		}
		if (signature != null) {
			signature.print(_out, "signature", _level + 1);
		}
		if (unsignedAttrs != null) {
			unsignedAttrs.print(_out, "unsignedAttrs", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
