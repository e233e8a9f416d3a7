/*
 * Pairs a hash algorithm identifier with the octet string holding a hashed message, and both are
 * required. decode reads them in that order, each under its own universal tag, throwing if either
 * is missing or if either tag comes again after them. encode likewise throws when a field is null,
 * and writes hashedMessage before hashAlgorithm because the encode buffer fills from its end
 * backwards. equals and hashCode both combine the two fields, so they agree with each other.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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
 * This class corresponds to ASN.1 type MessageImprint: SEQUENCE {hashAlgorithm AlgorithmIdentifier, hashedMessage OCTET STRING}
 */
public class MessageImprint extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;

	public Asn1OctetString hashedMessage;

	public MessageImprint() {
		init();
	}

	/**
	 * Keeps the two given references as they are.
	 */
	public MessageImprint(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashedMessage_) {
		hashAlgorithm = hashAlgorithm_;
		hashedMessage = hashedMessage_;
	}

	/** Flag the package's types read in their decode and encode; stays false. */
	public static boolean controlFlag;

	/**
	 * Wraps the raw hash bytes in an Asn1OctetString so callers need not build one.
	 */
	public MessageImprint(AlgorithmIdentifier hashAlgorithm_, byte[] hashedMessage_) {
		hashAlgorithm = hashAlgorithm_;
		hashedMessage = new Asn1OctetString(hashedMessage_);
	}

	public void init() {
		hashAlgorithm = null;
		hashedMessage = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MessageImprint)) {
			return false;
		}
		MessageImprint other = (MessageImprint) obj;
		return Objects.equals(hashAlgorithm, other.hashAlgorithm)
				&& Objects.equals(hashedMessage, other.hashedMessage);
	}

	@Override
	public int hashCode() {
		return Objects.hash(hashAlgorithm, hashedMessage);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears both fields so that a value from an earlier decode does not stay behind.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal constructed tag 16 is the SEQUENCE tag an AlgorithmIdentifier starts with; it
		// is only peeked, so hashAlgorithm.decode reads it itself.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			// A missing algorithm stops decoding here, before hashedMessage is looked at.
			throw new Asn1MissingRequiredException(buffer, "hashAlgorithm");
		}
		// Universal primitive tag 4 is OCTET STRING; it is also only peeked, so the octet string
		// decodes with explicit true.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			hashedMessage = new Asn1OctetString();
			hashedMessage.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "hashedMessage");
		}
		// Example: a second OCTET STRING after hashedMessage matches the second test and raises
		// SeqOrderException.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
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
		// Written first so it ends up after hashAlgorithm in the output.
		if (hashedMessage != null) {
			len += hashedMessage.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("hashedMessage");
		}
		// hashedMessage may already be in the buffer when this throws for a null algorithm, since
		// the check comes after it is written.
		if (hashAlgorithm != null) {
			len += hashAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("hashAlgorithm");
		}
		// The header's length is the sum of both fields' encodings.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		// Null fields are skipped, so a partly filled instance can still be printed.
		if (hashAlgorithm != null) {
			hashAlgorithm.print(_out, "hashAlgorithm", _level + 1);
		}
		if (hashedMessage != null) {
			hashedMessage.print(_out, "hashedMessage", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
