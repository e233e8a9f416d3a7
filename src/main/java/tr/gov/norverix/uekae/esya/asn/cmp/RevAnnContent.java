/*
 * Converts a five-field BER SEQUENCE, four of whose fields are required, to and from public
 * fields. decode matches the fields strictly in declared order by their tags, throwing when a
 * required one is absent. It also rejects a leftover tag that belongs to this sequence. encode
 * writes the fields from last to first into a back-filling buffer, checking each required field as
 * it goes, and then adds the SEQUENCE header if asked. equals, hashCode and print cover all five
 * fields, treating null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type RevAnnContent: SEQUENCE {status PKIStatus, certId CertId, willBeRevokedAt GeneralizedTime, badSinceDate GeneralizedTime,
 * crlDetails Extensions OPTIONAL}
 */
public class RevAnnContent extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public PKIStatus status;

	public CertId certId;

	public Asn1GeneralizedTime willBeRevokedAt;

	public Asn1GeneralizedTime badSinceDate;

	/**
	 * Null means absent. encode skips it and print omits it.
	 */
	public Extensions crlDetails;  // optional

	public RevAnnContent() {
		init();
	}

	/**
	 * Fields are stored as given with no null checks. A null required field is reported only
	 * later, by encode.
	 */
	public RevAnnContent(PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_, Extensions crlDetails_) {
		status = status_;
		certId = certId_;
		willBeRevokedAt = willBeRevokedAt_;
		badSinceDate = badSinceDate_;
		crlDetails = crlDetails_;
	}

	public void init() {
		status = null;
		certId = null;
		willBeRevokedAt = null;
		badSinceDate = null;
		crlDetails = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RevAnnContent)) {
			return false;
		}
		RevAnnContent other = (RevAnnContent) obj;
		return Objects.equals(status, other.status)
				&& Objects.equals(certId, other.certId)
				&& Objects.equals(willBeRevokedAt, other.willBeRevokedAt)
				&& Objects.equals(badSinceDate, other.badSinceDate)
				&& Objects.equals(crlDetails, other.crlDetails);
	}

	@Override
	public int hashCode() {
		return Objects.hash(status, certId, willBeRevokedAt, badSinceDate, crlDetails);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears all fields so that an optional field from an earlier decode cannot survive this
		// one.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The status is matched by the universal INTEGER tag, and the peek leaves the tag for the
		// field's own decode to read.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			status = new PKIStatus();
			status.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "status");
		}
		// Form 32 with tag 16 is a constructed SEQUENCE. The same tag is used for crlDetails, so
		// only the position in the order tells them apart.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			certId = new CertId();
			certId.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certId");
		}
		// Both dates carry GeneralizedTime tag 24. The first one found always goes to
		// willBeRevokedAt and the second to badSinceDate, so swapping these two blocks would swap
		// the values.
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			willBeRevokedAt = new Asn1GeneralizedTime();
			willBeRevokedAt.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "willBeRevokedAt");
		}
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			badSinceDate = new Asn1GeneralizedTime();
			badSinceDate.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "badSinceDate");
		}
		// This optional SEQUENCE can be recognised only after both dates. A missing tag just
		// leaves crlDetails null.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			crlDetails = new Extensions();
			crlDetails.decode(buffer, true, elemLen.value);
		}
		// If content remains and the next tag is one of this sequence's own field tags, a field is
		// repeated or out of order, for example a third GeneralizedTime.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 24)) {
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
		// The buffer fills backwards, so the optional last field is written first. status, written
		// last, ends up first in the output.
		if (crlDetails != null) {
			len += crlDetails.encode(buffer, true);
		}
		if (badSinceDate != null) {
			len += badSinceDate.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("badSinceDate");
		}
		if (willBeRevokedAt != null) {
			len += willBeRevokedAt.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("willBeRevokedAt");
		}
		if (certId != null) {
			len += certId.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certId");
		}
		if (status != null) {
			len += status.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("status");
		}
		// Example: if the fields total 120 bytes, the header is the SEQUENCE tag plus a one-byte
		// length, since 120 is below 128, giving 122. At 200 content bytes the length needs two
		// bytes, giving 203.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		// Each field prints one level deeper, and null fields are skipped.
		if (status != null) {
			status.print(_out, "status", _level + 1);
		}
		if (certId != null) {
			certId.print(_out, "certId", _level + 1);
		}
		if (willBeRevokedAt != null) {
			willBeRevokedAt.print(_out, "willBeRevokedAt", _level + 1);
		}
		if (badSinceDate != null) {
			badSinceDate.print(_out, "badSinceDate", _level + 1);
		}
		if (crlDetails != null) {
			crlDetails.print(_out, "crlDetails", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
