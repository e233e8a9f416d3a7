/*
 * Converts a BER SEQUENCE between bytes and two public fields: a required start time and an
 * optional end time, both GeneralizedTime. decode reads the times in order and treats a second
 * GeneralizedTime as the end. encode writes end then start into a buffer filled from the back, and
 * print lists the times that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type SigningPeriod: SEQUENCE {notBefore GeneralizedTime, notAfter GeneralizedTime OPTIONAL}
 */
public class SigningPeriod extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1GeneralizedTime notBefore;

	/**
	 * Null means there is no end time; it is then absent from the encoding.
	 */
	public Asn1GeneralizedTime notAfter;  // optional

	public SigningPeriod() {
		init();
	}

	/**
	 * Stores the times as given; a null notBefore is caught only when encode runs.
	 */
	public SigningPeriod(Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
		notBefore = notBefore_;
		notAfter = notAfter_;
	}

	public void init() {
		notBefore = null;
		notAfter = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SigningPeriod)) {
			return false;
		}
		SigningPeriod other = (SigningPeriod) obj;
		return Objects.equals(notBefore, other.notBefore)
				&& Objects.equals(notAfter, other.notAfter);
	}

	@Override
	public int hashCode() {
		return Objects.hash(notBefore, notAfter);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Elements here use the universal primitive GeneralizedTime tag (class 0, form 0, number
		// 24) rather than SEQUENCE, so the first such time is notBefore and a second one, if
		// present, is notAfter.
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			notBefore = new Asn1GeneralizedTime();
			notBefore.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "notBefore");
		}
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			notAfter = new Asn1GeneralizedTime();
			notAfter.decode(buffer, true, elemLen.value);
		}
		// A third GeneralizedTime inside the content is more than the type allows and fails as out
		// of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 24)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker when the outer SEQUENCE had an indefinite length.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// notAfter goes in first because the buffer is filled from the end; with both set,
		// notBefore ends up ahead of notAfter in the output.
		if (notAfter != null) {
			len += notAfter.encode(buffer, true);
		}
		if (notBefore != null) {
			len += notBefore.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("notBefore");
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
		if (notBefore != null) {
			notBefore.print(_out, "notBefore", _level + 1);
		}
		if (notAfter != null) {
			notAfter.print(_out, "notAfter", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
