/*
 * Converts a recipient entry to and from BER: a version, an optional key-derivation algorithm
 * under implicit context tag [0], the key-encryption algorithm and the encrypted key. decode
 * matches the four fields strictly in that order and skips only the optional one when its tag is
 * absent. After the last field it rejects a leftover element that carries a known field tag.
 * encode walks the fields backwards because the encode buffer grows from the end.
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
 * This class corresponds to ASN.1 type PasswordRecipientInfo: SEQUENCE {version CMSVersion, keyDerivationAlgorithm [0] IMPLICIT KeyDerivationAlgorithmIdentifier
 * OPTIONAL, keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier, encryptedKey EncryptedKey}
 */
public class PasswordRecipientInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	/**
	 * Null means absent: decode leaves it null when no [0] tag follows the version, and encode
	 * then writes nothing for it.
	 */
	public AlgorithmIdentifier keyDerivationAlgorithm;  // optional

	public AlgorithmIdentifier keyEncryptionAlgorithm;

	public Asn1OctetString encryptedKey;

	/**
	 * All four fields start null; encode requires every one of them except keyDerivationAlgorithm.
	 */
	public PasswordRecipientInfo() {
		init();
	}

	public PasswordRecipientInfo(CMSVersion version_, AlgorithmIdentifier keyDerivationAlgorithm_, AlgorithmIdentifier keyEncryptionAlgorithm_, Asn1OctetString encryptedKey_) {
		version = version_;
		keyDerivationAlgorithm = keyDerivationAlgorithm_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = encryptedKey_;
	}

	public void init() {
		version = null;
		keyDerivationAlgorithm = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PasswordRecipientInfo)) {
			return false;
		}
		PasswordRecipientInfo other = (PasswordRecipientInfo) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(keyDerivationAlgorithm, other.keyDerivationAlgorithm)
				&& Objects.equals(keyEncryptionAlgorithm, other.keyEncryptionAlgorithm)
				&& Objects.equals(encryptedKey, other.encryptedKey);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, keyDerivationAlgorithm, keyEncryptionAlgorithm, encryptedKey);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears all fields first so that an absent optional field ends up null rather than
		// keeping an earlier value.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 2 is INTEGER, read here as the version.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		// Context class, constructed, tag 0: because the tag is IMPLICIT it replaces the
		// AlgorithmIdentifier's own SEQUENCE tag, so the contents are decoded with explicit false
		// and with the length taken from the [0] header.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			keyDerivationAlgorithm = new AlgorithmIdentifier();
			keyDerivationAlgorithm.decode(buffer, false, elemLen.value);
			// The implicit decode does not read a closing marker, so an indefinite-length [0]
			// element needs its end-of-contents marker consumed here before the next field is
			// matched.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Universal constructed tag 16 is SEQUENCE, the outer tag of an AlgorithmIdentifier.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			keyEncryptionAlgorithm = new AlgorithmIdentifier();
			keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
		}
		// Universal tag 4 is OCTET STRING.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			encryptedKey = new Asn1OctetString();
			encryptedKey.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "encryptedKey");
		}
		// If bytes remain and they start with any of this type's field tags, a field was repeated
		// or out of order, such as a second version after encryptedKey.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 4)) {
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
		if (encryptedKey != null) {
			len += encryptedKey.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("encryptedKey");
		}
		if (keyEncryptionAlgorithm != null) {
			len += keyEncryptionAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
		}
		// The [0] header is written after the contents because the buffer fills from the end. For
		// example, a 15-byte algorithm body gets a one-byte tag and a one-byte length, adding 17
		// to len.
		if (keyDerivationAlgorithm != null) {
			int elemLen = keyDerivationAlgorithm.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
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
		if (version != null) {
			version.print(_out, "version", _level + 1);
		}
		if (keyDerivationAlgorithm != null) {
			keyDerivationAlgorithm.print(_out, "keyDerivationAlgorithm", _level + 1);
		}
		if (keyEncryptionAlgorithm != null) {
			keyEncryptionAlgorithm.print(_out, "keyEncryptionAlgorithm", _level + 1);
		}
		if (encryptedKey != null) {
			encryptedKey.print(_out, "encryptedKey", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
