/*
 * Holds up to three optional groups of revocation data, each wrapped in an explicit context tag:
 * CRLs under [0], OCSP responses under [1] and one other-format entry under [2]. It converts them
 * to and from BER. decode checks the tags in that order and fills only the groups present. encode
 * writes [2], [1], [0] in turn because the buffer fills from the end, which restores the declared
 * order. All three may be null, which gives an empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type RevocationValues: SEQUENCE {crlVals [0] SEQUENCE OF CertificateList OPTIONAL, ocspVals [1] SEQUENCE OF
 * BasicOCSPResponse OPTIONAL, otherRevVals [2] OtherRevVals OPTIONAL} (explicit tags)
 */
public class RevocationValues extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public RevocationValues_crlVals crlVals;  // optional

	public RevocationValues_ocspVals ocspVals;  // optional

	public OtherRevVals otherRevVals;  // optional

	public RevocationValues() {
		init();
	}

	public RevocationValues(RevocationValues_crlVals crlVals_, RevocationValues_ocspVals ocspVals_, OtherRevVals otherRevVals_) {
		crlVals = crlVals_;
		ocspVals = ocspVals_;
		otherRevVals = otherRevVals_;
	}

	public void init() {
		crlVals = null;
		ocspVals = null;
		otherRevVals = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RevocationValues)) {
			return false;
		}
		RevocationValues other = (RevocationValues) obj;
		return Objects.equals(crlVals, other.crlVals)
				&& Objects.equals(ocspVals, other.ocspVals)
				&& Objects.equals(otherRevVals, other.otherRevVals);
	}

	@Override
	public int hashCode() {
		return Objects.hash(crlVals, ocspVals, otherRevVals);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears all three groups, so any group absent from the input ends up null.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// With explicit tagging the [0] header wraps a complete SEQUENCE OF, so crlVals is decoded
		// with explicit true and reads its own inner SEQUENCE tag.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			crlVals = new RevocationValues_crlVals();
			crlVals.decode(buffer, true, elemLen.value);
			// An indefinite [0] wrapper ends with its own end-of-contents marker, separate from
			// the inner sequence's marker, and that marker is read here.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Same pattern for [1] and [2]: a missing tag simply leaves the field null, and the
		// element is left for the next check.
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			ocspVals = new RevocationValues_ocspVals();
			ocspVals.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			otherRevVals = new OtherRevVals();
			otherRevVals.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Leftover bytes that start with [0], [1] or [2] mean a group was repeated or out of
		// order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 128, (short) 32, 2)) {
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
		if (otherRevVals != null) {
			// Worked example: if otherRevVals encodes to 10 bytes, the [2] header adds one tag
			// byte and one length byte, so len grows by 12.
			int elemLen = otherRevVals.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
		}
		if (ocspVals != null) {
			int elemLen = ocspVals.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (crlVals != null) {
			int elemLen = crlVals.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// len counts every wrapped group written so far, so the outer SEQUENCE length covers all
		// of them.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (crlVals != null) {
			crlVals.print(_out, "crlVals", _level + 1);
		}
		if (ocspVals != null) {
			ocspVals.print(_out, "ocspVals", _level + 1);
		}
		if (otherRevVals != null) {
			otherRevVals.print(_out, "otherRevVals", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
