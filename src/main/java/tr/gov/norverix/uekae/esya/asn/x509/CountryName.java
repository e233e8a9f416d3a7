/*
 * Decodes and encodes the CountryName choice, which wraps either a NumericString or a
 * PrintableString inside an APPLICATION 1 tag. decode optionally reads the outer tag, then peeks
 * at the inner tag to pick the alternative and lets that string type read the element in full.
 * encode writes the chosen element and, when explicit, the outer tag and length around it.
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
 * This class corresponds to ASN.1 type CountryName: [APPLICATION 1] CHOICE {x121-dcc-code NumericString (SIZE (3)), iso-3166-alpha2-code PrintableString (SIZE (2))}
 */
public class CountryName extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Class 64 is APPLICATION and form 32 is constructed, so this is the [APPLICATION 1] wrapper
	 * required around the choice.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 1);

	/**
	 * Choice ids start at 1; any other id makes encode throw and getElemName return "UNDEFINED".
	 */
	public static final byte _X121_DCC_CODE = 1;
	public static final byte _ISO_3166_ALPHA2_CODE = 2;

	public CountryName() {
		super();
	}

	public CountryName(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _X121_DCC_CODE:
			return "x121_dcc_code";
		case _ISO_3166_ALPHA2_CODE:
			return "iso_3166_alpha2_code";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// The outer length is kept only to decide whether end-of-contents octets must be matched
		// at the end.
		int outerLen = explicit ? matchTag(buffer, TAG) : implicitLength;
		Asn1Tag tag = new Asn1Tag();
		// Marks the position so the tag can be inspected and then rewound, letting the selected
		// string type decode its own tag.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// Universal tag 18 is NumericString and 19 is PrintableString; any other tag raises
		// Asn1InvalidChoiceOptionException.
		if (tag.equals((short) 0, (short) 0, 18)) {
			buffer.reset();
			Asn1NumericString x121_dcc_code = new Asn1NumericString();
			x121_dcc_code.decode(buffer, true, len);
			setElement(_X121_DCC_CODE, x121_dcc_code);
		}
		else if (tag.equals((short) 0, (short) 0, 19)) {
			buffer.reset();
			Asn1PrintableString iso_3166_alpha2_code = new Asn1PrintableString();
			iso_3166_alpha2_code.decode(buffer, true, len);
			setElement(_ISO_3166_ALPHA2_CODE, iso_3166_alpha2_code);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
		// With an indefinite outer length the APPLICATION wrapper ends in end-of-contents octets,
		// which are consumed here.
		if (explicit && outerLen == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _X121_DCC_CODE:
			len = element.encode(buffer, true);
			break;
		case _ISO_3166_ALPHA2_CODE:
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		if (explicit) {
			// The outer tag is added after the element because the buffer fills backwards, which
			// places it in front of the content in the output.
			len += buffer.encodeTagAndLength(TAG, len);
		}
		return len;
	}
}
