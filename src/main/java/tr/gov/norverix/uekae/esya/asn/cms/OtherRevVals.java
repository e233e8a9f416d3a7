/*
 * Holds an object identifier and an open-type value whose content the identifier selects, and
 * converts the pair to and from BER. decode reads the identifier and then takes the next element,
 * whatever its tag, as raw open-type content. encode writes the two fields last to first, because
 * the encode buffer fills from the end, and can then wrap them in a SEQUENCE header.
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
 * This class corresponds to ASN.1 type OtherRevVals: SEQUENCE {otherRevValType OtherRevValType, otherRevVals ANY DEFINED BY otherRevValType}
 */
public class OtherRevVals extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier otherRevValType;

	public Asn1OpenType otherRevVals;

	/**
	 * Both fields start null and must be set, or filled by decode, before encode, which throws for
	 * either missing field.
	 */
	public OtherRevVals() {
		init();
	}

	public OtherRevVals(Asn1ObjectIdentifier otherRevValType_, Asn1OpenType otherRevVals_) {
		otherRevValType = otherRevValType_;
		otherRevVals = otherRevVals_;
	}

	public void init() {
		otherRevValType = null;
		otherRevVals = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OtherRevVals)) {
			return false;
		}
		OtherRevVals other = (OtherRevVals) obj;
		return Objects.equals(otherRevValType, other.otherRevValType)
				&& Objects.equals(otherRevVals, other.otherRevVals);
	}

	@Override
	public int hashCode() {
		return Objects.hash(otherRevValType, otherRevVals);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Resets the fields before reading so nothing from an earlier decode of this instance
		// survives.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 6 is OBJECT IDENTIFIER; the identifier is required, so any other
		// first element ends decoding with a missing-field error.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			otherRevValType = new Asn1ObjectIdentifier();
			otherRevValType.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherRevValType");
		}
		// The open type accepts the next element whatever its tag, so it is missing only when no
		// bytes remain after the identifier.
		if (!context.expired()) {
			otherRevVals = new Asn1OpenType();
			otherRevVals.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherRevVals");
		}
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			// A second OBJECT IDENTIFIER after the open type means the input does not follow the
			// declared field order.
			if (tag.equals((short) 0, (short) 0, 6)) {
				throw new Asn1SeqOrderException();
			}
		}
		// With an indefinite outer length the sequence closes with an end-of-contents marker,
		// which must be read here so the caller's position ends up after it.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		if (otherRevVals != null) {
			len += otherRevVals.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherRevVals");
		}
		if (otherRevValType != null) {
			len += otherRevValType.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherRevValType");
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
		if (otherRevValType != null) {
			otherRevValType.print(_out, "otherRevValType", _level + 1);
		}
		if (otherRevVals != null) {
			otherRevVals.print(_out, "otherRevVals", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
