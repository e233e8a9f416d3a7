/*
 * Holds the six SignedData fields and converts them between BER and objects. decode walks the
 * fields in schema order. It requires the four mandatory ones, detects the optional [0]
 * certificates and [1] crls by tag, and rejects a trailing element whose tag belongs to an earlier
 * field. encode writes the fields in reverse order because each write goes in front of what the
 * buffer already holds. decode calls init first, so a reused instance keeps nothing from a
 * previous message.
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

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type SignedData: SEQUENCE {version CMSVersion, digestAlgorithms DigestAlgorithmIdentifiers, encapContentInfo
 * EncapsulatedContentInfo, certificates [0] IMPLICIT CertificateSet OPTIONAL, crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 * signerInfos SignerInfos}
 */
public class SignedData extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	public DigestAlgorithmIdentifiers digestAlgorithms;

	public EncapsulatedContentInfo encapContentInfo;

	/**
	 * Null means absent. encode then writes no [0] element, and decode leaves this null when the
	 * next tag is not a constructed [0].
	 */
	public CertificateSet certificates;  // optional

	public RevocationInfoChoices crls;  // optional

	public SignerInfos signerInfos;

	public SignedData() {
		init();
	}

	public SignedData(CMSVersion version_, DigestAlgorithmIdentifiers digestAlgorithms_, EncapsulatedContentInfo encapContentInfo_, CertificateSet certificates_, RevocationInfoChoices crls_, SignerInfos signerInfos_) {
		version = version_;
		digestAlgorithms = digestAlgorithms_;
		encapContentInfo = encapContentInfo_;
		certificates = certificates_;
		crls = crls_;
		signerInfos = signerInfos_;
	}

	public void init() {
		version = null;
		digestAlgorithms = null;
		encapContentInfo = null;
		certificates = null;
		crls = null;
		signerInfos = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SignedData)) {
			return false;
		}
		SignedData other = (SignedData) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(digestAlgorithms, other.digestAlgorithms)
				&& Objects.equals(encapContentInfo, other.encapContentInfo)
				&& Objects.equals(certificates, other.certificates)
				&& Objects.equals(crls, other.crls)
				&& Objects.equals(signerInfos, other.signerInfos);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, digestAlgorithms, encapContentInfo, certificates, crls, signerInfos);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tag triples are class, form and number. (0, 0, 2) is a universal primitive INTEGER, (0,
		// 32, 17) a constructed SET and (0, 32, 16) a constructed SEQUENCE. For these fields the
		// child decode is called with explicit true.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
			digestAlgorithms = new DigestAlgorithmIdentifiers();
			digestAlgorithms.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			encapContentInfo = new EncapsulatedContentInfo();
			encapContentInfo.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "encapContentInfo");
		}
		// (128, 32, 0) is a context-specific constructed [0]. Its implicit tag replaces
		// CertificateSet's own, so the child decodes only the content, with explicit false and the
		// length found here. The end-of-contents marker of an indefinite length must therefore be
		// matched here.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			certificates = new CertificateSet();
			certificates.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			crls = new RevocationInfoChoices();
			crls.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
			signerInfos = new SignerInfos();
			signerInfos.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signerInfos");
		}
		// An element left after signerInfos whose tag belongs to an earlier field means the fields
		// came out of order, for example a second INTEGER version. An element with any other tag
		// raises no error at this point.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 17) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Only an explicitly tagged, indefinite-length SEQUENCE owns an end-of-contents marker
		// here. With explicit false, the caller that read the implicit tag matches it.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Fields are written last-first. Each encode call puts its bytes before what is already in
		// the buffer, so signerInfos goes in first and ends up last, and version ends up at the
		// start.
		if (signerInfos != null) {
			len += signerInfos.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signerInfos");
		}
		if (crls != null) {
			int elemLen = crls.encode(buffer, false);
			// The content length is known only once the content is written, so the [1] header is
			// prepended afterwards and its size added to len. For example, 200 content bytes get
			// the 3-byte header A1 81 C8, giving 203.
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (certificates != null) {
			int elemLen = certificates.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (encapContentInfo != null) {
			len += encapContentInfo.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("encapContentInfo");
		}
		if (digestAlgorithms != null) {
			len += digestAlgorithms.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("digestAlgorithms");
		}
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
		}
		if (explicit) {
			// len now covers every field encoding, which is exactly the SEQUENCE content length.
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
		if (digestAlgorithms != null) {
			digestAlgorithms.print(_out, "digestAlgorithms", _level + 1);
		}
		if (encapContentInfo != null) {
			encapContentInfo.print(_out, "encapContentInfo", _level + 1);
		}
		if (certificates != null) {
			certificates.print(_out, "certificates", _level + 1);
		}
		if (crls != null) {
			crls.print(_out, "crls", _level + 1);
		}
		if (signerInfos != null) {
			signerInfos.print(_out, "signerInfos", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
