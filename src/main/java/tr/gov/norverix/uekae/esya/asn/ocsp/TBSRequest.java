/*
 * Holds the body of a request and converts it to and from a BER SEQUENCE with a defaulted version,
 * an optional requestor name, a required list of requests and optional extensions. decode consumes
 * the fields in that order, taking the three non-list fields only from explicit context-specific
 * [0], [1] and [2] wrappers. encode writes the fields in reverse into the end-filling buffer. init
 * sets the version default of 0: decode relies on it when no [0] is present, and encode leaves the
 * version out while its value is 0.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * This class corresponds to ASN.1 type TBSRequest: SEQUENCE {version [0] EXPLICIT Version DEFAULT v1,
 * requestorName [1] EXPLICIT GeneralName OPTIONAL, requestList SEQUENCE OF Request, requestExtensions [2] EXPLICIT Extensions OPTIONAL}
 */
public class TBSRequest extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Non-null after init or decode; value 0 stands for the default and is not encoded.
	 */
	public Version version;  // default v1

	public GeneralName requestorName;  // optional

	public _SeqOfRequest requestList;

	public Extensions requestExtensions;  // optional

	public TBSRequest() {
		init();
	}

	/**
	 * Does not call init, so a null version is kept as given; encode then writes no version, the
	 * same as for the default.
	 */
	public TBSRequest(Version version_, GeneralName requestorName_, _SeqOfRequest requestList_, Extensions requestExtensions_) {
		version = version_;
		requestorName = requestorName_;
		requestList = requestList_;
		requestExtensions = requestExtensions_;
	}

	/**
	 * init runs first, so version starts at 0 and the optional fields at null; only the list has
	 * to be supplied.
	 */
	public TBSRequest(_SeqOfRequest requestList_) {
		init();
		requestList = requestList_;
	}

	public void init() {
		version = new Version(0);
		requestorName = null;
		requestList = null;
		requestExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TBSRequest)) {
			return false;
		}
		TBSRequest other = (TBSRequest) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(requestorName, other.requestorName)
				&& Objects.equals(requestList, other.requestList)
				&& Objects.equals(requestExtensions, other.requestExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, requestorName, requestList, requestExtensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// When no [0] wrapper is present, the Version(0) set by init stays, so an absent version
		// decodes as the default.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			version = new Version();
			version.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Each explicit wrapper is matched as constructed context-specific and its inner element
		// reads its own tag. An indefinite-length wrapper leaves end-of-contents octets that must
		// be consumed before the next match.
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			requestorName = new GeneralName();
			requestorName.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// The request list is the only required field. It is recognised by the universal
		// constructed SEQUENCE tag because it has no context tag.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			requestList = new _SeqOfRequest();
			requestList.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "requestList");
		}
		if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			requestExtensions = new Extensions();
			requestExtensions.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// All four field tags are checked, so any repeated or out-of-order field is an order
		// error; other trailing tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1)
					|| tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 2)) {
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
		// Fields are written last to first because the buffer fills from the end.
		if (requestExtensions != null) {
			int elemLen = requestExtensions.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
		}
		if (requestList != null) {
			len += requestList.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("requestList");
		}
		if (requestorName != null) {
			int elemLen = requestorName.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		// A version of 0 is left out as the default: with value 0 nothing is written, while with
		// value 1 the version is written inside a [0] header.
		if (version != null && version.value != 0) {
			int elemLen = version.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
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
		// version is printed even when it holds the default 0, because init leaves it non-null.
		if (version != null) {
			version.print(_out, "version", _level + 1);
		}
		if (requestorName != null) {
			requestorName.print(_out, "requestorName", _level + 1);
		}
		if (requestList != null) {
			requestList.print(_out, "requestList", _level + 1);
		}
		if (requestExtensions != null) {
			requestExtensions.print(_out, "requestExtensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
