/*
 * Converts a BER SEQUENCE of one required status list and two optional lists wrapped in context
 * tags [0] and [1]. decode reads the status list, then each optional list only if its own context
 * tag comes next. It consumes the wrapper first and then any wrapper end-of-contents marker.
 * encode works in reverse, writing each optional list followed by its wrapper tag, then the status
 * list and the outer header.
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

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type RevRepContent: SEQUENCE {status SEQUENCE SIZE (1..MAX) OF PKIStatusInfo, revCerts [0] SEQUENCE SIZE (1..MAX) OF CertId
 * OPTIONAL, crls [1] SEQUENCE SIZE (1..MAX) OF CertificateList OPTIONAL} (explicit tags)
 */
public class RevRepContent extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public RevRepContent_status status;

	public RevRepContent_revCerts revCerts;  // optional

	public RevRepContent_crls crls;  // optional

	public RevRepContent() {
		init();
	}

	public RevRepContent(RevRepContent_status status_, RevRepContent_revCerts revCerts_, RevRepContent_crls crls_) {
		status = status_;
		revCerts = revCerts_;
		crls = crls_;
	}

	public void init() {
		status = null;
		revCerts = null;
		crls = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RevRepContent)) {
			return false;
		}
		RevRepContent other = (RevRepContent) obj;
		return Objects.equals(status, other.status)
				&& Objects.equals(revCerts, other.revCerts)
				&& Objects.equals(crls, other.crls);
	}

	@Override
	public int hashCode() {
		return Objects.hash(status, revCerts, crls);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Clears all three fields first, so absent optional lists are null after decoding.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Matched by the universal SEQUENCE tag. It must come first, before either context-tagged
		// list.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			status = new RevRepContent_status();
			status.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "status");
		}
		// Class 128 is context-specific, form 32 is constructed and the id is 0. The true flag
		// consumes the [0] wrapper tag and length, so the inner list decode then reads its own
		// SEQUENCE tag.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			revCerts = new RevRepContent_revCerts();
			revCerts.decode(buffer, true, elemLen.value);
			// A wrapper with indefinite length carries its own end-of-contents marker after the
			// inner list, separate from any outer one.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// The [1] list is checked only after [0]. If [1] appears before [0], [0] is left unread
		// and then triggers the order error below.
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			crls = new RevRepContent_crls();
			crls.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// A remaining tag equal to any of the three field tags means a repeated or misplaced
		// element.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1)) {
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
		// The wrapper's length is the inner list's full encoded size. Example: a 50-byte list gets
		// a 2-byte [1] header, adding 52 to len.
		if (crls != null) {
			int elemLen = crls.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (revCerts != null) {
			int elemLen = revCerts.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// Written last, so that in the output it precedes both optional lists, matching the order
		// decode expects.
		if (status != null) {
			len += status.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("status");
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
		if (status != null) {
			status.print(_out, "status", _level + 1);
		}
		if (revCerts != null) {
			revCerts.print(_out, "revCerts", _level + 1);
		}
		if (crls != null) {
			crls.print(_out, "crls", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
