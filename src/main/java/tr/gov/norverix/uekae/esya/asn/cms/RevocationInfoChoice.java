/*
 * Holds one of two revocation forms, a certificate list or an other-format value under implicit
 * tag [1], and converts it to and from BER. The Asn1Choice base keeps the chosen form in choiceID
 * and the object in element. decode sets both from the tag it finds, and encode switches on them.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type RevocationInfoChoice: CHOICE {crl CertificateList, other [1] IMPLICIT OtherRevocationInfoFormat}
 */
public class RevocationInfoChoice extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _CRL = 1;
	public static final byte _OTHER = 2;

	public RevocationInfoChoice() {
		super();
	}

	public RevocationInfoChoice(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _CRL:
			return "crl";
		case _OTHER:
			return "other";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// The mark lets the buffer rewind to the tag, so the certificate list can read its own
		// SEQUENCE header.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		if (tag.equals((short) 0, (short) 32, 16)) {
			buffer.reset();
			CertificateList crl = new CertificateList();
			crl.decode(buffer, true, len);
			setElement(_CRL, crl);
		}
		else if (tag.equals((short) 128, (short) 32, 1)) {
			// The [1] header has already been read, so the implicit contents are decoded with
			// explicit false and that header's length.
			OtherRevocationInfoFormat other = new OtherRevocationInfoFormat();
			other.decode(buffer, false, len);
			setElement(_OTHER, other);
			// The implicit decode does not read an end-of-contents marker, so an indefinite [1]
			// value has its marker consumed here.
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
		case _CRL:
			len = element.encode(buffer, true);
			break;
		// The [1] header follows the contents because the buffer fills from the end; neither
		// branch reads the explicit flag, since the choice adds no tag of its own.
		case _OTHER:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
