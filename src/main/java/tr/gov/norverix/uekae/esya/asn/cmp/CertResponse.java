/*
 * Holds one certificate response entry, a request id, a status, an optional key pair and optional
 * response info, as public fields and converts it to and from BER. decode reads the fields in
 * order and tells the two SEQUENCE-tagged fields apart only by position. encode writes the fields
 * last to first and throws on a missing required one. decode calls init first, so optional fields
 * from an earlier value are cleared. equals, hashCode and print use the same four fields, treating
 * null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type CertResponse: SEQUENCE {certReqId INTEGER, status PKIStatusInfo, certifiedKeyPair CertifiedKeyPair OPTIONAL, rspInfo
 * OCTET STRING OPTIONAL}
 */
public class CertResponse extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1BigInteger certReqId;

	public PKIStatusInfo status;

	public CertifiedKeyPair certifiedKeyPair;  // optional

	public Asn1OctetString rspInfo;  // optional

	public CertResponse() {
		init();
	}

	/**
	 * Stores the references unchecked; encode rejects a null certReqId or status.
	 */
	public CertResponse(Asn1BigInteger certReqId_, PKIStatusInfo status_, CertifiedKeyPair certifiedKeyPair_, Asn1OctetString rspInfo_) {
		certReqId = certReqId_;
		status = status_;
		certifiedKeyPair = certifiedKeyPair_;
		rspInfo = rspInfo_;
	}

	public void init() {
		certReqId = null;
		status = null;
		certifiedKeyPair = null;
		rspInfo = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CertResponse)) {
			return false;
		}
		CertResponse other = (CertResponse) obj;
		return Objects.equals(certReqId, other.certReqId)
				&& Objects.equals(status, other.status)
				&& Objects.equals(certifiedKeyPair, other.certifiedKeyPair)
				&& Objects.equals(rspInfo, other.rspInfo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certReqId, status, certifiedKeyPair, rspInfo);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears all fields before reading, since the optional ones are assigned only when their
		// tags appear.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tag 2 is INTEGER; the request id must come first or decoding stops with
		// Asn1MissingRequiredException.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			certReqId = new Asn1BigInteger();
			certReqId.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certReqId");
		}
		// The first SEQUENCE after the id is always taken as status.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			status = new PKIStatusInfo();
			status.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "status");
		}
		// CertifiedKeyPair also carries the SEQUENCE tag, so a second SEQUENCE is read as the key
		// pair: INTEGER, SEQUENCE, SEQUENCE, OCTET STRING fills all four fields, while INTEGER,
		// SEQUENCE, OCTET STRING leaves certifiedKeyPair null.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			certifiedKeyPair = new CertifiedKeyPair();
			certifiedKeyPair.decode(buffer, true, elemLen.value);
		}
		// Tag 4 is OCTET STRING for rspInfo, which may come with or without the key pair before
		// it.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			rspInfo = new Asn1OctetString();
			rspInfo.decode(buffer, true, elemLen.value);
		}
		// A third SEQUENCE, another INTEGER or a second OCTET STRING left over means a field
		// repeated or out of order and is rejected; other tags pass here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 4)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length outer SEQUENCE ends with end-of-contents octets, read here so the
		// parent resumes correctly.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Optional fields are written first because output is built back to front; unset ones add
		// no bytes.
		if (rspInfo != null) {
			len += rspInfo.encode(buffer, true);
		}
		if (certifiedKeyPair != null) {
			len += certifiedKeyPair.encode(buffer, true);
		}
		if (status != null) {
			len += status.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("status");
		}
		// The request id is written last, so it ends up first; if it is null the exception comes
		// after the other fields already wrote bytes into the buffer.
		if (certReqId != null) {
			len += certReqId.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certReqId");
		}
		if (explicit) {
			// The SEQUENCE header covers the summed field lengths and is added only for explicit
			// encoding.
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		// Each set field prints one level deeper than the opening line, in declaration order.
		if (certReqId != null) {
			certReqId.print(_out, "certReqId", _level + 1);
		}
		if (status != null) {
			status.print(_out, "status", _level + 1);
		}
		if (certifiedKeyPair != null) {
			certifiedKeyPair.print(_out, "certifiedKeyPair", _level + 1);
		}
		if (rspInfo != null) {
			rspInfo.print(_out, "rspInfo", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
