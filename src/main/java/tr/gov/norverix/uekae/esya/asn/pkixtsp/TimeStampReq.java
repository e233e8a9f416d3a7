/*
 * Holds a time-stamp request as six public fields and converts it to and from BER. decode reads
 * the fields in declaration order and matches each one by its tag. encode writes them back in
 * reverse, because the encode buffer is filled back to front. Both methods refuse to go on without
 * version and messageImprint. init clears every field, and both the no-argument constructor and
 * each decode run it, so one instance can be reused. print writes a nested text dump of the fields
 * that are present.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type TimeStampReq: SEQUENCE {version INTEGER {v1(1)}, messageImprint MessageImprint, reqPolicy TSAPolicyId OPTIONAL,
 * nonce INTEGER OPTIONAL, certReq BOOLEAN DEFAULT FALSE, extensions [0] IMPLICIT Extensions OPTIONAL}
 */
public class TimeStampReq extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required. version and nonce both carry the universal INTEGER tag, so decode tells them apart
	 * only by position.
	 */
	public TimeStampReq_version version;

	public MessageImprint messageImprint;

	public Asn1ObjectIdentifier reqPolicy;  // optional

	public Asn1BigInteger nonce;  // optional

	/**
	 * Null and an explicit FALSE both stand for the DEFAULT and encode omits both, but equals
	 * treats the two as different.
	 */
	public Asn1Boolean certReq;  // optional

	public Extensions extensions;  // optional

	public TimeStampReq() {
		init();
	}

	/**
	 * Stores the given references without checks; a null required field is caught only when encode
	 * runs.
	 */
	public TimeStampReq(TimeStampReq_version version_, MessageImprint messageImprint_, Asn1ObjectIdentifier reqPolicy_, Asn1BigInteger nonce_, Asn1Boolean certReq_, Extensions extensions_) {
		version = version_;
		messageImprint = messageImprint_;
		reqPolicy = reqPolicy_;
		nonce = nonce_;
		certReq = certReq_;
		extensions = extensions_;
	}

	public void init() {
		version = null;
		messageImprint = null;
		reqPolicy = null;
		nonce = null;
		certReq = null;
		extensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TimeStampReq)) {
			return false;
		}
		TimeStampReq other = (TimeStampReq) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(messageImprint, other.messageImprint)
				&& Objects.equals(reqPolicy, other.reqPolicy)
				&& Objects.equals(nonce, other.nonce)
				&& Objects.equals(certReq, other.certReq)
				&& Objects.equals(extensions, other.extensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, messageImprint, reqPolicy, nonce, certReq, extensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// When explicit is set, the SEQUENCE tag is read here and its content length is returned,
		// which may be INDEFINITE_LENGTH; otherwise the caller has already read an implicit tag
		// and passes the length in.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears anything left from an earlier decode, so absent optional fields end up null.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tag triples are class, form and number; universal primitive 2 is INTEGER, and the first
		// INTEGER is always taken as version.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new TimeStampReq_version();
			version.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			messageImprint = new MessageImprint();
			messageImprint.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "messageImprint");
		}
		// Universal primitive 6 is OBJECT IDENTIFIER; if it is absent, the same element is tried
		// against the next field.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			reqPolicy = new Asn1ObjectIdentifier();
			reqPolicy.decode(buffer, true, elemLen.value);
		}
		// Example: after messageImprint, an INTEGER with no policy OID before it lands here as
		// nonce, and reqPolicy stays null.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			nonce = new Asn1BigInteger();
			nonce.decode(buffer, true, elemLen.value);
		}
		if (context.matchElemTag((short) 0, (short) 0, 1, elemLen, false)) {
			certReq = new Asn1Boolean();
			certReq.decode(buffer, true, elemLen.value);
		}
		// [0] is context class, constructed. Its content is decoded with explicit false, so
		// Extensions does not look for its own SEQUENCE tag. An indefinite-length [0] also needs
		// its end-of-contents octets read here.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			extensions = new Extensions();
			extensions.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Content left over whose tag belongs to this SEQUENCE means a field was repeated or out
		// of order, for example a second BOOLEAN; leftover content with other tags is not rejected
		// here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 6) ||
					tag.equals((short) 0, (short) 0, 1) ||
					tag.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
		// With an indefinite outer length, the closing end-of-contents octets belong to this
		// element and are consumed last.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Fields go last to first, and the tag and length after them, since the buffer grows
		// toward its start; len sums every byte written.
		int len = 0;
		if (extensions != null) {
			int elemLen = extensions.encode(buffer, false);
			// The [0] tag takes the place of the Extensions SEQUENCE tag, which matches the
			// implicit decode above.
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		// certReq is written only when it differs from its DEFAULT FALSE
		if (certReq != null && certReq.value) {
			len += certReq.encode(buffer, true);
		}
		if (nonce != null) {
			len += nonce.encode(buffer, true);
		}
		if (reqPolicy != null) {
			len += reqPolicy.encode(buffer, true);
		}
		if (messageImprint != null) {
			len += messageImprint.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("messageImprint");
		}
		if (version != null) {
			len += version.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("version");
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
		if (version != null) {
			version.print(_out, "version", _level + 1);
		}
		if (messageImprint != null) {
			messageImprint.print(_out, "messageImprint", _level + 1);
		}
		if (reqPolicy != null) {
			reqPolicy.print(_out, "reqPolicy", _level + 1);
		}
		if (nonce != null) {
			nonce.print(_out, "nonce", _level + 1);
		}
		if (certReq != null) {
			certReq.print(_out, "certReq", _level + 1);
		}
		if (extensions != null) {
			extensions.print(_out, "extensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
