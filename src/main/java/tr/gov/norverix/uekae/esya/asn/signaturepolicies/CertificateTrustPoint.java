/*
 * Converts a trust point, a certificate plus up to four optional constraint parts, to and from
 * BER. decode reads the required certificate first. It then reads each optional part only if that
 * part's context tag [0] to [3] comes next, and unwraps the explicit tag around it. encode writes
 * the parts in reverse, wraps each optional one in its context tag and then adds the outer
 * SEQUENCE. decode calls init first, so a reused object keeps nothing from an earlier decode, and
 * a null field counts as absent everywhere.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type CertificateTrustPoint: SEQUENCE {trustpoint Certificate, pathLengthConstraint [0] INTEGER OPTIONAL, acceptablePolicySet [1]
 * AcceptablePolicySet OPTIONAL, nameConstraints [2] NameConstraints OPTIONAL, policyConstraints [3] PolicyConstraints OPTIONAL}
 * (explicit tags)
 */
public class CertificateTrustPoint extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required: encode throws Asn1MissingRequiredException while this is null.
	 */
	public Certificate trustpoint;

	public Asn1Integer pathLengthConstraint;  // optional

	public AcceptablePolicySet acceptablePolicySet;  // optional

	public NameConstraints nameConstraints;  // optional

	public PolicyConstraints policyConstraints;  // optional

	public CertificateTrustPoint() {
		init();
	}

	public CertificateTrustPoint(Certificate trustpoint_, Asn1Integer pathLengthConstraint_, AcceptablePolicySet acceptablePolicySet_, NameConstraints nameConstraints_, PolicyConstraints policyConstraints_) {
		trustpoint = trustpoint_;
		pathLengthConstraint = pathLengthConstraint_;
		acceptablePolicySet = acceptablePolicySet_;
		nameConstraints = nameConstraints_;
		policyConstraints = policyConstraints_;
	}

	/**
	 * Sets all five fields to null, the absent state; decode relies on this so optional parts not
	 * found stay null.
	 */
	public void init() {
		trustpoint = null;
		pathLengthConstraint = null;
		acceptablePolicySet = null;
		nameConstraints = null;
		policyConstraints = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CertificateTrustPoint)) {
			return false;
		}
		CertificateTrustPoint other = (CertificateTrustPoint) obj;
		return Objects.equals(trustpoint, other.trustpoint)
				&& Objects.equals(pathLengthConstraint, other.pathLengthConstraint)
				&& Objects.equals(acceptablePolicySet, other.acceptablePolicySet)
				&& Objects.equals(nameConstraints, other.nameConstraints)
				&& Objects.equals(policyConstraints, other.policyConstraints);
	}

	@Override
	public int hashCode() {
		return Objects.hash(trustpoint, pathLengthConstraint, acceptablePolicySet, nameConstraints, policyConstraints);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// len is the content length, or INDEFINITE_LENGTH, and bounds the decode context created
		// below.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The certificate is untagged, so what is matched is its own universal constructed
		// SEQUENCE header (tag 16), which must come first.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			trustpoint = new Certificate();
			trustpoint.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "trustpoint");
		}
		// Context-specific constructed [0] is an explicit wrapper, so the INTEGER inside still
		// carries its own tag and is decoded with explicit true.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			pathLengthConstraint = new Asn1Integer();
			pathLengthConstraint.decode(buffer, true, elemLen.value);
			// If the [0] wrapper had indefinite length, its end-of-contents marker follows the
			// INTEGER and is consumed here; [1] to [3] below repeat this step.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			acceptablePolicySet = new AcceptablePolicySet();
			acceptablePolicySet.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			nameConstraints = new NameConstraints();
			nameConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
			policyConstraints = new PolicyConstraints();
			policyConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Leftover content starting with one of the five known tags means a field was out of
		// order. For example, [2] followed by [1]: the [1] test fails, [2] is decoded, [3] is
		// skipped, and the leftover [1] raises Asn1SeqOrderException. Other tags are not rejected
		// here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 128, (short) 32, 2) ||
					tag.equals((short) 128, (short) 32, 3)) {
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
		// Parts are written from [3] down to the certificate, since the buffer grows toward the
		// front. Each optional part is encoded first so its length is known for the context tag
		// and length written in front of it.
		if (policyConstraints != null) {
			int elemLen = policyConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 3, elemLen);
		}
		if (nameConstraints != null) {
			int elemLen = nameConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
		}
		if (acceptablePolicySet != null) {
			int elemLen = acceptablePolicySet.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (pathLengthConstraint != null) {
			int elemLen = pathLengthConstraint.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// The required check runs only after any optional parts have already been written to the
		// buffer.
		if (trustpoint != null) {
			len += trustpoint.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("trustpoint");
		}
		// len now covers every part with its wrapper and becomes the SEQUENCE length.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Absent fields are left out of the dump rather than printed as empty.
		indent(_out, _level);
		_out.println(_varName + " {");
		if (trustpoint != null) {
			trustpoint.print(_out, "trustpoint", _level + 1);
		}
		if (pathLengthConstraint != null) {
			pathLengthConstraint.print(_out, "pathLengthConstraint", _level + 1);
		}
		if (acceptablePolicySet != null) {
			acceptablePolicySet.print(_out, "acceptablePolicySet", _level + 1);
		}
		if (nameConstraints != null) {
			nameConstraints.print(_out, "nameConstraints", _level + 1);
		}
		if (policyConstraints != null) {
			policyConstraints.print(_out, "policyConstraints", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
