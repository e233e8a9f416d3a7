/*
 * Holds a to-be-signed request plus an optional signature and converts them to and from a BER
 * SEQUENCE. decode requires the request's universal SEQUENCE first, then accepts the signature
 * only inside a context-specific constructed [0] wrapper. encode works back to front, adding that
 * [0] wrapper around the signature when present and throwing when the request is null. The nested
 * TBSRequest and Signature types do the inner coding in both directions.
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

/**
 * This class corresponds to ASN.1 type OCSPRequest: SEQUENCE {tbsRequest TBSRequest, optionalSignature [0] EXPLICIT Signature OPTIONAL}
 */
public class OCSPRequest extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public TBSRequest tbsRequest;

	/**
	 * Null means absent: encode then writes no [0] element, and decode leaves the field null when
	 * no [0] follows the request.
	 */
	public Signature optionalSignature;  // optional

	public OCSPRequest() {
		init();
	}

	public OCSPRequest(TBSRequest tbsRequest_, Signature optionalSignature_) {
		tbsRequest = tbsRequest_;
		optionalSignature = optionalSignature_;
	}

	/**
	 * Leaves optionalSignature at its default null, so the encoded request carries no signature.
	 */
	public OCSPRequest(TBSRequest tbsRequest_) {
		tbsRequest = tbsRequest_;
	}

	public void init() {
		tbsRequest = null;
		optionalSignature = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OCSPRequest)) {
			return false;
		}
		OCSPRequest other = (OCSPRequest) obj;
		return Objects.equals(tbsRequest, other.tbsRequest)
				&& Objects.equals(optionalSignature, other.optionalSignature);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tbsRequest, optionalSignature);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Form 32 with number 16 is the constructed universal SEQUENCE tag that TBSRequest begins
		// with. Decoding is explicit, so TBSRequest reads that tag itself.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			tbsRequest = new TBSRequest();
			tbsRequest.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "tbsRequest");
		}
		// The final true marks an explicit tag: the [0] wrapper is consumed and Signature decodes
		// its own inner tag. After that, an indefinite-length wrapper still owes its
		// end-of-contents octets.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			optionalSignature = new Signature();
			optionalSignature.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// A second request or signature left over means elements were repeated or swapped, and is
		// reported as an order error; other trailing tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 0)) {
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
		if (optionalSignature != null) {
			int elemLen = optionalSignature.encode(buffer, true);
			// The wrapper length is the signature's full encoding. For a 100-byte signature the
			// [0] header adds 2 bytes (0xA0 0x64), so len grows by 102.
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (tbsRequest != null) {
			len += tbsRequest.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("tbsRequest");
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
		if (tbsRequest != null) {
			tbsRequest.print(_out, "tbsRequest", _level + 1);
		}
		if (optionalSignature != null) {
			optionalSignature.print(_out, "optionalSignature", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
