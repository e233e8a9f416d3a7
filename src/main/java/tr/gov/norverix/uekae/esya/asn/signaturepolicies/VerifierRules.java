/*
 * Converts a BER SEQUENCE between bytes and two public fields: required mandated unsigned
 * attributes followed by optional extensions. decode reads them by position, encode writes them
 * back in reverse into a buffer filled from the end, and print writes the fields that are set as
 * an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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
 * This class corresponds to ASN.1 type VerifierRules: SEQUENCE {mandatedUnsignedAttr MandatedUnsignedAttr (CMSAttrs), signPolExtensions SignPolExtensions OPTIONAL}
 */
public class VerifierRules extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Held as a CMSAttrs value; in the SEQUENCE it is the first element and may not be absent.
	 */
	public CMSAttrs mandatedUnsignedAttr;

	/**
	 * Null means absent; encode then writes only the attributes.
	 */
	public SignPolExtensions signPolExtensions;  // optional

	public VerifierRules() {
		init();
	}

	/**
	 * Accepts nulls; the required field is checked only in encode.
	 */
	public VerifierRules(CMSAttrs mandatedUnsignedAttr_, SignPolExtensions signPolExtensions_) {
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		signPolExtensions = signPolExtensions_;
	}

	public void init() {
		mandatedUnsignedAttr = null;
		signPolExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VerifierRules)) {
			return false;
		}
		VerifierRules other = (VerifierRules) obj;
		return Objects.equals(mandatedUnsignedAttr, other.mandatedUnsignedAttr)
				&& Objects.equals(signPolExtensions, other.signPolExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mandatedUnsignedAttr, signPolExtensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Both elements carry the universal SEQUENCE tag, so the first match is always the
		// attribute list and a second one the extensions; a lone SEQUENCE can never be read as
		// extensions only.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			mandatedUnsignedAttr = new CMSAttrs();
			mandatedUnsignedAttr.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "mandatedUnsignedAttr");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, elemLen.value);
		}
		// A third SEQUENCE left in the content fails as an out-of-order element.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker of an indefinite-length outer SEQUENCE.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Extensions are written first because the buffer is filled from the end and they must
		// follow the attributes in the output.
		if (signPolExtensions != null) {
			len += signPolExtensions.encode(buffer, true);
		}
		if (mandatedUnsignedAttr != null) {
			len += mandatedUnsignedAttr.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("mandatedUnsignedAttr");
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
		if (mandatedUnsignedAttr != null) {
			mandatedUnsignedAttr.print(_out, "mandatedUnsignedAttr", _level + 1);
		}
		if (signPolExtensions != null) {
			signPolExtensions.print(_out, "signPolExtensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
