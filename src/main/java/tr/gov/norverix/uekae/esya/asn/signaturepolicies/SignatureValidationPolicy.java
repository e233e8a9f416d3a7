/*
 * Maps one BER-encoded SEQUENCE of three required sub-structures and one optional extension block
 * to public fields and back. decode reads the elements in their fixed order. encode writes them in
 * reverse into a buffer that is filled from the end toward the front. print writes an indented
 * tree of whichever fields are set. Both coding methods hand each element to its own type, so this
 * class handles only the outer tag, the presence checks and the element order; equals and hashCode
 * compare the four fields by value.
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
 * This class corresponds to ASN.1 type SignatureValidationPolicy: SEQUENCE {signingPeriod SigningPeriod, commonRules CommonRules, commitmentRules CommitmentRules,
 * signPolExtensions SignPolExtensions OPTIONAL}
 */
public class SignatureValidationPolicy extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public SigningPeriod signingPeriod;

	public CommonRules commonRules;

	public CommitmentRules commitmentRules;

	/**
	 * Null means absent: encode then leaves it out, and decode leaves it null when no fourth
	 * element follows.
	 */
	public SignPolExtensions signPolExtensions;  // optional

	public SignatureValidationPolicy() {
		init();
	}

	/**
	 * Stores the arguments without checks; a null required field only surfaces as
	 * Asn1MissingRequiredException when encode runs.
	 */
	public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_, SignPolExtensions signPolExtensions_) {
		signingPeriod = signingPeriod_;
		commonRules = commonRules_;
		commitmentRules = commitmentRules_;
		signPolExtensions = signPolExtensions_;
	}

	/**
	 * Resets every field to null; decode calls it first so that a reused instance keeps nothing
	 * from an earlier message.
	 */
	public void init() {
		signingPeriod = null;
		commonRules = null;
		commitmentRules = null;
		signPolExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SignatureValidationPolicy)) {
			return false;
		}
		SignatureValidationPolicy other = (SignatureValidationPolicy) obj;
		return Objects.equals(signingPeriod, other.signingPeriod)
				&& Objects.equals(commonRules, other.commonRules)
				&& Objects.equals(commitmentRules, other.commitmentRules)
				&& Objects.equals(signPolExtensions, other.signPolExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(signingPeriod, commonRules, commitmentRules, signPolExtensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// When explicit is true, the SEQUENCE tag and length are read here; otherwise the caller
		// has already consumed them and passes the content length, which may be INDEFINITE_LENGTH.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// All four elements carry the same universal constructed SEQUENCE tag (class 0, form 32,
		// number 16), so position alone tells them apart: the first match is signingPeriod, the
		// second commonRules, and so on.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signingPeriod = new SigningPeriod();
			signingPeriod.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signingPeriod");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			commonRules = new CommonRules();
			commonRules.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "commonRules");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			commitmentRules = new CommitmentRules();
			commitmentRules.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "commitmentRules");
		}
		// The optional element is taken only if a fourth SEQUENCE is left inside the context;
		// otherwise the field stays null from init.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, elemLen.value);
		}
		// A SEQUENCE still left after the fourth slot means more elements than the type allows,
		// and it is reported as an order error rather than skipped.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// With an indefinite outer length, the content ends with an end-of-contents marker that
		// must be consumed so the caller's buffer is positioned after this value.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// The encode buffer is filled from the end toward the front, so fields go in last to first
		// and the header written after them lands in front; len sums the byte counts each call
		// returns.
		int len = 0;
		if (signPolExtensions != null) {
			len += signPolExtensions.encode(buffer, true);
		}
		if (commitmentRules != null) {
			len += commitmentRules.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("commitmentRules");
		}
		if (commonRules != null) {
			len += commonRules.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("commonRules");
		}
		if (signingPeriod != null) {
			len += signingPeriod.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signingPeriod");
		}
		// Example: if the fields total 120 bytes, the header is one tag byte and one length byte,
		// so 122 is returned; with explicit false only 120 is returned and the caller writes its
		// own tag.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (signingPeriod != null) {
			signingPeriod.print(_out, "signingPeriod", _level + 1);
		}
		if (commonRules != null) {
			commonRules.print(_out, "commonRules", _level + 1);
		}
		if (commitmentRules != null) {
			commitmentRules.print(_out, "commitmentRules", _level + 1);
		}
		if (signPolExtensions != null) {
			signPolExtensions.print(_out, "signPolExtensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
