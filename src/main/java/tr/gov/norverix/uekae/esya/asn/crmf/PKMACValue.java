/*
 * Maps the CRMF PKMACValue SEQUENCE, an AlgorithmIdentifier and a BIT STRING MAC value, to and
 * from BER. decode requires both fields in that order and rejects a repeat of either tag; encode
 * writes value, then algId, then the SEQUENCE header; print shows the set fields.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type PKMACValue: SEQUENCE {algId AlgorithmIdentifier, value BIT STRING}
 */
public class PKMACValue extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier algId;

	public Asn1BitString value;

	public PKMACValue() {
		init();
	}

	public PKMACValue(AlgorithmIdentifier algId_, Asn1BitString value_) {
		algId = algId_;
		value = value_;
	}

	public void init() {
		algId = null;
		value = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PKMACValue)) {
			return false;
		}
		PKMACValue other = (PKMACValue) obj;
		return Objects.equals(algId, other.algId)
				&& Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(algId, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// explicit false means the caller already read an implicit tag, as POPOPrivKey does for
		// agreeMAC [3], and implicitLength is its length.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal constructed tag 16 is SEQUENCE, the outer tag of an AlgorithmIdentifier;
		// elemLen receives its length.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			algId = new AlgorithmIdentifier();
			algId.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "algId");
		}
		// Universal primitive tag 3 is BIT STRING.
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			value = new Asn1BitString();
			value.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "value");
		}
		// A second SEQUENCE or BIT STRING still inside the bounds means a repeated or misplaced
		// field.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Only the level that read the opening tag consumes an indefinite length's end-of-contents
		// octets.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// value is encoded before algId because the buffer fills towards its front; e.g. 21 bytes
		// of value and 15 of algId give 36, and the header 30 24 makes 38.
		int len = 0;
		if (value != null) {
			len += value.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("value");
		}
		if (algId != null) {
			len += algId.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("algId");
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
		if (algId != null) {
			algId.print(_out, "algId", _level + 1);
		}
		if (value != null) {
			value.print(_out, "value", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
