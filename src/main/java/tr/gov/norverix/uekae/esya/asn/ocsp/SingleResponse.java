/*
 * Holds one certificate's status answer and converts it to and from a BER SEQUENCE of three
 * required parts and two optional explicitly tagged parts. decode walks the fields in fixed order:
 * the CertID SEQUENCE, then the CertStatus CHOICE found by peeking at its alternative tags, then a
 * universal GeneralizedTime, then optional [0] and [1] wrappers. encode writes the same fields in
 * reverse into the end-filling buffer and throws for any null required field. Because the CHOICE
 * has no tag of its own, decode uses the isTagOfcertStatus helper instead of a single tag match.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type SingleResponse: SEQUENCE {certID CertID, certStatus CertStatus, thisUpdate GeneralizedTime, nextUpdate [0] EXPLICIT
 * GeneralizedTime OPTIONAL, singleExtensions [1] EXPLICIT Extensions OPTIONAL}
 */
public class SingleResponse extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertID certID;

	public CertStatus certStatus;

	public Asn1GeneralizedTime thisUpdate;

	/**
	 * Null means absent, and decode leaves it null unless a [0] wrapper follows thisUpdate.
	 */
	public Asn1GeneralizedTime nextUpdate;  // optional

	/**
	 * Null means absent here too; it is read only from a [1] wrapper that comes after any
	 * nextUpdate.
	 */
	public Extensions singleExtensions;  // optional

	public SingleResponse() {
		init();
	}

	public SingleResponse(CertID certID_, CertStatus certStatus_, Asn1GeneralizedTime thisUpdate_, Asn1GeneralizedTime nextUpdate_, Extensions singleExtensions_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		singleExtensions = singleExtensions_;
	}

	public void init() {
		certID = null;
		certStatus = null;
		thisUpdate = null;
		nextUpdate = null;
		singleExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SingleResponse)) {
			return false;
		}
		SingleResponse other = (SingleResponse) obj;
		return Objects.equals(certID, other.certID)
				&& Objects.equals(certStatus, other.certStatus)
				&& Objects.equals(thisUpdate, other.thisUpdate)
				&& Objects.equals(nextUpdate, other.nextUpdate)
				&& Objects.equals(singleExtensions, other.singleExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certID, certStatus, thisUpdate, nextUpdate, singleExtensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clearing first keeps optional fields from an earlier decode of the same instance out of
		// the result.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			certID = new CertID();
			certID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certID");
		}
		// CertStatus carries no tag of its own, so the next tag is peeked without being consumed
		// and tested against the three alternatives. CertStatus.decode then reads that tag and
		// length itself, so the length argument it receives plays no part.
		if (!context.expired() && isTagOfcertStatus(buffer.peekTag())) {
			certStatus = new CertStatus();
			certStatus.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certStatus");
		}
		// Universal primitive tag 24 is GeneralizedTime. As with the other required fields,
		// absence throws with the field's name.
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			thisUpdate = new Asn1GeneralizedTime();
			thisUpdate.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "thisUpdate");
		}
		// An explicit [0] wrapper holds a full GeneralizedTime element. An indefinite-length
		// wrapper's end-of-contents octets are consumed afterwards so the [1] match starts on the
		// next element.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			nextUpdate = new Asn1GeneralizedTime();
			nextUpdate.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			singleExtensions = new Extensions();
			singleExtensions.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// The list covers every tag a field of this SEQUENCE may start with, including the three
		// CertStatus alternatives, so a repeated or misplaced field raises an order error.
		// Constructed [1] appears only once, though it serves both revoked and singleExtensions.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 0, 0) ||
					tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 128, (short) 0, 2) ||
					tag.equals((short) 0, (short) 0, 24) ||
					tag.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Matches exactly the tags CertStatus.decode accepts: primitive [0] for good, constructed [1]
	 * for revoked and primitive [2] for unknown.
	 */
	private static boolean isTagOfcertStatus(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 0, 0) ||
				tag.equals((short) 128, (short) 32, 1) ||
				tag.equals((short) 128, (short) 0, 2);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Optional fields go first because the buffer fills from the end. Each adds its body plus
		// the [n] header, so a 17-byte GeneralizedTime under [0] adds 19 bytes.
		if (singleExtensions != null) {
			int elemLen = singleExtensions.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (nextUpdate != null) {
			int elemLen = nextUpdate.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (thisUpdate != null) {
			len += thisUpdate.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("thisUpdate");
		}
		if (certStatus != null) {
			len += certStatus.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certStatus");
		}
		// The required checks run from the end, so a response with all three required fields null
		// reports thisUpdate, not certID.
		if (certID != null) {
			len += certID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certID");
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
		if (certID != null) {
			certID.print(_out, "certID", _level + 1);
		}
		if (certStatus != null) {
			certStatus.print(_out, "certStatus", _level + 1);
		}
		if (thisUpdate != null) {
			thisUpdate.print(_out, "thisUpdate", _level + 1);
		}
		if (nextUpdate != null) {
			nextUpdate.print(_out, "nextUpdate", _level + 1);
		}
		if (singleExtensions != null) {
			singleExtensions.print(_out, "singleExtensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
