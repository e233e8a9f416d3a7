/*
 * Converts a BER SEQUENCE between bytes and two public fields: a trust-tree element followed by a
 * revocation-requirement element, both required. decode reads them by position and fails on a
 * missing or surplus SEQUENCE. encode writes them back last first into a buffer filled from the
 * end and returns the byte count. print writes an indented tree of the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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
 * This class corresponds to ASN.1 type SigningCertTrustCondition: SEQUENCE {signerTrustTrees CertificateTrustTrees, signerRevReq CertRevReq}
 */
public class SigningCertTrustCondition extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertificateTrustTrees signerTrustTrees;

	public CertRevReq signerRevReq;

	public SigningCertTrustCondition() {
		init();
	}

	/**
	 * Takes the values as given; nulls are accepted here and rejected only by encode.
	 */
	public SigningCertTrustCondition(CertificateTrustTrees signerTrustTrees_, CertRevReq signerRevReq_) {
		signerTrustTrees = signerTrustTrees_;
		signerRevReq = signerRevReq_;
	}

	public void init() {
		signerTrustTrees = null;
		signerRevReq = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SigningCertTrustCondition)) {
			return false;
		}
		SigningCertTrustCondition other = (SigningCertTrustCondition) obj;
		return Objects.equals(signerTrustTrees, other.signerTrustTrees)
				&& Objects.equals(signerRevReq, other.signerRevReq);
	}

	@Override
	public int hashCode() {
		return Objects.hash(signerTrustTrees, signerRevReq);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears both fields so that nothing from a previous decode survives.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Both elements carry the same universal constructed SEQUENCE tag, so the first one found
		// is always read as the trust trees and the second as the revocation requirement; the tags
		// cannot catch two elements given in the wrong order.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signerTrustTrees = new CertificateTrustTrees();
			signerTrustTrees.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signerTrustTrees");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signerRevReq = new CertRevReq();
			signerRevReq.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signerRevReq");
		}
		// If content remains and starts with a further SEQUENCE, that is an extra element and
		// decoding fails as out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length SEQUENCE is closed by an end-of-contents marker, which is consumed
		// so the caller continues after this value.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Example: a 30-byte revocation requirement and a 50-byte trust tree give len 80; with
		// explicit set, one tag byte and one length byte bring the result to 82.
		int len = 0;
		if (signerRevReq != null) {
			len += signerRevReq.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signerRevReq");
		}
		if (signerTrustTrees != null) {
			len += signerTrustTrees.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signerTrustTrees");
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
		if (signerTrustTrees != null) {
			signerTrustTrees.print(_out, "signerTrustTrees", _level + 1);
		}
		if (signerRevReq != null) {
			signerRevReq.print(_out, "signerRevReq", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
