/*
 * Maps a one-field BER SEQUENCE holding a single INTEGER request identifier. decode clears the
 * field, requires an INTEGER as the first element and rejects a second INTEGER. encode refuses to
 * write when the field is null. equals, hashCode and print are based on that one field.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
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
 * This class corresponds to ASN.1 type PollReqContent_element: SEQUENCE {certReqId INTEGER}
 */
public class PollReqContent_element extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1BigInteger certReqId;

	public PollReqContent_element() {
		init();
	}

	public PollReqContent_element(Asn1BigInteger certReqId_) {
		certReqId = certReqId_;
	}

	public void init() {
		certReqId = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PollReqContent_element)) {
			return false;
		}
		PollReqContent_element other = (PollReqContent_element) obj;
		return Objects.equals(certReqId, other.certReqId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certReqId);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Resets the field before reading, so a reused instance keeps no value if decoding throws
		// partway.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The arguments are universal class, primitive form and tag 2, which is INTEGER. The false
		// flag only peeks, so the INTEGER's own decode reads the tag again, which is why it is
		// called with explicit true.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			certReqId = new Asn1BigInteger();
			certReqId.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certReqId");
		}
		// Only a further INTEGER is reported as an order error. A different trailing tag is not
		// checked here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2)) {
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
		// The field is required, so a null value throws before any bytes are counted. When it is
		// set, its encoded size becomes the SEQUENCE content length.
		if (certReqId != null) {
			len += certReqId.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certReqId");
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
		if (certReqId != null) {
			certReqId.print(_out, "certReqId", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
