/*
 * Decodes and encodes a three-way CHOICE whose alternative is identified only by a
 * context-specific tag. The result is stored through the inherited choiceID and element fields
 * that setElement sets. decode reads the tag and length itself and picks the alternative from
 * them. encode writes the chosen element without its own tag, then puts the matching context tag
 * in front; only choiceID values 1 to 3 are accepted.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type CertStatus: CHOICE {good [0] IMPLICIT NULL, revoked [1] IMPLICIT RevokedInfo, unknown [2] IMPLICIT UnknownInfo (NULL)}
 */
public class CertStatus extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice identifiers start at 1. Any other choiceID, including an unset one, prints as
	 * UNDEFINED and makes encode throw.
	 */
	public static final byte _GOOD = 1;
	public static final byte _REVOKED = 2;
	public static final byte _UNKNOWN = 3;

	public CertStatus() {
		super();
	}

	public CertStatus(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _GOOD:
			return "good";
		case _REVOKED:
			return "revoked";
		case _UNKNOWN:
			return "unknown";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		// A CHOICE has no tag of its own, so explicit and implicitLength are not used; the tag
		// read here belongs to the alternative.
		int len = buffer.decodeTagAndLength(tag);
		// Class 128 is context-specific. good and unknown use primitive form 0 because their
		// content is an empty NULL, so good arrives as the two bytes 0x80 0x00.
		if (tag.equals((short) 128, (short) 0, 0)) {
			Asn1Null good = new Asn1Null();
			good.decode(buffer, false, len);
			setElement(_GOOD, good);
		}
		else if (tag.equals((short) 128, (short) 32, 1)) {
			RevokedInfo revoked = new RevokedInfo();
			revoked.decode(buffer, false, len);
			setElement(_REVOKED, revoked);
			// Only the constructed [1] alternative can use indefinite length, so only it needs its
			// end-of-contents octets consumed.
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 0, 2)) {
			Asn1Null unknown = new Asn1Null();
			unknown.decode(buffer, false, len);
			setElement(_UNKNOWN, unknown);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _GOOD:
			// The element is encoded with false so its universal tag is left out and replaced by
			// the context tag. For unknown, a NULL of length 0 gives 0x82 0x00.
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
			break;
		case _REVOKED:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
			break;
		case _UNKNOWN:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
