/*
 * Converts the pair that identifies an OCSP response, the responder and the time the response was
 * produced, between a Java object and a BER SEQUENCE. decode first takes the responder choice,
 * found by peeking for a constructed context tag [1] or [2], and then reads a GeneralizedTime.
 * encode writes the two fields in reverse and then prefixes the SEQUENCE header. Both fields are
 * required, so a missing one throws Asn1MissingRequiredException in either direction.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type OcspIdentifier: SEQUENCE {ocspResponderID ResponderID, producedAt GeneralizedTime}
 */
public class OcspIdentifier extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public ResponderID ocspResponderID;

	public Asn1GeneralizedTime producedAt;

	public OcspIdentifier() {
		init();
	}

	/**
	 * Keeps the caller's references directly, with no checks; init does not run on this path.
	 */
	public OcspIdentifier(ResponderID ocspResponderID_, Asn1GeneralizedTime producedAt_) {
		ocspResponderID = ocspResponderID_;
		producedAt = producedAt_;
	}

	public void init() {
		ocspResponderID = null;
		producedAt = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OcspIdentifier)) {
			return false;
		}
		OcspIdentifier other = (OcspIdentifier) obj;
		return Objects.equals(ocspResponderID, other.ocspResponderID)
				&& Objects.equals(producedAt, other.producedAt);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ocspResponderID, producedAt);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// explicit decides whether the SEQUENCE tag is read here or was already consumed by the
		// caller, who then supplies the content length.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The responder field is a choice, so its first tag is only peeked; ResponderID.decode
		// reads that tag itself.
		if (!context.expired() && isTagOfocspResponderID(buffer.peekTag())) {
			ocspResponderID = new ResponderID();
			ocspResponderID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "ocspResponderID");
		}
		// Universal tag 24, primitive form: GeneralizedTime.
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			producedAt = new Asn1GeneralizedTime();
			producedAt.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "producedAt");
		}
		// Any remaining element tagged [1], [2] or 24 duplicates or misplaces a field and is
		// rejected; other trailing tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 128, (short) 32, 2) ||
					tag.equals((short) 0, (short) 0, 24)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Matches only the constructed forms of context tags [1] and [2]; a primitive [1] returns
	 * false.
	 */
	private static boolean isTagOfocspResponderID(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 32, 1) ||
				tag.equals((short) 128, (short) 32, 2);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// producedAt enters the back-filled buffer first, so that when read front to back
		// ocspResponderID precedes it.
		if (producedAt != null) {
			len += producedAt.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("producedAt");
		}
		if (ocspResponderID != null) {
			len += ocspResponderID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("ocspResponderID");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Nested block output; an absent field produces no line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (ocspResponderID != null) {
			ocspResponderID.print(_out, "ocspResponderID", _level + 1);
		}
		if (producedAt != null) {
			producedAt.print(_out, "producedAt", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
