/*
 * Maps a DistributionPoint sequence of three optional context-tagged fields to public members and
 * converts it to and from BER. decode tries [0], [1] and [2] strictly in that order, skipping any
 * that are absent, then rejects a known tag that appears again after them. encode emits only the
 * non-null fields, last field first into the backward-filling buffer, so an all-null instance
 * encodes as an empty SEQUENCE. equals, hashCode and print treat every field as possibly null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type DistributionPoint: SEQUENCE {distributionPoint [0] DistributionPointName OPTIONAL, reasons [1] ReasonFlags OPTIONAL,
 * cRLIssuer [2] GeneralNames OPTIONAL}
 */
public class DistributionPoint extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Each of the three fields stays null when its tag is absent on decode and is left out on
	 * encode when null.
	 */
	public DistributionPointName distributionPoint;  // optional

	public Asn1BitString reasons;  // optional

	public GeneralNames cRLIssuer;  // optional

	public DistributionPoint() {
		init();
	}

	public DistributionPoint(DistributionPointName distributionPoint_, Asn1BitString reasons_, GeneralNames cRLIssuer_) {
		distributionPoint = distributionPoint_;
		reasons = reasons_;
		cRLIssuer = cRLIssuer_;
	}

	public void init() {
		distributionPoint = null;
		reasons = null;
		cRLIssuer = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DistributionPoint)) {
			return false;
		}
		DistributionPoint other = (DistributionPoint) obj;
		return Objects.equals(distributionPoint, other.distributionPoint)
				&& Objects.equals(reasons, other.reasons)
				&& Objects.equals(cRLIssuer, other.cRLIssuer);
	}

	@Override
	public int hashCode() {
		return Objects.hash(distributionPoint, reasons, cRLIssuer);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// [0] is constructed (form 32) and wraps the choice explicitly, so the inner
		// DistributionPointName reads its own context tag inside it.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			distributionPoint = new DistributionPointName();
			distributionPoint.decode(buffer, true, elemLen.value);
			// An indefinite-length [0] wrapper ends with its own end-of-contents octets, which the
			// inner choice does not consume.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// [1] is primitive and implicit, replacing the BIT STRING tag, so the bit string decodes
		// its contents with explicit false and the length taken from the [1] header.
		if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
			reasons = new Asn1BitString();
			reasons.decode(buffer, false, elemLen.value);
		}
		// [2] replaces the SEQUENCE tag of GeneralNames, which is why that type is decoded with
		// explicit false.
		if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			cRLIssuer = new GeneralNames();
			cRLIssuer.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// A field tag seen after the three optional slots means a field arrived out of order, for
		// example [0] following [2].
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 0, 1) ||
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
		// Fields are written in reverse, cRLIssuer first, so that distributionPoint ends up first
		// in the output.
		if (cRLIssuer != null) {
			int elemLen = cRLIssuer.encode(buffer, false);
			// The implicit [2] tag and length are written over the GeneralNames content in place
			// of its own SEQUENCE tag.
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
		}
		if (reasons != null) {
			int elemLen = reasons.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLen);
		}
		if (distributionPoint != null) {
			// The choice is encoded with its own tag first, then wrapped in the constructed [0]
			// tag, giving the explicit tagging that decode expects.
			int elemLen = distributionPoint.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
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
		if (distributionPoint != null) {
			distributionPoint.print(_out, "distributionPoint", _level + 1);
		}
		if (reasons != null) {
			reasons.print(_out, "reasons", _level + 1);
		}
		if (cRLIssuer != null) {
			cRLIssuer.print(_out, "cRLIssuer", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
