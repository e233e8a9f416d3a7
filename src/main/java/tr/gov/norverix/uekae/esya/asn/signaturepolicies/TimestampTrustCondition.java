/*
 * Converts a BER SEQUENCE between bytes and five public fields, each element optional and wrapped
 * in its own explicit context-specific tag [0] to [4]. Because the tags differ, decode can skip
 * any absent element and still place the rest, but it needs them in ascending tag order. encode
 * writes the present elements from [4] down to [0] into a buffer filled from the end, wrapping
 * each in its tag and length. print lists the fields that are set. Every field may be null, so an
 * instance with nothing set is valid and encodes as an empty SEQUENCE.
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
 * This class corresponds to ASN.1 type TimestampTrustCondition: SEQUENCE {ttsCertificateTrustTrees [0] CertificateTrustTrees OPTIONAL, ttsRevReq [1] CertRevReq OPTIONAL,
 * ttsNameConstraints [2] NameConstraints OPTIONAL, cautionPeriod [3] DeltaTime OPTIONAL, signatureTimestampDelay [4] DeltaTime OPTIONAL}
 * (explicit tags)
 */
public class TimestampTrustCondition extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertificateTrustTrees ttsCertificateTrustTrees;  // optional

	public CertRevReq ttsRevReq;  // optional

	public NameConstraints ttsNameConstraints;  // optional

	/**
	 * cautionPeriod and signatureTimestampDelay share the DeltaTime type and are told apart only
	 * by their wrapper tags, [3] and [4].
	 */
	public DeltaTime cautionPeriod;  // optional

	public DeltaTime signatureTimestampDelay;  // optional

	public TimestampTrustCondition() {
		init();
	}

	/**
	 * Any argument may be null to leave that element out.
	 */
	public TimestampTrustCondition(CertificateTrustTrees ttsCertificateTrustTrees_, CertRevReq ttsRevReq_, NameConstraints ttsNameConstraints_, DeltaTime cautionPeriod_, DeltaTime signatureTimestampDelay_) {
		ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
		ttsRevReq = ttsRevReq_;
		ttsNameConstraints = ttsNameConstraints_;
		cautionPeriod = cautionPeriod_;
		signatureTimestampDelay = signatureTimestampDelay_;
	}

	/**
	 * Sets all five fields to null; decode relies on this because each element it does not find is
	 * simply left unset.
	 */
	public void init() {
		ttsCertificateTrustTrees = null;
		ttsRevReq = null;
		ttsNameConstraints = null;
		cautionPeriod = null;
		signatureTimestampDelay = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TimestampTrustCondition)) {
			return false;
		}
		TimestampTrustCondition other = (TimestampTrustCondition) obj;
		return Objects.equals(ttsCertificateTrustTrees, other.ttsCertificateTrustTrees)
				&& Objects.equals(ttsRevReq, other.ttsRevReq)
				&& Objects.equals(ttsNameConstraints, other.ttsNameConstraints)
				&& Objects.equals(cautionPeriod, other.cautionPeriod)
				&& Objects.equals(signatureTimestampDelay, other.signatureTimestampDelay);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ttsCertificateTrustTrees, ttsRevReq, ttsNameConstraints, cautionPeriod, signatureTimestampDelay);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Matches the context-specific constructed wrapper (class 128, form 32) with number 0. The
		// final true marks it as an explicit tag, so elemLen is the wrapper's length and the inner
		// value is then decoded with its own tag.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			ttsCertificateTrustTrees = new CertificateTrustTrees();
			ttsCertificateTrustTrees.decode(buffer, true, elemLen.value);
			// An indefinite-length wrapper ends with its own end-of-contents marker after the
			// inner value, which is consumed here; the same step follows each of the five
			// elements.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			ttsRevReq = new CertRevReq();
			ttsRevReq.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			ttsNameConstraints = new NameConstraints();
			ttsNameConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
			cautionPeriod = new DeltaTime();
			cautionPeriod.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 4, elemLen, true)) {
			signatureTimestampDelay = new DeltaTime();
			signatureTimestampDelay.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Example: with content [2] then [0], the checks for [0] and [1] miss, [2] is decoded, [3]
		// and [4] miss, and the leftover [0] is found here and fails as out of order.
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
		// Closes an indefinite-length outer SEQUENCE by consuming its end-of-contents marker.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		if (signatureTimestampDelay != null) {
			// Example: an 8-byte DeltaTime encoding gets a header of tag byte 0xA4 (128 | 32 | 4)
			// and length byte 8, so len grows by 10. The wrapper header is written after the inner
			// value because the buffer fills from the end.
			int elemLen = signatureTimestampDelay.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 4, elemLen);
		}
		if (cautionPeriod != null) {
			int elemLen = cautionPeriod.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 3, elemLen);
		}
		if (ttsNameConstraints != null) {
			int elemLen = ttsNameConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
		}
		if (ttsRevReq != null) {
			int elemLen = ttsRevReq.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		if (ttsCertificateTrustTrees != null) {
			int elemLen = ttsCertificateTrustTrees.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// With all five fields null, len is 0, and an explicit call returns 2 for the bare
		// SEQUENCE header.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (ttsCertificateTrustTrees != null) {
			ttsCertificateTrustTrees.print(_out, "ttsCertificateTrustTrees", _level + 1);
		}
		if (ttsRevReq != null) {
			ttsRevReq.print(_out, "ttsRevReq", _level + 1);
		}
		if (ttsNameConstraints != null) {
			ttsNameConstraints.print(_out, "ttsNameConstraints", _level + 1);
		}
		if (cautionPeriod != null) {
			cautionPeriod.print(_out, "cautionPeriod", _level + 1);
		}
		if (signatureTimestampDelay != null) {
			signatureTimestampDelay.print(_out, "signatureTimestampDelay", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
