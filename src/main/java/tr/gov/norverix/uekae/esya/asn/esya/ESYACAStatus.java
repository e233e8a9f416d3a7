/*
 * Maps an ASN.1 SEQUENCE of three ENUMERATED status values to public fields and back through the
 * BER runtime. decode reads the three elements strictly in field order, each through its
 * enumeration type's shared DECODER. It throws when an element is missing or when a stray extra
 * ENUMERATED follows. encode writes the fields in reverse because the encode buffer fills from the
 * end, and throws while any field is null. equals, hashCode and print treat a null field as
 * absent.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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
 * This class corresponds to ASN.1 type ESYACAStatus: SEQUENCE {initializationStatus, certificationServiceStatus, crlServiceStatus} of the ESYACAStatus_* enumerations
 */
public class ESYACAStatus extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public ESYACAStatus_initializationStatus initializationStatus;

	public ESYACAStatus_certificationServiceStatus certificationServiceStatus;

	public ESYACAStatus_crlServiceStatus crlServiceStatus;

	/**
	 * Leaves every field null, so the object must be filled by decode or by assignment before
	 * encode succeeds.
	 */
	public ESYACAStatus() {
		init();
	}

	/**
	 * Stores the given references as they are; a null argument only fails later, when encode
	 * reaches that field.
	 */
	public ESYACAStatus(ESYACAStatus_initializationStatus initializationStatus_, ESYACAStatus_certificationServiceStatus certificationServiceStatus_, ESYACAStatus_crlServiceStatus crlServiceStatus_) {
		initializationStatus = initializationStatus_;
		certificationServiceStatus = certificationServiceStatus_;
		crlServiceStatus = crlServiceStatus_;
	}

	/**
	 * Called at the start of decode so a reused instance never keeps values from an earlier
	 * message.
	 */
	public void init() {
		initializationStatus = null;
		certificationServiceStatus = null;
		crlServiceStatus = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ESYACAStatus)) {
			return false;
		}
		ESYACAStatus other = (ESYACAStatus) obj;
		// Objects.equals counts two null fields as equal, which agrees with Objects.hash below.
		return Objects.equals(initializationStatus, other.initializationStatus)
				&& Objects.equals(certificationServiceStatus, other.certificationServiceStatus)
				&& Objects.equals(crlServiceStatus, other.crlServiceStatus);
	}

	@Override
	public int hashCode() {
		return Objects.hash(initializationStatus, certificationServiceStatus, crlServiceStatus);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set, the universal SEQUENCE tag is read here and its length returned.
		// Otherwise the caller has already consumed a replacing tag and passes the content length
		// in implicitLength.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		// The context limits element matching to the SEQUENCE content, for both definite and
		// indefinite length.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Class 0, primitive form, number 10 is the universal ENUMERATED tag, and each of the
		// three positions expects one, so the order of these blocks decides which field a value
		// lands in. For example, content holding only two ENUMERATEDs fills the first two fields
		// and then throws for crlServiceStatus, whichever status the sender actually left out.
		if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
			initializationStatus = (ESYACAStatus_initializationStatus) ESYACAStatus_initializationStatus.DECODER.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "initializationStatus");
		}
		if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
			certificationServiceStatus = (ESYACAStatus_certificationServiceStatus) ESYACAStatus_certificationServiceStatus.DECODER.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certificationServiceStatus");
		}
		if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
			crlServiceStatus = (ESYACAStatus_crlServiceStatus) ESYACAStatus_crlServiceStatus.DECODER.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "crlServiceStatus");
		}
		// Content left after the third element is rejected only when it starts with another
		// ENUMERATED, a fourth value out of place; any other trailing tag passes this check.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 10)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length SEQUENCE ends with end-of-contents octets, which must be consumed
		// here or the caller's next read would start on them.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// The BER encode buffer fills from the end, so elements go in last to first; len sums the
		// bytes written and becomes the SEQUENCE length below.
		int len = 0;
		if (crlServiceStatus != null) {
			len += crlServiceStatus.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("crlServiceStatus");
		}
		if (certificationServiceStatus != null) {
			len += certificationServiceStatus.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certificationServiceStatus");
		}
		if (initializationStatus != null) {
			len += initializationStatus.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("initializationStatus");
		}
		// When explicit is false, the caller writes its own tag in front using the returned
		// length.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Nested fields print one level deeper, and null fields are skipped rather than printed.
		indent(_out, _level);
		_out.println(_varName + " {");
		if (initializationStatus != null) {
			initializationStatus.print(_out, "initializationStatus", _level + 1);
		}
		if (certificationServiceStatus != null) {
			certificationServiceStatus.print(_out, "certificationServiceStatus", _level + 1);
		}
		if (crlServiceStatus != null) {
			crlServiceStatus.print(_out, "crlServiceStatus", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
