/*
 * Maps the CRMF ProofOfPossession CHOICE to and from BER, holding the alternative in choiceID and
 * element. decode reads one tag and length and branches on it. encode switches on choiceID,
 * encodes the element and then adds the matching context tag. The _ constants are the choiceID
 * values, starting at 1.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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
 * This class corresponds to ASN.1 type ProofOfPossession: CHOICE {raVerified [0] NULL, signature [1] POPOSigningKey, keyEncipherment [2] POPOPrivKey, keyAgreement [3]
 * POPOPrivKey} (implicit tags; POPOPrivKey, a CHOICE, takes its tag explicitly)
 */
public class ProofOfPossession extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _RAVERIFIED = 1;
	public static final byte _SIGNATURE = 2;
	public static final byte _KEYENCIPHERMENT = 3;
	public static final byte _KEYAGREEMENT = 4;

	public ProofOfPossession() {
		super();
	}

	public ProofOfPossession(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _RAVERIFIED:
			return "raVerified";
		case _SIGNATURE:
			return "signature";
		case _KEYENCIPHERMENT:
			return "keyEncipherment";
		case _KEYAGREEMENT:
			return "keyAgreement";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// raVerified [0] is a primitive implicit NULL, so Asn1Null decodes only the contents under
		// the length just read.
		if (tag.equals((short) 128, (short) 0, 0)) {
			Asn1Null raVerified = new Asn1Null();
			raVerified.decode(buffer, false, len);
			setElement(_RAVERIFIED, raVerified);
		}
		else if (tag.equals((short) 128, (short) 32, 1)) {
			// signature [1] implicitly replaces the POPOSigningKey SEQUENCE tag; decoded with
			// explicit false it leaves end-of-contents unread, so an indefinite length is closed
			// here.
			POPOSigningKey signature = new POPOSigningKey();
			signature.decode(buffer, false, len);
			setElement(_SIGNATURE, signature);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 2)) {
			// [2] and [3] wrap a POPOPrivKey CHOICE explicitly: POPOPrivKey reads its own inner
			// tag, and the outer wrapper's end-of-contents is consumed afterwards.
			POPOPrivKey keyEncipherment = new POPOPrivKey();
			keyEncipherment.decode(buffer, true, len);
			setElement(_KEYENCIPHERMENT, keyEncipherment);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 3)) {
			POPOPrivKey keyAgreement = new POPOPrivKey();
			keyAgreement.decode(buffer, true, len);
			setElement(_KEYAGREEMENT, keyAgreement);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _RAVERIFIED:
			// raVerified and signature drop their universal tag for the implicit context tag; a
			// NULL has empty contents, so raVerified encodes as 80 00, 2 bytes.
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
			break;
		case _SIGNATURE:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
			break;
		case _KEYENCIPHERMENT:
			// A POPOPrivKey keeps its inner tag and is wrapped; e.g. 5 bytes of keyEncipherment
			// become A2 05 plus those bytes, 7 in all.
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
			break;
		case _KEYAGREEMENT:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
