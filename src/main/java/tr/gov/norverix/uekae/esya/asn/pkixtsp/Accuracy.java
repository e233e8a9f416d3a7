/*
 * Carries a time-stamp accuracy as up to three optional integers: seconds under the universal
 * INTEGER tag, and millis and micros under context tags [0] and [1] that replace that tag. decode
 * fills the fields that appear in that order, leaves the others null, rejects a known tag that
 * comes late, and checks that millis and micros lie in 1..999. encode runs the same check before
 * writing anything, then emits the present fields last to first into the backwards-filling buffer.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type Accuracy: SEQUENCE {seconds INTEGER OPTIONAL, millis [0] INTEGER (1..999) OPTIONAL, micros [1] INTEGER (1..999) OPTIONAL}
 */
public class Accuracy extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * A null field is absent: it is neither encoded nor printed.
	 */
	public Asn1Integer seconds;  // optional

	public Asn1Integer millis;  // optional

	public Asn1Integer micros;  // optional

	public Accuracy() {
		init();
	}

	public Accuracy(Asn1Integer seconds_, Asn1Integer millis_, Asn1Integer micros_) {
		seconds = seconds_;
		millis = millis_;
		micros = micros_;
	}

	public void init() {
		seconds = null;
		millis = null;
		micros = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Accuracy)) {
			return false;
		}
		Accuracy other = (Accuracy) obj;
		return Objects.equals(seconds, other.seconds)
				&& Objects.equals(millis, other.millis)
				&& Objects.equals(micros, other.micros);
	}

	@Override
	public int hashCode() {
		return Objects.hash(seconds, millis, micros);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Resets all three fields, so a field missing from this input ends up null and not with a
		// value from an earlier decode.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The universal INTEGER tag is only peeked, so seconds.decode reads it itself.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			seconds = new Asn1Integer();
			seconds.decode(buffer, true, elemLen.value);
		}
		// Class 128 is context-specific; the [0] tag is consumed here and millis is decoded from
		// the bare content with the length just read.
		if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
			millis = new Asn1Integer();
			millis.decode(buffer, false, elemLen.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
			micros = new Asn1Integer();
			micros.decode(buffer, false, elemLen.value);
		}
		// Trace for input [0] then INTEGER: the seconds test fails on [0], millis matches, micros
		// fails on INTEGER, and that pending INTEGER then matches the first test, so
		// SeqOrderException is thrown.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 128, (short) 0, 0) ||
					tag.equals((short) 128, (short) 0, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Runs after all fields are read; for example millis 0 or 1000 throws, while 1 and 999
		// pass. seconds has no range.
		checkConstraints();
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/** millis and micros are INTEGER (1..999). */
	private void checkConstraints() {
		if (millis != null && (millis.value < 1 || millis.value > 999)) {
			throw new Asn1ConsVioException("millis", millis.value);
		}
		if (micros != null && (micros.value < 1 || micros.value > 999)) {
			throw new Asn1ConsVioException("micros", micros.value);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Checking first means a value such as micros 1000 throws before any byte is written to
		// buffer.
		checkConstraints();
		int len = 0;
		// micros goes first because the buffer fills backwards, leaving it last in the output.
		if (micros != null) {
			int elemLen = micros.encode(buffer, false);
			// The [1] tag is written by hand in front of the bare integer content, and both sizes
			// are added to len.
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLen);
		}
		if (millis != null) {
			int elemLen = millis.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLen);
		}
		if (seconds != null) {
			// seconds keeps its own INTEGER tag, so it is encoded explicitly.
			len += seconds.encode(buffer, true);
		}
		if (explicit) {
			// len covers only the fields present; with none present the SEQUENCE is empty and the
			// header carries length 0.
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (seconds != null) {
			seconds.print(_out, "seconds", _level + 1);
		}
		if (millis != null) {
			millis.print(_out, "millis", _level + 1);
		}
		if (micros != null) {
			micros.print(_out, "micros", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
