/*
 * Holds the to-be-signed part of a certificate revocation list and converts it to and from BER.
 * decode clears every field, then reads the seven fields in their fixed order. It tells optional
 * fields apart by tag, or by position for the SEQUENCE-tagged ones, and throws when signature,
 * issuer or thisUpdate is missing or a known field arrives late. encode writes the fields last to
 * first into a buffer that fills from its end and wraps crlExtensions in an explicit [0] tag.
 * print lists only the fields that are non-null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * This class corresponds to ASN.1 type TBSCertList: SEQUENCE {version Version OPTIONAL, signature AlgorithmIdentifier, issuer Name, thisUpdate Time,
 * nextUpdate Time OPTIONAL, revokedCertificates SEQUENCE OF ... OPTIONAL, crlExtensions [0] EXPLICIT Extensions OPTIONAL}
 */
public class TBSCertList extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Null means the version field is absent from the encoding.
	 */
	public Version version;  // optional

	public AlgorithmIdentifier signature;

	public Name issuer;

	public Time thisUpdate;

	public Time nextUpdate;  // optional

	public TBSCertList_revokedCertificates revokedCertificates;  // optional

	public Extensions crlExtensions;  // optional

	/**
	 * Leaves all fields null; the required ones must be set before encode.
	 */
	public TBSCertList() {
		init();
	}

	public TBSCertList(Version version_, AlgorithmIdentifier signature_, Name issuer_, Time thisUpdate_, Time nextUpdate_, TBSCertList_revokedCertificates revokedCertificates_, Extensions crlExtensions_) {
		version = version_;
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	}

	/**
	 * Sets all seven fields to null, a state in which encode fails for lack of thisUpdate.
	 */
	public void init() {
		version = null;
		signature = null;
		issuer = null;
		thisUpdate = null;
		nextUpdate = null;
		revokedCertificates = null;
		crlExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TBSCertList)) {
			return false;
		}
		TBSCertList other = (TBSCertList) obj;
		return Objects.equals(version, other.version)
				&& Objects.equals(signature, other.signature)
				&& Objects.equals(issuer, other.issuer)
				&& Objects.equals(thisUpdate, other.thisUpdate)
				&& Objects.equals(nextUpdate, other.nextUpdate)
				&& Objects.equals(revokedCertificates, other.revokedCertificates)
				&& Objects.equals(crlExtensions, other.crlExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, signature, issuer, thisUpdate, nextUpdate, revokedCertificates, crlExtensions);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Without this reset, an optional field absent from this input would keep its value from
		// an earlier decode of the same object.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal, primitive tag 2 is INTEGER; with the last argument false the tag stays in the
		// buffer and Version reads it itself. An absent version leaves the field null.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new Version();
			version.decode(buffer, true, elemLen.value);
		}
		// Universal constructed tag 16 is SEQUENCE; signature and issuer both carry it, so only
		// their order tells them apart.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signature = new AlgorithmIdentifier();
			signature.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			issuer = new Name();
			issuer.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "issuer");
		}
		// The tag is peeked, not consumed. Tags 23 and 24 (UTCTime and GeneralizedTime) mark a
		// time value, which Time then decodes with its own tag.
		if (!context.expired() && isTagOfthisUpdate(buffer.peekTag())) {
			thisUpdate = new Time();
			thisUpdate.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "thisUpdate");
		}
		// A second time value straight after thisUpdate is nextUpdate; any other tag leaves
		// nextUpdate null.
		if (!context.expired() && isTagOfnextUpdate(buffer.peekTag())) {
			nextUpdate = new Time();
			nextUpdate.decode(buffer, true, elemLen.value);
		}
		// Also a SEQUENCE, but checked only after the time fields, so it cannot be taken for
		// signature or issuer.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			revokedCertificates = new TBSCertList_revokedCertificates();
			revokedCertificates.decode(buffer, true, elemLen.value);
		}
		// Class 128 (context) with constructed form 32 and tag 0 is the [0] wrapper. The last
		// argument true consumes the wrapper's tag and length so Extensions reads its own SEQUENCE
		// tag next. An indefinite-length wrapper needs its own end-of-contents marker matched.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			crlExtensions = new Extensions();
			crlExtensions.decode(buffer, true, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// A remaining element carrying any field tag shows fields out of order, for example a
		// version after the extensions.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 23) ||
					tag.equals((short) 0, (short) 0, 24) ||
					tag.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Accepts the two tags that can start a Time value.
	 */
	private static boolean isTagOfthisUpdate(Asn1Tag tag) {
		return tag.equals((short) 0, (short) 0, 23) ||
				tag.equals((short) 0, (short) 0, 24);
	}

	/**
	 * Same rule as for thisUpdate, since both fields are of type Time.
	 */
	private static boolean isTagOfnextUpdate(Asn1Tag tag) {
		return tag.equals((short) 0, (short) 0, 23) ||
				tag.equals((short) 0, (short) 0, 24);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Example: 20 bytes of Extensions plus the one-byte [0] tag and a one-byte length add 22
		// to len.
		if (crlExtensions != null) {
			int elemLen = crlExtensions.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (revokedCertificates != null) {
			len += revokedCertificates.encode(buffer, true);
		}
		if (nextUpdate != null) {
			len += nextUpdate.encode(buffer, true);
		}
		// Required fields are checked only when reached, so a missing thisUpdate throws after any
		// optional fields have already gone into the buffer.
		if (thisUpdate != null) {
			len += thisUpdate.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("thisUpdate");
		}
		if (issuer != null) {
			len += issuer.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("issuer");
		}
		if (signature != null) {
			len += signature.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signature");
		}
		// Written last, so the version ends up first in the output, as the field order requires.
		if (version != null) {
			len += version.encode(buffer, true);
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
		if (signature != null) {
			signature.print(_out, "signature", _level + 1);
		}
		if (issuer != null) {
			issuer.print(_out, "issuer", _level + 1);
		}
		if (thisUpdate != null) {
			thisUpdate.print(_out, "thisUpdate", _level + 1);
		}
		if (nextUpdate != null) {
			nextUpdate.print(_out, "nextUpdate", _level + 1);
		}
		if (revokedCertificates != null) {
			revokedCertificates.print(_out, "revokedCertificates", _level + 1);
		}
		if (crlExtensions != null) {
			crlExtensions.print(_out, "crlExtensions", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
