/*
 * Models one list entry that is either an ASN.1 NULL or a commitment type SEQUENCE, chosen by the
 * next tag in the input. decode peeks at that tag, rewinds, and lets the chosen type read its own
 * tag. encode writes the stored element with its own tag and adds no wrapper, so on the wire the
 * option is known from that tag alone.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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
 * This class corresponds to ASN.1 type SelectedCommitmentTypes_element: CHOICE {empty NULL, recognizedCommitmentType CommitmentType}
 */
public class SelectedCommitmentTypes_element extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * choiceID values stored through setElement; getElemName and encode map 1 and 2 to the two
	 * options and treat any other value as undefined.
	 */
	public static final byte _EMPTY = 1;
	public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

	public SelectedCommitmentTypes_element() {
		super();
	}

	public SelectedCommitmentTypes_element(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _EMPTY:
			return "empty";
		case _RECOGNIZEDCOMMITMENTTYPE:
			return "recognizedCommitmentType";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// The mark lets reset rewind after the tag and length are read, so the chosen type decodes
		// the full header itself. explicit and implicitLength are not used.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// Universal primitive tag 5 is NULL and universal constructed tag 16 is SEQUENCE; any
		// other tag throws Asn1InvalidChoiceOptionException.
		if (tag.equals((short) 0, (short) 0, 5)) {
			buffer.reset();
			Asn1Null empty = new Asn1Null();
			empty.decode(buffer, true, len);
			setElement(_EMPTY, empty);
		}
		else if (tag.equals((short) 0, (short) 32, 16)) {
			buffer.reset();
			CommitmentType recognizedCommitmentType = new CommitmentType();
			recognizedCommitmentType.decode(buffer, true, len);
			setElement(_RECOGNIZEDCOMMITMENTTYPE, recognizedCommitmentType);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		// Both options encode the same way, with the element's own tag. An unset or unknown
		// choiceID throws Asn1InvalidChoiceOptionException.
		switch (choiceID) {
		case _EMPTY:
			len = element.encode(buffer, true);
			break;
		case _RECOGNIZEDCOMMITMENTTYPE:
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
