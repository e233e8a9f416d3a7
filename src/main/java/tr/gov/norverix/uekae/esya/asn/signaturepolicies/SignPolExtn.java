/*
 * Maps one signature-policy extension, an object identifier followed by an octet string, to and
 * from a BER SEQUENCE. decode requires both in that fixed order and rejects a repeat of either.
 * encode writes them in reverse because the buffer grows toward the front. Both fields are
 * required for encode, while print skips whichever is null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type SignPolExtn: SEQUENCE {extnID OBJECT IDENTIFIER, extnValue OCTET STRING}
 */
public class SignPolExtn extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required; encode throws while this is null.
	 */
	public Asn1ObjectIdentifier extnID;

	/**
	 * Required; the extension content is kept as raw bytes and not interpreted here.
	 */
	public Asn1OctetString extnValue;

	public SignPolExtn() {
		init();
	}

	public SignPolExtn(Asn1ObjectIdentifier extnID_, Asn1OctetString extnValue_) {
		extnID = extnID_;
		extnValue = extnValue_;
	}

	public void init() {
		extnID = null;
		extnValue = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SignPolExtn)) {
			return false;
		}
		SignPolExtn other = (SignPolExtn) obj;
		return Objects.equals(extnID, other.extnID)
				&& Objects.equals(extnValue, other.extnValue);
	}

	@Override
	public int hashCode() {
		return Objects.hash(extnID, extnValue);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears both fields so a decode that fails partway leaves later fields null.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 6 is OBJECT IDENTIFIER and tag 4 is OCTET STRING. The order is
		// fixed, so an octet string arriving before the identifier fails as a missing extnID.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			extnID = new Asn1ObjectIdentifier();
			extnID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "extnID");
		}
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			extnValue = new Asn1OctetString();
			extnValue.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "extnValue");
		}
		// A second identifier or octet string after the pair raises Asn1SeqOrderException; other
		// leftover tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6) ||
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
		// extnValue is written first so that extnID ends up in front of it in the front-growing
		// buffer; a null field throws Asn1MissingRequiredException.
		if (extnValue != null) {
			len += extnValue.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("extnValue");
		}
		if (extnID != null) {
			len += extnID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("extnID");
		}
		// len covers both fields and becomes the SEQUENCE length when explicit.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		// Null fields are skipped in the dump instead of raising an error.
		if (extnID != null) {
			extnID.print(_out, "extnID", _level + 1);
		}
		if (extnValue != null) {
			extnValue.print(_out, "extnValue", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
