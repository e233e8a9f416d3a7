/*
 * Maps a complete CMP message (header, body, optional protection bits, optional extra
 * certificates) to and from BER. decode clears the fields, then requires the header SEQUENCE and a
 * body whose tag is one of the 27 PKIBody options. It then takes protection inside an explicit [0]
 * and extraCerts under [1] when present, and rejects known tags left over. encode writes
 * extraCerts, protection, body and header in that order, since the buffer fills backward, and
 * fails if body or header is null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type PKIMessage: SEQUENCE {header PKIHeader, body PKIBody, protection [0] PKIProtection (BIT STRING) OPTIONAL, extraCerts [1]
 * SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL} (explicit tags)
 */
public class PKIMessage extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public PKIHeader header;

	public PKIBody body;

	/**
	 * Kept as a plain BIT STRING; on the wire it sits inside an explicit [0] wrapper that this
	 * class adds and removes.
	 */
	public Asn1BitString protection;  // optional

	/**
	 * Decoded when [1] comes next. The matching call leaves that tag for the PKIMessage_extraCerts
	 * decoder to read, and that type's encode output is added without a further wrapper.
	 */
	public PKIMessage_extraCerts extraCerts;  // optional

	public PKIMessage() {
		init();
	}

	public PKIMessage(PKIHeader header_, PKIBody body_, Asn1BitString protection_, PKIMessage_extraCerts extraCerts_) {
		header = header_;
		body = body_;
		protection = protection_;
		extraCerts = extraCerts_;
	}

	public void init() {
		header = null;
		body = null;
		protection = null;
		extraCerts = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PKIMessage)) {
			return false;
		}
		PKIMessage other = (PKIMessage) obj;
		return Objects.equals(header, other.header)
				&& Objects.equals(body, other.body)
				&& Objects.equals(protection, other.protection)
				&& Objects.equals(extraCerts, other.extraCerts);
	}

	@Override
	public int hashCode() {
		return Objects.hash(header, body, protection, extraCerts);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The header must be the first element and a universal constructed SEQUENCE; anything else
		// fails as a missing header.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			header = new PKIHeader();
			header.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "header");
		}
		// The body's tag is only peeked, because PKIBody.decode reads the option wrapper itself.
		// Body options [0] and [1] share tags with protection and extraCerts, so the first context
		// tag after the header is always taken as the body.
		if (!context.expired() && isTagOfbody(buffer.peekTag())) {
			body = new PKIBody();
			body.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "body");
		}
		// The final true marks [0] as an explicit wrapper consumed here. When its length is
		// indefinite, the closing end-of-contents marker is read after the bit string.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			protection = new Asn1BitString();
			protection.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, false)) {
			extraCerts = new PKIMessage_extraCerts();
			extraCerts.decode(buffer, true, elemLen.value);
		}
		// A recognised tag still present here means a repeated or misplaced field. If extraCerts
		// [1] comes before protection [0], the [1] is taken as extraCerts and the trailing [0]
		// raises Asn1SeqOrderException. Unknown tags are not checked.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 128, (short) 32, 2) ||
					tag.equals((short) 128, (short) 32, 3) ||
					tag.equals((short) 128, (short) 32, 4) ||
					tag.equals((short) 128, (short) 32, 5) ||
					tag.equals((short) 128, (short) 32, 6) ||
					tag.equals((short) 128, (short) 32, 7) ||
					tag.equals((short) 128, (short) 32, 8) ||
					tag.equals((short) 128, (short) 32, 9) ||
					tag.equals((short) 128, (short) 32, 10) ||
					tag.equals((short) 128, (short) 32, 11) ||
					tag.equals((short) 128, (short) 32, 12) ||
					tag.equals((short) 128, (short) 32, 13) ||
					tag.equals((short) 128, (short) 32, 14) ||
					tag.equals((short) 128, (short) 32, 15) ||
					tag.equals((short) 128, (short) 32, 16) ||
					tag.equals((short) 128, (short) 32, 17) ||
					tag.equals((short) 128, (short) 32, 18) ||
					tag.equals((short) 128, (short) 32, 19) ||
					tag.equals((short) 128, (short) 32, 20) ||
					tag.equals((short) 128, (short) 32, 21) ||
					tag.equals((short) 128, (short) 32, 22) ||
					tag.equals((short) 128, (short) 32, 23) ||
					tag.equals((short) 128, (short) 32, 24) ||
					tag.equals((short) 128, (short) 32, 25) ||
					tag.equals((short) 128, (short) 32, 26)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Accepts the 27 constructed context tags [0] to [26] that PKIBody.decode handles. The two
	 * lists must match, or a tag accepted here would reach the choice's invalid-option error
	 * instead of the missing-body one.
	 */
	private static boolean isTagOfbody(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 32, 0) ||
				tag.equals((short) 128, (short) 32, 1) ||
				tag.equals((short) 128, (short) 32, 2) ||
				tag.equals((short) 128, (short) 32, 3) ||
				tag.equals((short) 128, (short) 32, 4) ||
				tag.equals((short) 128, (short) 32, 5) ||
				tag.equals((short) 128, (short) 32, 6) ||
				tag.equals((short) 128, (short) 32, 7) ||
				tag.equals((short) 128, (short) 32, 8) ||
				tag.equals((short) 128, (short) 32, 9) ||
				tag.equals((short) 128, (short) 32, 10) ||
				tag.equals((short) 128, (short) 32, 11) ||
				tag.equals((short) 128, (short) 32, 12) ||
				tag.equals((short) 128, (short) 32, 13) ||
				tag.equals((short) 128, (short) 32, 14) ||
				tag.equals((short) 128, (short) 32, 15) ||
				tag.equals((short) 128, (short) 32, 16) ||
				tag.equals((short) 128, (short) 32, 17) ||
				tag.equals((short) 128, (short) 32, 18) ||
				tag.equals((short) 128, (short) 32, 19) ||
				tag.equals((short) 128, (short) 32, 20) ||
				tag.equals((short) 128, (short) 32, 21) ||
				tag.equals((short) 128, (short) 32, 22) ||
				tag.equals((short) 128, (short) 32, 23) ||
				tag.equals((short) 128, (short) 32, 24) ||
				tag.equals((short) 128, (short) 32, 25) ||
				tag.equals((short) 128, (short) 32, 26);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Encoding runs from the last field back to the first. Only protection is wrapped here, in
		// [0] with its inner length: 130 inner bytes need a tag byte and a two-byte long-form
		// length, 133 in all. body and extraCerts bring their own tags.
		int len = 0;
		if (extraCerts != null) {
			len += extraCerts.encode(buffer, true);
		}
		if (protection != null) {
			int elemLen = protection.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (body != null) {
			len += body.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("body");
		}
		if (header != null) {
			len += header.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("header");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints only the fields that are set, each one level deeper than the message.
		indent(_out, _level);
		_out.println(_varName + " {");
		if (header != null) {
			header.print(_out, "header", _level + 1);
		}
		if (body != null) {
			body.print(_out, "body", _level + 1);
		}
		if (protection != null) {
			protection.print(_out, "protection", _level + 1);
		}
		if (extraCerts != null) {
			extraCerts.print(_out, "extraCerts", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
