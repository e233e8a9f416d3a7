/*
 * Maps a two-way CHOICE between a numeric string and a printable string to and from BER. decode
 * peeks at the next tag to pick the alternative and stores the decoded string with its choice id.
 * encode writes the stored string under that string's own universal tag. getElemName names
 * whichever alternative is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type PrivateDomainName: CHOICE {numeric NumericString (SIZE (1..16)), printable PrintableString (SIZE (1..16))}
 */
public class PrivateDomainName extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids that setElement stores in choiceID and that getElemName and encode switch on.
	 */
	public static final byte _NUMERIC = 1;
	public static final byte _PRINTABLE = 2;

	public PrivateDomainName() {
		super();
	}

	public PrivateDomainName(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _NUMERIC:
			return "numeric";
		case _PRINTABLE:
			return "printable";
		default:
			// Returned for any choiceID other than the two ids.
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// The mark lets reset rewind after the tag and length have been read, so the chosen string
		// decodes its own tag again with explicit true. Universal tag 18 is NumericString and 19
		// is PrintableString.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		if (tag.equals((short) 0, (short) 0, 18)) {
			buffer.reset();
			Asn1NumericString numeric = new Asn1NumericString();
			numeric.decode(buffer, true, len);
			setElement(_NUMERIC, numeric);
		}
		else if (tag.equals((short) 0, (short) 0, 19)) {
			buffer.reset();
			Asn1PrintableString printable = new Asn1PrintableString();
			printable.decode(buffer, true, len);
			setElement(_PRINTABLE, printable);
		}
		else {
			// A tag of any other type cannot start either alternative, so decoding stops here.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _NUMERIC:
			len = element.encode(buffer, true);
			break;
		case _PRINTABLE:
			len = element.encode(buffer, true);
			break;
		default:
			// Reached when choiceID holds neither id, so a choice with no alternative set cannot
			// be encoded.
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
