/*
 * Maps the CRMF POPOPrivKey CHOICE to and from BER, holding the chosen alternative in the
 * inherited choiceID and element. decode reads one tag and length and picks the alternative from
 * the tag. encode switches on choiceID, encodes the element and then adds its context tag, except
 * for the open type. The _ constants are the choiceID values, which getElemName turns into field
 * names.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type POPOPrivKey: CHOICE {thisMessage [0] BIT STRING, subsequentMessage [1] SubsequentMessage (INTEGER), dhMAC [2] BIT STRING,
 * agreeMAC [3] PKMACValue, encryptedKey [4] EnvelopedData}. encryptedKey is kept as its whole encoding
 */
public class POPOPrivKey extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * choiceID values run from 1 to 5; getElemName returns UNDEFINED and encode throws for any
	 * other value.
	 */
	public static final byte _THISMESSAGE = 1;
	public static final byte _SUBSEQUENTMESSAGE = 2;
	public static final byte _DHMAC = 3;
	public static final byte _AGREEMAC = 4;
	public static final byte _ENCRYPTEDKEY = 5;

	public POPOPrivKey() {
		super();
	}

	/**
	 * setElement records both the id and the element; the id is not checked against the constants
	 * here.
	 */
	public POPOPrivKey(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _THISMESSAGE:
			return "thisMessage";
		case _SUBSEQUENTMESSAGE:
			return "subsequentMessage";
		case _DHMAC:
			return "dhMAC";
		case _AGREEMAC:
			return "agreeMAC";
		case _ENCRYPTEDKEY:
			return "encryptedKey";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// The mark lets the encryptedKey branch rewind to the tag after up to 8 bytes of tag and
		// length have been read.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// thisMessage [0], subsequentMessage [1] and dhMAC [2] are primitive implicit tags, so the
		// inner type decodes only the contents, with explicit false and the length just read.
		if (tag.equals((short) 128, (short) 0, 0)) {
			Asn1BitString thisMessage = new Asn1BitString();
			thisMessage.decode(buffer, false, len);
			setElement(_THISMESSAGE, thisMessage);
		}
		else if (tag.equals((short) 128, (short) 0, 1)) {
			Asn1Integer subsequentMessage = new Asn1Integer();
			subsequentMessage.decode(buffer, false, len);
			setElement(_SUBSEQUENTMESSAGE, subsequentMessage);
		}
		else if (tag.equals((short) 128, (short) 0, 2)) {
			Asn1BitString dhMAC = new Asn1BitString();
			dhMAC.decode(buffer, false, len);
			setElement(_DHMAC, dhMAC);
		}
		else if (tag.equals((short) 128, (short) 32, 3)) {
			// agreeMAC [3] implicitly replaces the PKMACValue SEQUENCE tag; decoded with explicit
			// false, PKMACValue leaves end-of-contents unread, so an indefinite length is closed
			// here.
			PKMACValue agreeMAC = new PKMACValue();
			agreeMAC.decode(buffer, false, len);
			setElement(_AGREEMAC, agreeMAC);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 4)) {
			// Rewinding to the mark lets the open type capture the [4] tag, its length and the
			// contents together.
			buffer.reset();
			Asn1OpenType encryptedKey = new Asn1OpenType();
			encryptedKey.decode(buffer, true, len);
			setElement(_ENCRYPTEDKEY, encryptedKey);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _THISMESSAGE:
			// Alternatives 1 to 4 encode their contents only and then add the context tag,
			// mirroring decode; e.g. a 10-byte dhMAC contents gets 82 0A for 12 bytes in all.
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
			break;
		case _SUBSEQUENTMESSAGE:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
			break;
		case _DHMAC:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
			break;
		case _AGREEMAC:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
			break;
		case _ENCRYPTEDKEY:
			// The open type already holds its tag, so nothing is added around it.
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
