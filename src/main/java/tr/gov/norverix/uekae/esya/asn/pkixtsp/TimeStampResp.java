/*
 * Holds a time-stamp response, made of a required PKIStatusInfo and an optional token kept as
 * ContentInfo, and converts it to and from BER. decode clears both fields with init and then reads
 * them in order. encode writes the token before the status, because the buffer is filled back to
 * front, and then adds the SEQUENCE header when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type TimeStampResp: SEQUENCE {status PKIStatusInfo, timeStampToken TimeStampToken (ContentInfo) OPTIONAL}
 */
public class TimeStampResp extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public PKIStatusInfo status;

	/**
	 * Null when the response carries no token; encode then writes only the status.
	 */
	public ContentInfo timeStampToken;  // optional

	public TimeStampResp() {
		init();
	}

	public TimeStampResp(PKIStatusInfo status_, ContentInfo timeStampToken_) {
		status = status_;
		timeStampToken = timeStampToken_;
	}

	public void init() {
		status = null;
		timeStampToken = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TimeStampResp)) {
			return false;
		}
		TimeStampResp other = (TimeStampResp) obj;
		return Objects.equals(status, other.status)
				&& Objects.equals(timeStampToken, other.timeStampToken);
	}

	@Override
	public int hashCode() {
		return Objects.hash(status, timeStampToken);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Both fields carry the universal constructed SEQUENCE tag, so position alone decides: the
		// first SEQUENCE is status and a second one is the token.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			status = new PKIStatusInfo();
			status.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "status");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			timeStampToken = new ContentInfo();
			timeStampToken.decode(buffer, true, elemLen.value);
		}
		// A third SEQUENCE inside the response raises a sequence-order error; leftover content
		// with other tags is not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		// With an indefinite outer length, the end-of-contents octets are consumed after the
		// fields.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		if (timeStampToken != null) {
			len += timeStampToken.encode(buffer, true);
		}
		// status is checked only after the token has been written, so a missing status throws with
		// the token bytes already in the buffer.
		if (status != null) {
			len += status.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("status");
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
		if (status != null) {
			status.print(_out, "status", _level + 1);
		}
		if (timeStampToken != null) {
			timeStampToken.print(_out, "timeStampToken", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
