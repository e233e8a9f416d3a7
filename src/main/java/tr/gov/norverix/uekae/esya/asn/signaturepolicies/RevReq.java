/*
 * Converts a revocation requirement, a required enumerated value plus an optional list of
 * extensions, to and from a BER SEQUENCE. decode reads the ENUMERATED through EnuRevReq's shared
 * DECODER, then reads the extension list only if a SEQUENCE tag follows. encode writes the list
 * first and the enumerated value last, so they come out in field order.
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
 * This class corresponds to ASN.1 type RevReq: SEQUENCE {enuRevReq EnuRevReq, exRevReq SignPolExtensions OPTIONAL}
 */
public class RevReq extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required; encode throws Asn1MissingRequiredException while this is null.
	 */
	public EnuRevReq enuRevReq;

	/**
	 * Absent when null. It is carried without a context tag, so on input it is recognised only by
	 * its SEQUENCE tag.
	 */
	public SignPolExtensions exRevReq;  // optional

	public RevReq() {
		init();
	}

	public RevReq(EnuRevReq enuRevReq_, SignPolExtensions exRevReq_) {
		enuRevReq = enuRevReq_;
		exRevReq = exRevReq_;
	}

	public void init() {
		enuRevReq = null;
		exRevReq = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RevReq)) {
			return false;
		}
		RevReq other = (RevReq) obj;
		return Objects.equals(enuRevReq, other.enuRevReq)
				&& Objects.equals(exRevReq, other.exRevReq);
	}

	@Override
	public int hashCode() {
		return Objects.hash(enuRevReq, exRevReq);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears both fields so an absent extension list stays null after decoding.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 10 is ENUMERATED. The value is produced by EnuRevReq.DECODER and
		// cast, rather than created with new and decoded in place.
		if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
			enuRevReq = (EnuRevReq) EnuRevReq.DECODER.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "enuRevReq");
		}
		// A following universal constructed SEQUENCE is taken as exRevReq; if none follows, the
		// field keeps the null set by init.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			exRevReq = new SignPolExtensions();
			exRevReq.decode(buffer, true, elemLen.value);
		}
		// A second ENUMERATED or SEQUENCE after the known fields is an ordering error; anything
		// else left over is not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 10) ||
					tag.equals((short) 0, (short) 32, 16)) {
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
		// Encoded before enuRevReq because the buffer grows toward the front; a null list adds
		// zero bytes.
		if (exRevReq != null) {
			len += exRevReq.encode(buffer, true);
		}
		if (enuRevReq != null) {
			len += enuRevReq.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("enuRevReq");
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
		if (enuRevReq != null) {
			enuRevReq.print(_out, "enuRevReq", _level + 1);
		}
		if (exRevReq != null) {
			exRevReq.print(_out, "exRevReq", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
