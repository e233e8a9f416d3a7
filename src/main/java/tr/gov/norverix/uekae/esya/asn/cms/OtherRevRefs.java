/*
 * Carries revocation references of a kind named by an object identifier, keeping the references
 * themselves as an open type whose content is not interpreted here. decode needs the OID first and
 * then takes the next element whatever its tag. encode writes the open type, then the OID, then
 * the SEQUENCE header. Both fields are required: a null field on encode, or content missing on
 * decode, throws Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type OtherRevRefs: SEQUENCE {otherRevRefType OtherRevRefType, otherRevRefs ANY DEFINED BY otherRevRefType}
 */
public class OtherRevRefs extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier otherRevRefType;

	public Asn1OpenType otherRevRefs;

	public OtherRevRefs() {
		init();
	}

	/**
	 * Both references are kept as given; no check is made until encode.
	 */
	public OtherRevRefs(Asn1ObjectIdentifier otherRevRefType_, Asn1OpenType otherRevRefs_) {
		otherRevRefType = otherRevRefType_;
		otherRevRefs = otherRevRefs_;
	}

	public void init() {
		otherRevRefType = null;
		otherRevRefs = null;
	}

	/**
	 * Two instances are equal when both fields match under Objects.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OtherRevRefs)) {
			return false;
		}
		OtherRevRefs other = (OtherRevRefs) obj;
		return Objects.equals(otherRevRefType, other.otherRevRefType)
				&& Objects.equals(otherRevRefs, other.otherRevRefs);
	}

	@Override
	public int hashCode() {
		return Objects.hash(otherRevRefType, otherRevRefs);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// The content length comes from the SEQUENCE header or from the caller, depending on
		// explicit.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal tag 6, primitive form: the OID naming the reference type.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			otherRevRefType = new Asn1ObjectIdentifier();
			otherRevRefType.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherRevRefType");
		}
		// Whatever element comes next is captured as the open type; only exhausted content counts
		// as missing.
		if (!context.expired()) {
			otherRevRefs = new Asn1OpenType();
			otherRevRefs.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherRevRefs");
		}
		// A second OID in the remaining content is rejected; elements with other tags are left
		// unread.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker required after an indefinite-length SEQUENCE.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// The open type is written first so that, read front to back, the type OID precedes it.
		if (otherRevRefs != null) {
			len += otherRevRefs.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherRevRefs");
		}
		if (otherRevRefType != null) {
			len += otherRevRefType.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherRevRefType");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Prints both fields one level deeper, skipping any that are null.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (otherRevRefType != null) {
			otherRevRefType.print(_out, "otherRevRefType", _level + 1);
		}
		if (otherRevRefs != null) {
			otherRevRefs.print(_out, "otherRevRefs", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
