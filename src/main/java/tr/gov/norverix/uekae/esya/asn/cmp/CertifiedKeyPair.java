/*
 * Maps a certificate paired with an optional encrypted private key and optional publication info
 * to and from BER. The two optional fields sit inside explicit context tags [0] and [1], so decode
 * unwraps them and encode adds the wrapper around each field's own encoding. decode clears the
 * fields, requires the certOrEncCert choice, takes each optional field only if its tag comes next,
 * and rejects a repeated [0] or [1] afterwards. encode writes the fields last to first and fails
 * when certOrEncCert is null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type CertifiedKeyPair: SEQUENCE {certOrEncCert CertOrEncCert, privateKey [0] EncryptedValue OPTIONAL, publicationInfo [1]
 * PKIPublicationInfo OPTIONAL} (explicit tags)
 */
public class CertifiedKeyPair extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertOrEncCert certOrEncCert;

	public EncryptedValue privateKey;  // optional

	public PKIPublicationInfo publicationInfo;  // optional

	public CertifiedKeyPair() {
		init();
	}

	public CertifiedKeyPair(CertOrEncCert certOrEncCert_, EncryptedValue privateKey_, PKIPublicationInfo publicationInfo_) {
		certOrEncCert = certOrEncCert_;
		privateKey = privateKey_;
		publicationInfo = publicationInfo_;
	}

	public void init() {
		certOrEncCert = null;
		privateKey = null;
		publicationInfo = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CertifiedKeyPair)) {
			return false;
		}
		CertifiedKeyPair other = (CertifiedKeyPair) obj;
		return Objects.equals(certOrEncCert, other.certOrEncCert)
				&& Objects.equals(privateKey, other.privateKey)
				&& Objects.equals(publicationInfo, other.publicationInfo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certOrEncCert, privateKey, publicationInfo);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The choice is recognised by peeking at [0] or [1] without consuming it, because the
		// CertOrEncCert decoder reads its own tag. Since privateKey also uses [0], the first
		// context tag in the sequence is always taken as the choice.
		if (!context.expired() && isTagOfcertOrEncCert(buffer.peekTag())) {
			certOrEncCert = new CertOrEncCert();
			certOrEncCert.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certOrEncCert");
		}
		// The final true marks [0] as an explicit wrapper consumed here. The wrapper's own length,
		// not the inner one, decides whether an end-of-contents marker must follow the inner
		// value.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			privateKey = new EncryptedValue();
			privateKey.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			publicationInfo = new PKIPublicationInfo();
			publicationInfo.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// A [0] or [1] still present at this point is a second privateKey or publicationInfo, or
		// one that came out of order (for example [1] followed by [0]), and is refused.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Lists the tags of the CertOrEncCert options as this class accepts them; it has to stay in
	 * step with that choice's own decoder.
	 */
	private static boolean isTagOfcertOrEncCert(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 32, 0) ||
				tag.equals((short) 128, (short) 32, 1);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Each optional value is encoded first and then given its constructed [n] tag with the
		// inner length. A 40-byte publicationInfo, for example, gains a 2-byte wrapper header, for
		// 42 in all.
		if (publicationInfo != null) {
			int elemLen = publicationInfo.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (privateKey != null) {
			int elemLen = privateKey.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// No wrapper is added here because the choice writes its own option tag.
		if (certOrEncCert != null) {
			len += certOrEncCert.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certOrEncCert");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (certOrEncCert != null) {
			certOrEncCert.print(_out, "certOrEncCert", _level + 1);
		}
		if (privateKey != null) {
			privateKey.print(_out, "privateKey", _level + 1);
		}
		if (publicationInfo != null) {
			publicationInfo.print(_out, "publicationInfo", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
