/*
 * Represents a Name, whose only alternative is an RDNSequence. decode peeks at the next header,
 * accepts only a universal constructed SEQUENCE and rewinds so RDNSequence reads that header
 * itself. encode lets RDNSequence write its full encoding, header included. The explicit flag and
 * implicit length given to decode and encode are not used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type Name: CHOICE {rdnSequence RDNSequence}. The choice carries no tag of its own, so decode and encode need no
 * explicit flag
 */
public class Name extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _RDNSEQUENCE = 1;

	public Name() {
		super();
	}

	public Name(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _RDNSEQUENCE:
			return "rdnSequence";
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
		// Class 0, form 32 and number 16 make a universal constructed SEQUENCE.
		if (tag.equals((short) 0, (short) 32, 16)) {
			// Because of the rewind, RDNSequence must be decoded with explicit true so it consumes
			// the header read above.
			buffer.reset();
			RDNSequence rdnSequence = new RDNSequence();
			rdnSequence.decode(buffer, true, len);
			setElement(_RDNSEQUENCE, rdnSequence);
		}
		else {
			// Any other tag, such as a context-specific one, has no matching alternative.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _RDNSEQUENCE:
			// With explicit true the SEQUENCE header is written by RDNSequence, so nothing is
			// added here.
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
