/*
 * Identifies a certificate in BER form by a hash, optionally backed by issuer and serial. The hash
 * is a CHOICE whose options start with either an OCTET STRING or a SEQUENCE, so decode peeks the
 * tag to test it before handing the buffer to OtherHash. A following SEQUENCE, if present, becomes
 * issuerSerial. encode writes issuerSerial only when it is set, then the required hash, then the
 * header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * This class corresponds to ASN.1 type OtherCertID: SEQUENCE {otherCertHash OtherHash, issuerSerial IssuerSerial OPTIONAL}
 */
public class OtherCertID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public OtherHash otherCertHash;

	public IssuerSerial issuerSerial;  // optional

	public OtherCertID() {
		init();
	}

	/**
	 * issuerSerial may be null; otherCertHash must be set before encode.
	 */
	public OtherCertID(OtherHash otherCertHash_, IssuerSerial issuerSerial_) {
		otherCertHash = otherCertHash_;
		issuerSerial = issuerSerial_;
	}

	public void init() {
		otherCertHash = null;
		issuerSerial = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OtherCertID)) {
			return false;
		}
		OtherCertID other = (OtherCertID) obj;
		return Objects.equals(otherCertHash, other.otherCertHash)
				&& Objects.equals(issuerSerial, other.issuerSerial);
	}

	@Override
	public int hashCode() {
		return Objects.hash(otherCertHash, issuerSerial);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Content length comes from the SEQUENCE header when explicit, otherwise from the caller.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tests both tags OtherHash can start with. A SEQUENCE here is taken as the hash because
		// it comes first, and only a second SEQUENCE is read as issuerSerial.
		if (!context.expired() && isTagOfotherCertHash(buffer.peekTag())) {
			otherCertHash = new OtherHash();
			otherCertHash.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherCertHash");
		}
		// issuerSerial is optional: when it is absent, no exception is thrown and the field stays
		// null.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			issuerSerial = new IssuerSerial();
			issuerSerial.decode(buffer, true, elemLen.value);
		}
		// A leftover OCTET STRING or SEQUENCE, such as a third SEQUENCE after issuerSerial, is
		// treated as misordered and rejected.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 4) ||
					tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Primitive OCTET STRING or constructed SEQUENCE, matching the two branches of
	 * OtherHash.decode.
	 */
	private static boolean isTagOfotherCertHash(Asn1Tag tag) {
		return tag.equals((short) 0, (short) 0, 4) ||
				tag.equals((short) 0, (short) 32, 16);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// The optional field adds 0 bytes when null and is written before the hash, so on the wire
		// it follows the hash.
		if (issuerSerial != null) {
			len += issuerSerial.encode(buffer, true);
		}
		if (otherCertHash != null) {
			len += otherCertHash.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherCertHash");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	/**
	 * Lists the hash, then issuerSerial if present.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (otherCertHash != null) {
			otherCertHash.print(_out, "otherCertHash", _level + 1);
		}
		if (issuerSerial != null) {
			issuerSerial.print(_out, "issuerSerial", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
