/*
 * Holds up to five optional algorithm-constraint lists, each wrapped in its own explicit context
 * tag from [0] to [4], and converts the set to and from BER. decode clears the fields with init
 * and tries the tags in ascending order, so each wrapper is read at most once. encode writes them
 * from [4] down to [0], because the buffer is filled back to front. Every field may be null, so an
 * empty SEQUENCE decodes to an instance with all fields null and encodes back to an empty
 * SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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
 * This class corresponds to ASN.1 type AlgorithmConstraintSet: SEQUENCE {signerAlgorithmConstraints [0] AlgorithmConstraints OPTIONAL, eeCertAlgorithmConstraints [1],
 * caCertAlgorithmConstraints [2], aaCertAlgorithmConstraints [3], tsaCertAlgorithmConstraints [4], all OPTIONAL} (explicit tags)
 */
public class AlgorithmConstraintSet extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Carried under context tag [0]; the following fields use [1] to [4] in field order.
	 */
	public AlgorithmConstraints signerAlgorithmConstraints;  // optional

	public AlgorithmConstraints eeCertAlgorithmConstraints;  // optional

	public AlgorithmConstraints caCertAlgorithmConstraints;  // optional

	public AlgorithmConstraints aaCertAlgorithmConstraints;  // optional

	public AlgorithmConstraints tsaCertAlgorithmConstraints;  // optional

	public AlgorithmConstraintSet() {
		init();
	}

	/**
	 * Any argument may be null; that field is then left out of the encoding.
	 */
	public AlgorithmConstraintSet(AlgorithmConstraints signerAlgorithmConstraints_, AlgorithmConstraints eeCertAlgorithmConstraints_, AlgorithmConstraints caCertAlgorithmConstraints_, AlgorithmConstraints aaCertAlgorithmConstraints_, AlgorithmConstraints tsaCertAlgorithmConstraints_) {
		signerAlgorithmConstraints = signerAlgorithmConstraints_;
		eeCertAlgorithmConstraints = eeCertAlgorithmConstraints_;
		caCertAlgorithmConstraints = caCertAlgorithmConstraints_;
		aaCertAlgorithmConstraints = aaCertAlgorithmConstraints_;
		tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints_;
	}

	public void init() {
		signerAlgorithmConstraints = null;
		eeCertAlgorithmConstraints = null;
		caCertAlgorithmConstraints = null;
		aaCertAlgorithmConstraints = null;
		tsaCertAlgorithmConstraints = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AlgorithmConstraintSet)) {
			return false;
		}
		AlgorithmConstraintSet other = (AlgorithmConstraintSet) obj;
		return Objects.equals(signerAlgorithmConstraints, other.signerAlgorithmConstraints)
				&& Objects.equals(eeCertAlgorithmConstraints, other.eeCertAlgorithmConstraints)
				&& Objects.equals(caCertAlgorithmConstraints, other.caCertAlgorithmConstraints)
				&& Objects.equals(aaCertAlgorithmConstraints, other.aaCertAlgorithmConstraints)
				&& Objects.equals(tsaCertAlgorithmConstraints, other.tsaCertAlgorithmConstraints);
	}

	@Override
	public int hashCode() {
		return Objects.hash(signerAlgorithmConstraints, eeCertAlgorithmConstraints, caCertAlgorithmConstraints, aaCertAlgorithmConstraints, tsaCertAlgorithmConstraints);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The tag is explicit, so the [0] wrapper is matched here and the inner decode still reads
		// its own SEQUENCE tag with explicit true.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			signerAlgorithmConstraints = new AlgorithmConstraints();
			signerAlgorithmConstraints.decode(buffer, true, elemLen.value);
			// An indefinite-length wrapper ends with its own end-of-contents octets, separate from
			// those of the inner SEQUENCE, so they are read here.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// If [0] was absent, the same element is now tried against [1], and so on through [4].
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			eeCertAlgorithmConstraints = new AlgorithmConstraints();
			eeCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			caCertAlgorithmConstraints = new AlgorithmConstraints();
			caCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
			aaCertAlgorithmConstraints = new AlgorithmConstraints();
			aaCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 4, elemLen, true)) {
			tsaCertAlgorithmConstraints = new AlgorithmConstraints();
			tsaCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Example: content [2] then [1]. Tags [0] and [1] miss, [2] matches, and [3] and [4] miss
		// against the [1] that remains, so that element is still unread and raises a
		// sequence-order error here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1) ||
					tag.equals((short) 128, (short) 32, 2) ||
					tag.equals((short) 128, (short) 32, 3) ||
					tag.equals((short) 128, (short) 32, 4)) {
				throw new Asn1SeqOrderException();
			}
		}
		// For an indefinite outer length, the end-of-contents octets closing the whole set are
		// consumed last.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Written from [4] down to [0], so the output lists the tags in ascending order.
		if (tsaCertAlgorithmConstraints != null) {
			// The inner list keeps its SEQUENCE header, and elemLen, which the wrapper tag carries
			// as its length, includes that header. Example: with only caCertAlgorithmConstraints
			// set, the output is SEQUENCE { [2] { SEQUENCE OF AlgAndLength } }.
			int elemLen = tsaCertAlgorithmConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 4, elemLen);
		}
		if (aaCertAlgorithmConstraints != null) {
			int elemLen = aaCertAlgorithmConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 3, elemLen);
		}
		if (caCertAlgorithmConstraints != null) {
			int elemLen = caCertAlgorithmConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
		}
		if (eeCertAlgorithmConstraints != null) {
			int elemLen = eeCertAlgorithmConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (signerAlgorithmConstraints != null) {
			int elemLen = signerAlgorithmConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// Only an explicit encoding gets the outer SEQUENCE header, and the count returned then
		// covers both header and content.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (signerAlgorithmConstraints != null) {
			signerAlgorithmConstraints.print(_out, "signerAlgorithmConstraints", _level + 1);
		}
		if (eeCertAlgorithmConstraints != null) {
			eeCertAlgorithmConstraints.print(_out, "eeCertAlgorithmConstraints", _level + 1);
		}
		if (caCertAlgorithmConstraints != null) {
			caCertAlgorithmConstraints.print(_out, "caCertAlgorithmConstraints", _level + 1);
		}
		if (aaCertAlgorithmConstraints != null) {
			aaCertAlgorithmConstraints.print(_out, "aaCertAlgorithmConstraints", _level + 1);
		}
		if (tsaCertAlgorithmConstraints != null) {
			tsaCertAlgorithmConstraints.print(_out, "tsaCertAlgorithmConstraints", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
