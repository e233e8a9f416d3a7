/*
 * Maps the authInfo CHOICE of POPOSigningKeyInput to and from BER: sender is a GeneralName under
 * an explicit [0] tag and publicKeyMAC is an untagged PKMACValue. decode reads one tag and length
 * and branches on the tag; encode switches on choiceID.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type POPOSigningKeyInput_authInfo: CHOICE {sender [0] GeneralName, publicKeyMAC PKMACValue}
 */
public class POPOSigningKeyInput_authInfo extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _SENDER = 1;
	public static final byte _PUBLICKEYMAC = 2;

	public POPOSigningKeyInput_authInfo() {
		super();
	}

	public POPOSigningKeyInput_authInfo(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _SENDER:
			return "sender";
		case _PUBLICKEYMAC:
			return "publicKeyMAC";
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
		// [0] is explicit: the wrapper is already read, so GeneralName decodes its own tag from
		// the contents, and an indefinite wrapper's end-of-contents is consumed after it.
		if (tag.equals((short) 128, (short) 32, 0)) {
			GeneralName sender = new GeneralName();
			sender.decode(buffer, true, len);
			setElement(_SENDER, sender);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 0, (short) 32, 16)) {
			// publicKeyMAC has no tag of its own, so the buffer is rewound to its SEQUENCE tag and
			// PKMACValue reads that tag itself.
			buffer.reset();
			PKMACValue publicKeyMAC = new PKMACValue();
			publicKeyMAC.decode(buffer, true, len);
			setElement(_PUBLICKEYMAC, publicKeyMAC);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _SENDER:
			// sender is written with its own tag, then wrapped in [0]; e.g. a 12-byte GeneralName
			// becomes A0 0C plus those bytes, 14 in all.
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
			break;
		case _PUBLICKEYMAC:
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
