/*
 * Maps an AccessDescription sequence to two public fields and converts it to and from BER. decode
 * reads the object identifier first, then one of nine context-tagged name choices, and rejects a
 * repeated known tag after them. encode writes the same fields in reverse, because the encode
 * buffer is filled from its end and each tag and length goes in after its content. equals and
 * hashCode compare both fields by value, and print writes an indented tree of the fields that are
 * set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type AccessDescription: SEQUENCE {accessMethod OBJECT IDENTIFIER, accessLocation GeneralName}
 */
public class AccessDescription extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required; encode throws Asn1MissingRequiredException while it is null.
	 */
	public Asn1ObjectIdentifier accessMethod;

	/**
	 * Required; decode accepts it only when its outer tag is one of the context tags [0] to [8]
	 * listed in isTagOfaccessLocation.
	 */
	public GeneralName accessLocation;

	/**
	 * Leaves both fields null, so an instance built this way cannot be encoded until both are
	 * assigned.
	 */
	public AccessDescription() {
		init();
	}

	public AccessDescription(Asn1ObjectIdentifier accessMethod_, GeneralName accessLocation_) {
		accessMethod = accessMethod_;
		accessLocation = accessLocation_;
	}

	/**
	 * Convenience form that builds the identifier from its arcs, for example {1, 3, 6, 1, 5, 5, 7,
	 * 48, 1}.
	 */
	public AccessDescription(int[] accessMethod_, GeneralName accessLocation_) {
		accessMethod = new Asn1ObjectIdentifier(accessMethod_);
		accessLocation = accessLocation_;
	}

	public void init() {
		accessMethod = null;
		accessLocation = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AccessDescription)) {
			return false;
		}
		AccessDescription other = (AccessDescription) obj;
		return Objects.equals(accessMethod, other.accessMethod)
				&& Objects.equals(accessLocation, other.accessLocation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(accessMethod, accessLocation);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set, the SEQUENCE tag is read here and its length bounds the context;
		// otherwise the caller has already read an implicit tag and passes the content length in.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears both fields, so a failed decode never leaves values from an earlier call mixed
		// with new ones.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Class 0 and form 0 with number 6 is the universal primitive OBJECT IDENTIFIER tag; any
		// other first element means the method is missing.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			accessMethod = new Asn1ObjectIdentifier();
			accessMethod.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "accessMethod");
		}
		// Peeks rather than reads the tag so GeneralName can consume the whole element itself; an
		// empty remainder or a tag outside [0] to [8] counts as a missing location.
		if (!context.expired() && isTagOfaccessLocation(buffer.peekTag())) {
			accessLocation = new GeneralName();
			accessLocation.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "accessLocation");
		}
		// Once both components are read, a further element whose tag matches either component
		// means the fields came out of order or repeated, and decode throws; other trailing tags
		// raise no exception here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 0, 1) ||
					tag.equals((short) 128, (short) 0, 2) ||
					tag.equals((short) 128, (short) 32, 3) ||
					tag.equals((short) 128, (short) 32, 4) ||
					tag.equals((short) 128, (short) 32, 5) ||
					tag.equals((short) 128, (short) 0, 6) ||
					tag.equals((short) 128, (short) 0, 7) ||
					tag.equals((short) 128, (short) 0, 8)) {
				throw new Asn1SeqOrderException();
			}
		}
		// A SEQUENCE of indefinite length ends with end-of-contents octets that must be consumed,
		// or the next reader would start on them.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Lists the nine context-specific tags a GeneralName can start with; [0], [3], [4] and [5] are
	 * the constructed ones (form 32), the rest primitive.
	 */
	private static boolean isTagOfaccessLocation(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 32, 0) ||
				tag.equals((short) 128, (short) 0, 1) ||
				tag.equals((short) 128, (short) 0, 2) ||
				tag.equals((short) 128, (short) 32, 3) ||
				tag.equals((short) 128, (short) 32, 4) ||
				tag.equals((short) 128, (short) 32, 5) ||
				tag.equals((short) 128, (short) 0, 6) ||
				tag.equals((short) 128, (short) 0, 7) ||
				tag.equals((short) 128, (short) 0, 8);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// The location is encoded before the method because the buffer grows backwards, which puts
		// the method first in the output.
		if (accessLocation != null) {
			len += accessLocation.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("accessLocation");
		}
		if (accessMethod != null) {
			len += accessMethod.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("accessMethod");
		}
		// The returned length covers only the content unless explicit is set, in which case the
		// SEQUENCE tag and length octets are added to it.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (accessMethod != null) {
			accessMethod.print(_out, "accessMethod", _level + 1);
		}
		if (accessLocation != null) {
			accessLocation.print(_out, "accessLocation", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
