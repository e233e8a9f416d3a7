/*
 * Holds an algorithm identifier together with an optional minimum key length and optional
 * extensions, and converts it to and from BER. decode resets the fields and requires the OID
 * first. It then takes an INTEGER and a SEQUENCE if they follow in that order. encode writes the
 * fields in reverse, so the buffer, which is filled from the end, holds them in declaration order.
 * equals and hashCode cover all three fields.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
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
 * This class corresponds to ASN.1 type AlgAndLength: SEQUENCE {algID OBJECT IDENTIFIER, minKeyLength INTEGER OPTIONAL, other SignPolExtensions OPTIONAL}
 */
public class AlgAndLength extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required: decode throws if the first element is not an OID, and encode throws if this field
	 * is null.
	 */
	public Asn1ObjectIdentifier algID;

	public Asn1Integer minKeyLength;  // optional

	/**
	 * Matched by the plain universal SEQUENCE tag, since it is the only SEQUENCE field here.
	 */
	public SignPolExtensions other;  // optional

	public AlgAndLength() {
		init();
	}

	public AlgAndLength(Asn1ObjectIdentifier algID_, Asn1Integer minKeyLength_, SignPolExtensions other_) {
		algID = algID_;
		minKeyLength = minKeyLength_;
		other = other_;
	}

	public void init() {
		algID = null;
		minKeyLength = null;
		other = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AlgAndLength)) {
			return false;
		}
		// The local name other hides the field, so this.other is needed to reach the field of this
		// instance.
		AlgAndLength other = (AlgAndLength) obj;
		return Objects.equals(algID, other.algID)
				&& Objects.equals(minKeyLength, other.minKeyLength)
				&& Objects.equals(this.other, other.other);
	}

	@Override
	public int hashCode() {
		return Objects.hash(algID, minKeyLength, other);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			algID = new Asn1ObjectIdentifier();
			algID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "algID");
		}
		// Example: content {OID, SEQUENCE} leaves minKeyLength null and puts the SEQUENCE in
		// other; content {OID, INTEGER} leaves other null.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			minKeyLength = new Asn1Integer();
			minKeyLength.decode(buffer, true, elemLen.value);
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			other = new SignPolExtensions();
			other.decode(buffer, true, elemLen.value);
		}
		// A repeated or misplaced field, such as an INTEGER after the SEQUENCE, raises a
		// sequence-order error; leftover content with other tags does not.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6) ||
					tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// For an indefinite outer length, the end-of-contents octets closing this SEQUENCE are
		// read after the fields.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		if (other != null) {
			len += other.encode(buffer, true);
		}
		if (minKeyLength != null) {
			len += minKeyLength.encode(buffer, true);
		}
		// algID is checked last, after the optional fields have already been written to the
		// buffer.
		if (algID != null) {
			len += algID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("algID");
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
		if (algID != null) {
			algID.print(_out, "algID", _level + 1);
		}
		if (minKeyLength != null) {
			minKeyLength.print(_out, "minKeyLength", _level + 1);
		}
		if (other != null) {
			other.print(_out, "other", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
