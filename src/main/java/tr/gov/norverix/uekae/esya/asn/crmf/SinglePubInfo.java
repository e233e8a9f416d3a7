/*
 * Maps the CRMF SinglePubInfo SEQUENCE, an INTEGER publication method and an optional GeneralName
 * location, to and from BER. decode requires the INTEGER and reads the location only when the next
 * tag is one of the nine GeneralName alternatives. It rejects a repeat of any field tag. encode
 * writes the location if set, then the method, then the SEQUENCE header, and print shows the set
 * fields.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type SinglePubInfo: SEQUENCE {pubMethod INTEGER {dontCare (0), x500 (1), web (2), ldap (3)}, pubLocation GeneralName OPTIONAL}
 */
public class SinglePubInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Holds the method number; decode does not limit it to the values listed in the type comment.
	 */
	public Asn1Integer pubMethod;

	/**
	 * null means absent: encode leaves it out, and decode leaves it null unless a GeneralName tag
	 * follows pubMethod.
	 */
	public GeneralName pubLocation;  // optional

	public SinglePubInfo() {
		init();
	}

	/**
	 * Stored as given; pubLocation may be null, but a null pubMethod makes encode throw.
	 */
	public SinglePubInfo(Asn1Integer pubMethod_, GeneralName pubLocation_) {
		pubMethod = pubMethod_;
		pubLocation = pubLocation_;
	}

	public void init() {
		pubMethod = null;
		pubLocation = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SinglePubInfo)) {
			return false;
		}
		SinglePubInfo other = (SinglePubInfo) obj;
		return Objects.equals(pubMethod, other.pubMethod)
				&& Objects.equals(pubLocation, other.pubLocation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(pubMethod, pubLocation);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// explicit false means the caller read an implicit tag whose length is implicitLength.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal INTEGER tag (0, 0, 2); it must be the first element.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			pubMethod = new Asn1Integer();
			pubMethod.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "pubMethod");
		}
		// The optional CHOICE is detected by peeking; with no bytes left or another tag,
		// pubLocation stays null and decoding goes on.
		if (!context.expired() && isTagOfpubLocation(buffer.peekTag())) {
			pubLocation = new GeneralName();
			pubLocation.decode(buffer, true, elemLen.value);
		}
		// Leftovers tagged as INTEGER or as any GeneralName alternative mean a field came twice or
		// out of order; other tags pass this check.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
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
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Accepts the nine GeneralName alternatives: [0], [3], [4] and [5] constructed and [1], [2],
	 * [6], [7] and [8] primitive.
	 */
	private static boolean isTagOfpubLocation(Asn1Tag tag) {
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
		// pubLocation goes in first because the buffer fills towards its front; e.g. method ldap
		// (3) is 02 01 03, so with no location the result is 30 03 02 01 03, 5 bytes, and with an
		// 18-byte location len is 21 and the header 30 15 makes 23.
		int len = 0;
		if (pubLocation != null) {
			len += pubLocation.encode(buffer, true);
		}
		if (pubMethod != null) {
			len += pubMethod.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("pubMethod");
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
		if (pubMethod != null) {
			pubMethod.print(_out, "pubMethod", _level + 1);
		}
		if (pubLocation != null) {
			pubLocation.print(_out, "pubLocation", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
