/*
 * Encodes and decodes a time offset made of four required INTEGER fields, seconds, minutes, hours
 * and days, as a BER SEQUENCE. All four share the INTEGER tag, so decode tells them apart only by
 * position and fails at the first one missing. encode writes them in reverse so that seconds come
 * first on the wire. encode treats null fields as missing, and print skips them.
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

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type DeltaTime: SEQUENCE {deltaSeconds INTEGER, deltaMinutes INTEGER, deltaHours INTEGER, deltaDays INTEGER}
 */
public class DeltaTime extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * All four fields are required, and encode throws if any is null. This class applies no range
	 * check or unit conversion to their values.
	 */
	public Asn1Integer deltaSeconds;

	public Asn1Integer deltaMinutes;

	public Asn1Integer deltaHours;

	public Asn1Integer deltaDays;

	public DeltaTime() {
		init();
	}

	public DeltaTime(Asn1Integer deltaSeconds_, Asn1Integer deltaMinutes_, Asn1Integer deltaHours_, Asn1Integer deltaDays_) {
		deltaSeconds = deltaSeconds_;
		deltaMinutes = deltaMinutes_;
		deltaHours = deltaHours_;
		deltaDays = deltaDays_;
	}

	/**
	 * Nulls every field. decode calls this first, so after a failed decode the fields read so far
	 * stay set and the rest are null.
	 */
	public void init() {
		deltaSeconds = null;
		deltaMinutes = null;
		deltaHours = null;
		deltaDays = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DeltaTime)) {
			return false;
		}
		DeltaTime other = (DeltaTime) obj;
		return Objects.equals(deltaSeconds, other.deltaSeconds)
				&& Objects.equals(deltaMinutes, other.deltaMinutes)
				&& Objects.equals(deltaHours, other.deltaHours)
				&& Objects.equals(deltaDays, other.deltaDays);
	}

	@Override
	public int hashCode() {
		return Objects.hash(deltaSeconds, deltaMinutes, deltaHours, deltaDays);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// len bounds the context below; INDEFINITE_LENGTH means the content ends at an
		// end-of-contents marker.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 2 is INTEGER, and the same test repeats for each field. A
		// SEQUENCE holding only three INTEGERs fills seconds, minutes and hours, then fails
		// reporting deltaDays as missing.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			deltaSeconds = new Asn1Integer();
			deltaSeconds.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "deltaSeconds");
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			deltaMinutes = new Asn1Integer();
			deltaMinutes.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "deltaMinutes");
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			deltaHours = new Asn1Integer();
			deltaHours.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "deltaHours");
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			deltaDays = new Asn1Integer();
			deltaDays.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "deltaDays");
		}
		// A fifth INTEGER after deltaDays raises Asn1SeqOrderException; other trailing tags are
		// not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Consumes the end-of-contents marker only when this call read an indefinite-length
		// SEQUENCE header itself.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Fields go in from deltaDays back to deltaSeconds because the buffer grows toward the
		// front, which leaves seconds first in the output. A null field throws after any later
		// fields have already been written.
		if (deltaDays != null) {
			len += deltaDays.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("deltaDays");
		}
		if (deltaHours != null) {
			len += deltaHours.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("deltaHours");
		}
		if (deltaMinutes != null) {
			len += deltaMinutes.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("deltaMinutes");
		}
		if (deltaSeconds != null) {
			len += deltaSeconds.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("deltaSeconds");
		}
		// len is the sum of the four INTEGER encodings and becomes the SEQUENCE length.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Unlike encode, print tolerates null fields and omits them.
		indent(_out, _level);
		_out.println(_varName + " {");
		if (deltaSeconds != null) {
			deltaSeconds.print(_out, "deltaSeconds", _level + 1);
		}
		if (deltaMinutes != null) {
			deltaMinutes.print(_out, "deltaMinutes", _level + 1);
		}
		if (deltaHours != null) {
			deltaHours.print(_out, "deltaHours", _level + 1);
		}
		if (deltaDays != null) {
			deltaDays.print(_out, "deltaDays", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
