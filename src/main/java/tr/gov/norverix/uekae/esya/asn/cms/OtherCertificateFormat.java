/*
 * Holds a certificate in a format named by an object identifier, keeping the certificate itself as
 * an undecoded open type. decode requires the OID first, then captures whatever single element
 * follows without checking its tag; interpreting that element according to the OID is left to
 * callers. encode writes the open type before the OID, so on the wire the OID still comes first,
 * and then adds the SEQUENCE header.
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
 * This class corresponds to ASN.1 type OtherCertificateFormat: SEQUENCE {otherCertFormat OBJECT IDENTIFIER, otherCert ANY DEFINED BY otherCertFormat}
 */
public class OtherCertificateFormat extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier otherCertFormat;

	public Asn1OpenType otherCert;

	public OtherCertificateFormat() {
		init();
	}

	/**
	 * No validation here; both fields are required when encoding.
	 */
	public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat_, Asn1OpenType otherCert_) {
		otherCertFormat = otherCertFormat_;
		otherCert = otherCert_;
	}

	public void init() {
		otherCertFormat = null;
		otherCert = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OtherCertificateFormat)) {
			return false;
		}
		OtherCertificateFormat other = (OtherCertificateFormat) obj;
		return Objects.equals(otherCertFormat, other.otherCertFormat)
				&& Objects.equals(otherCert, other.otherCert);
	}

	@Override
	public int hashCode() {
		return Objects.hash(otherCertFormat, otherCert);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Either reads the SEQUENCE header or takes the length a caller obtained from an outer
		// tag.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal tag 6, primitive form: OBJECT IDENTIFIER.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			otherCertFormat = new Asn1ObjectIdentifier();
			otherCertFormat.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherCertFormat");
		}
		// Any element is accepted as otherCert; it counts as missing only when the SEQUENCE
		// content is already used up.
		if (!context.expired()) {
			otherCert = new Asn1OpenType();
			// With explicit true the element's own tag and length come from the buffer, so the 0
			// passed for the length is not what bounds it.
			otherCert.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherCert");
		}
		// Only a second OBJECT IDENTIFIER is rejected as misordered; other trailing elements are
		// not checked here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6)) {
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
		// The open type goes first into the back-filled buffer so that the OID precedes it in the
		// output.
		if (otherCert != null) {
			len += otherCert.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherCert");
		}
		if (otherCertFormat != null) {
			len += otherCertFormat.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherCertFormat");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Prints the OID and then the open type, each only if set.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (otherCertFormat != null) {
			otherCertFormat.print(_out, "otherCertFormat", _level + 1);
		}
		if (otherCert != null) {
			otherCert.print(_out, "otherCert", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
