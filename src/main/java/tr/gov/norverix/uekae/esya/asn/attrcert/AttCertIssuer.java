/*
 * Decodes and encodes the attribute-certificate issuer as a BER CHOICE. Decode peeks the tag to
 * pick either GeneralNames (a universal SEQUENCE) or a [0]-tagged V2Form. Encode writes whichever
 * option choiceID holds. The choice has no tag of its own, so only the option's tag reaches the
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type AttCertIssuer: CHOICE {v1Form GeneralNames, v2Form [0] IMPLICIT V2Form}
 */
public class AttCertIssuer extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _V1FORM = 1;
	public static final byte _V2FORM = 2;

	public AttCertIssuer() {
		super();
	}

	public AttCertIssuer(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _V1FORM:
			return "v1Form";
		case _V2FORM:
			return "v2Form";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// Marks the position so the v1Form branch can rewind to the SEQUENCE tag and let
		// GeneralNames read it again.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		if (tag.equals((short) 0, (short) 32, 16)) {
			buffer.reset();
			GeneralNames v1Form = new GeneralNames();
			v1Form.decode(buffer, true, len);
			setElement(_V1FORM, v1Form);
		}
		else if (tag.equals((short) 128, (short) 32, 0)) {
			V2Form v2Form = new V2Form();
			v2Form.decode(buffer, false, len);
			setElement(_V2FORM, v2Form);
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
		case _V1FORM:
			len = element.encode(buffer, true);
			break;
		case _V2FORM:
			len = element.encode(buffer, false);
			// The [0] header is added only after the contents, so their length is known; the
			// returned len counts both.
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
