/*
 * Maps a BER SEQUENCE of exactly two required elements, signer rules then verifier rules, to two
 * public fields and back. decode reads them in that order and rejects a missing element or an
 * extra SEQUENCE. encode writes them in reverse into a buffer filled from the end, and print shows
 * whichever fields are set.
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
 * This class corresponds to ASN.1 type SignerAndVerifierRules: SEQUENCE {signerRules SignerRules, verifierRules VerifierRules}
 */
public class SignerAndVerifierRules extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public SignerRules signerRules;

	public VerifierRules verifierRules;

	public SignerAndVerifierRules() {
		init();
	}

	/**
	 * Does not call init or check for null; a missing field is only reported when encode runs.
	 */
	public SignerAndVerifierRules(SignerRules signerRules_, VerifierRules verifierRules_) {
		signerRules = signerRules_;
		verifierRules = verifierRules_;
	}

	/**
	 * decode calls this first, so a reused instance starts with both fields null.
	 */
	public void init() {
		signerRules = null;
		verifierRules = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SignerAndVerifierRules)) {
			return false;
		}
		SignerAndVerifierRules other = (SignerAndVerifierRules) obj;
		return Objects.equals(signerRules, other.signerRules)
				&& Objects.equals(verifierRules, other.verifierRules);
	}

	@Override
	public int hashCode() {
		return Objects.hash(signerRules, verifierRules);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// When explicit is false, the caller has already read the tag and supplies the content
		// length, possibly INDEFINITE_LENGTH.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Both elements share the universal SEQUENCE tag, so order alone decides which is which:
		// the first becomes signerRules, the second verifierRules.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signerRules = new SignerRules();
			signerRules.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signerRules");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			verifierRules = new VerifierRules();
			verifierRules.decode(buffer, true, elemLen.value);
		} else {
			// If this throws, signerRules stays set from this call; callers should not reuse the
			// instance after a failed decode.
			throw new Asn1MissingRequiredException(buffer, "verifierRules");
		}
		// A third SEQUENCE found before the end of the content is rejected as out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker that closes an indefinite-length SEQUENCE.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Fields are written last to first because the buffer grows toward the front; the returned
		// count includes the header only when explicit is true.
		int len = 0;
		if (verifierRules != null) {
			len += verifierRules.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("verifierRules");
		}
		if (signerRules != null) {
			len += signerRules.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signerRules");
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
		if (signerRules != null) {
			signerRules.print(_out, "signerRules", _level + 1);
		}
		if (verifierRules != null) {
			verifierRules.print(_out, "verifierRules", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
