/*
 * Maps a certificate status entry (a certificate hash, a request id and an optional status) to and
 * from BER. decode first clears the fields with init. It then reads certHash and certReqId as
 * required fields, takes statusInfo only if its tag comes next, and rejects known tags found after
 * that. encode writes the fields last to first and fails if either required field is null. equals
 * and hashCode compare the three fields by value, and print writes only the non-null ones.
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
 * This class corresponds to ASN.1 type CertStatus: SEQUENCE {certHash OCTET STRING, certReqId INTEGER, statusInfo PKIStatusInfo OPTIONAL}
 */
public class CertStatus extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OctetString certHash;

	public Asn1BigInteger certReqId;

	/**
	 * Null means absent: encode then writes nothing for it, and decode leaves it null unless the
	 * next tag is a universal constructed SEQUENCE.
	 */
	public PKIStatusInfo statusInfo;  // optional

	public CertStatus() {
		init();
	}

	public CertStatus(Asn1OctetString certHash_, Asn1BigInteger certReqId_, PKIStatusInfo statusInfo_) {
		certHash = certHash_;
		certReqId = certReqId_;
		statusInfo = statusInfo_;
	}

	public void init() {
		certHash = null;
		certReqId = null;
		statusInfo = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CertStatus)) {
			return false;
		}
		CertStatus other = (CertStatus) obj;
		return Objects.equals(certHash, other.certHash)
				&& Objects.equals(certReqId, other.certReqId)
				&& Objects.equals(statusInfo, other.statusInfo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certHash, certReqId, statusInfo);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set, the outer SEQUENCE tag is read here and its length bounds the
		// context; otherwise the caller has already consumed the tag and passes in its length.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clearing first stops an optional field from an earlier decode of this object from
		// surviving when the new input leaves it out.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal tags 4 (OCTET STRING), 2 (INTEGER) and constructed 16 (SEQUENCE) are matched
		// in declaration order; a missing required tag stops the decode at once.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			certHash = new Asn1OctetString();
			certHash.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certHash");
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			certReqId = new Asn1BigInteger();
			certReqId.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certReqId");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			statusInfo = new PKIStatusInfo();
			statusInfo.decode(buffer, true, elemLen.value);
		}
		// A leftover element carrying one of the three tags above means a field came out of order
		// or was repeated, for example a second INTEGER after statusInfo. Other tags are left in
		// place.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 4) ||
					tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length outer SEQUENCE ends with an end-of-contents marker, which must be
		// consumed so the caller resumes after it.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Fields are encoded last to first and each tag after its contents, since the buffer is
		// filled from the end backward; the result is the byte count written. A 20-byte hash and
		// request id 0 give 22 + 3 = 25 content bytes, and the SEQUENCE header adds 2 for 27.
		int len = 0;
		if (statusInfo != null) {
			len += statusInfo.encode(buffer, true);
		}
		if (certReqId != null) {
			len += certReqId.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certReqId");
		}
		if (certHash != null) {
			len += certHash.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certHash");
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
		if (certHash != null) {
			certHash.print(_out, "certHash", _level + 1);
		}
		if (certReqId != null) {
			certReqId.print(_out, "certReqId", _level + 1);
		}
		if (statusInfo != null) {
			statusInfo.print(_out, "statusInfo", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
