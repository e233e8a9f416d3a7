/*
 * Holds an attribute certificate's validity window as two GeneralizedTime values and converts it
 * to and from BER. Decoding reads notBeforeTime and then notAfterTime, and both are required.
 * Encoding writes them in reverse order because the encode buffer is filled from the back, which
 * leaves them in schema order in the output.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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
 * This class corresponds to ASN.1 type AttCertValidityPeriod: SEQUENCE {notBeforeTime GeneralizedTime, notAfterTime GeneralizedTime}
 */
public class AttCertValidityPeriod extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1GeneralizedTime notBeforeTime;

	public Asn1GeneralizedTime notAfterTime;

	public AttCertValidityPeriod() {
		init();
	}

	public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime_, Asn1GeneralizedTime notAfterTime_) {
		notBeforeTime = notBeforeTime_;
		notAfterTime = notAfterTime_;
	}

	/**
	 * Clears both times; decode calls it first so that no value from an earlier decode survives a
	 * failed one.
	 */
	public void init() {
		notBeforeTime = null;
		notAfterTime = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttCertValidityPeriod)) {
			return false;
		}
		AttCertValidityPeriod other = (AttCertValidityPeriod) obj;
		return Objects.equals(notBeforeTime, other.notBeforeTime)
				&& Objects.equals(notAfterTime, other.notAfterTime);
	}

	@Override
	public int hashCode() {
		return Objects.hash(notBeforeTime, notAfterTime);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit, the SEQUENCE tag is read here and its length is used; otherwise the
		// caller has already consumed the tag and passes the length in.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tag class 0, form 0, id 24 is a universal primitive GeneralizedTime; if it is missing,
		// Asn1MissingRequiredException is raised.
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			notBeforeTime = new Asn1GeneralizedTime();
			notBeforeTime.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "notBeforeTime");
		}
		if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			notAfterTime = new Asn1GeneralizedTime();
			notAfterTime.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "notAfterTime");
		}
		// Leftover content that is again a GeneralizedTime would be a third time value, so it is
		// rejected as out of order; other trailing tags are not checked.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 24)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length SEQUENCE ends with an end-of-contents marker that must be consumed.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		if (notAfterTime != null) {
			len += notAfterTime.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("notAfterTime");
		}
		if (notBeforeTime != null) {
			len += notBeforeTime.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("notBeforeTime");
		}
		// The SEQUENCE header goes in last, once the content length is known. If each time encodes
		// to 17 bytes, len is 34, and the two-byte header makes the result 36.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (notBeforeTime != null) {
			notBeforeTime.print(_out, "notBeforeTime", _level + 1);
		}
		if (notAfterTime != null) {
			notAfterTime.print(_out, "notAfterTime", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
