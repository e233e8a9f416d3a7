/*
 * Maps the CRMF CertId SEQUENCE, an issuer GeneralName plus an INTEGER serial number, to and from
 * BER through the ASN1J runtime. decode reads the two fields in order, fails if either is missing
 * and rejects a repeat of either field's tags. encode writes them last field first and then adds
 * the SEQUENCE header, and print dumps whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type CertId: SEQUENCE {issuer GeneralName, serialNumber INTEGER}
 */
public class CertId extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public GeneralName issuer;

	public Asn1BigInteger serialNumber;

	public CertId() {
		init();
	}

	/**
	 * Stores both references as given with no check; a null left here makes encode throw
	 * Asn1MissingRequiredException.
	 */
	public CertId(GeneralName issuer_, Asn1BigInteger serialNumber_) {
		issuer = issuer_;
		serialNumber = serialNumber_;
	}

	/** Flags the package's types read in their decode and encode; all stay false. */
	public static boolean controlFlag, skipFlag, stopEarly, decodeFlag;

	/**
	 * decode calls this first so nothing from an earlier decode survives, though a decode that
	 * throws midway keeps the fields it already read.
	 */
	public void init() {
		issuer = null;
		serialNumber = null;
	}

	/**
	 * Equal when both fields match by their own equals, two nulls counting as a match; hashCode
	 * hashes the same two fields so the two agree.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CertId)) {
			return false;
		}
		CertId other = (CertId) obj;
		return Objects.equals(issuer, other.issuer)
				&& Objects.equals(serialNumber, other.serialNumber);
	}

	@Override
	public int hashCode() {
		return Objects.hash(issuer, serialNumber);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit set the SEQUENCE tag is read here; otherwise the caller already read an
		// implicit tag and passes its length, which may be INDEFINITE_LENGTH.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// issuer is a GeneralName CHOICE, so its tag is only peeked and checked against
		// isTagOfissuer; GeneralName.decode then reads the tag itself.
		if (!context.expired() && isTagOfissuer(buffer.peekTag())) {
			issuer = new GeneralName();
			issuer.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "issuer");
		}
		// Class 0, primitive form, number 2 is the universal INTEGER tag; on a match the element
		// length is left in elemLen.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "serialNumber");
		}
		// Leftover content tagged like a field already read means a field was repeated or
		// misplaced; any other tag passes this check.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 0, 1) ||
					tag.equals((short) 128, (short) 0, 2) ||
					tag.equals((short) 128, (short) 32, 3) ||
					tag.equals((short) 128, (short) 32, 4) ||
					tag.equals((short) 128, (short) 32, 5) ||
					tag.equals((short) 128, (short) 0, 6) ||
					tag.equals((short) 128, (short) 0, 7) ||
					tag.equals((short) 128, (short) 0, 8) ||
					tag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
		// End-of-contents octets of an indefinite SEQUENCE are consumed only by the level that
		// read its opening tag.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Accepts the nine GeneralName alternatives: [0], [3], [4] and [5] in constructed form (32)
	 * and [1], [2], [6], [7] and [8] in primitive form (0).
	 */
	private static boolean isTagOfissuer(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 32, 0) ||
				tag.equals((short) 128, (short) 0, 1) ||
				tag.equals((short) 128, (short) 0, 2) ||
				tag.equals((short) 128, (short) 32, 3) ||
				tag.equals((short) 128, (short) 32, 4) ||
				tag.equals((short) 128, (short) 32, 5) ||
				tag.equals((short) 128, (short) 0, 6) ||
				tag.equals((short) 128, (short) 0, 7) ||
				tag.equals((short) 128, (short) 0, 8);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// The buffer fills towards its front, so serialNumber goes in before issuer and the header
		// last; e.g. serial 5 adds 3 bytes (02 01 05), a 20-byte issuer brings len to 23, and the
		// header 30 17 makes 25.
		int len = 0;
		if (serialNumber != null) {
			len += serialNumber.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("serialNumber");
		}
		if (issuer != null) {
			len += issuer.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("issuer");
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
		if (issuer != null) {
			issuer.print(_out, "issuer", _level + 1);
		}
		if (serialNumber != null) {
			serialNumber.print(_out, "serialNumber", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
