/*
 * Describes a CMS key-agreement recipient, whose originator and optional user keying material each
 * sit inside an explicit context-specific wrapper ([0] and [1]), and converts it to and from BER.
 * decode reads the fields in schema order. For each wrapper it matches the outer tag, lets the
 * inner type read its own tag, and then closes an indefinite-length wrapper. ukm may be missing
 * and stays null, while every other field is required. encode builds each wrapped value first and
 * then its wrapper header, working in reverse field order.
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
 * This class corresponds to ASN.1 type KeyAgreeRecipientInfo: SEQUENCE {version CMSVersion, originator [0] EXPLICIT OriginatorIdentifierOrKey, ukm [1] EXPLICIT
 * UserKeyingMaterial OPTIONAL, keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier, recipientEncryptedKeys RecipientEncryptedKeys}
 */
public class KeyAgreeRecipientInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	/**
	 * Encoded inside an explicit [0] wrapper.
	 */
	public OriginatorIdentifierOrKey originator;

	/**
	 * Optional, encoded inside an explicit [1] wrapper; null means absent.
	 */
	public Asn1OctetString ukm;  // optional

	public AlgorithmIdentifier keyEncryptionAlgorithm;

	public RecipientEncryptedKeys recipientEncryptedKeys;

	public KeyAgreeRecipientInfo() {
		init();
	}

	/**
	 * Assigns all five references directly; ukm may be null, but the others must be set before
	 * encode.
	 */
	public KeyAgreeRecipientInfo(CMSVersion version_, OriginatorIdentifierOrKey originator_, Asn1OctetString ukm_, AlgorithmIdentifier keyEncryptionAlgorithm_, RecipientEncryptedKeys recipientEncryptedKeys_) {
		version = version_;
		originator = originator_;
		ukm = ukm_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		recipientEncryptedKeys = recipientEncryptedKeys_;
	}

	/**
	 * Clears every field so an absent ukm reads back as null after decode.
	 */
	public void init() {
		version = null;
		originator = null;
		ukm = null;
		keyEncryptionAlgorithm = null;
		recipientEncryptedKeys = null;
	}

	/**
	 * False for null or another class; otherwise all five fields must be equal, with null matching
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KeyAgreeRecipientInfo)) {
			return false;
		}
		KeyAgreeRecipientInfo other = (KeyAgreeRecipientInfo) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(originator, other.originator)
				&& Objects.equals(ukm, other.ukm)
				&& Objects.equals(keyEncryptionAlgorithm, other.keyEncryptionAlgorithm)
				&& Objects.equals(recipientEncryptedKeys, other.recipientEncryptedKeys);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, originator, ukm, keyEncryptionAlgorithm, recipientEncryptedKeys);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Takes the content length from the SEQUENCE header when explicit, or from the caller
		// otherwise.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Version INTEGER (universal tag 2), required first.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		// Class 128 is context-specific; the constructed [0] tag is the explicit wrapper, and the
		// inner decode, called with explicit true, reads the originator's own tag.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			originator = new OriginatorIdentifierOrKey();
			originator.decode(buffer, true, elemLen.value);
			// An indefinite-length wrapper has its own end-of-contents marker after the inner
			// value, which must be consumed before the next field is matched.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, "originator");
		}
		// ukm is optional: when [1] is not next, ukm stays null and decoding moves on to the
		// algorithm.
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			ukm = new Asn1OctetString();
			ukm.decode(buffer, true, elemLen.value);
			// Closes an indefinite-length [1] wrapper the same way as for the originator.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// The algorithm and recipientEncryptedKeys both carry the SEQUENCE tag, so the first is
		// always the algorithm and the second the key list.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			keyEncryptionAlgorithm = new AlgorithmIdentifier();
			keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			recipientEncryptedKeys = new RecipientEncryptedKeys();
			recipientEncryptedKeys.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "recipientEncryptedKeys");
		}
		// A leftover INTEGER, [0], [1] or SEQUENCE tag means a field was repeated or misplaced.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Reads the end-of-contents marker of an indefinite-length outer SEQUENCE.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Encoding runs from last field to first, adding each byte count to len.
		if (recipientEncryptedKeys != null) {
			len += recipientEncryptedKeys.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("recipientEncryptedKeys");
		}
		if (keyEncryptionAlgorithm != null) {
			len += keyEncryptionAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
		}
		if (ukm != null) {
			// The inner value is written first and its [1] header after, sized by the inner
			// length; both counts go into len. Example: a 20-byte encoded OCTET STRING gets a
			// 2-byte header, adding 22.
			int elemLen = ukm.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (originator != null) {
			// The originator is wrapped in [0] the same way, and it is required.
			int elemLen = originator.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		} else {
			throw new Asn1MissingRequiredException("originator");
		}
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
		}
		// The outer header, added only when explicit, covers the wrapper headers as well as the
		// field content.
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
		if (originator != null) {
			originator.print(_out, "originator", _level + 1);
		}
		if (ukm != null) {
			ukm.print(_out, "ukm", _level + 1);
		}
		if (keyEncryptionAlgorithm != null) {
			keyEncryptionAlgorithm.print(_out, "keyEncryptionAlgorithm", _level + 1);
		}
		if (recipientEncryptedKeys != null) {
			recipientEncryptedKeys.print(_out, "recipientEncryptedKeys", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
