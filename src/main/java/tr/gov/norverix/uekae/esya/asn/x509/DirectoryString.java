/*
 * Decodes and encodes the untagged DirectoryString choice, picking one of five string types from
 * the element's universal tag. decode peeks the tag, rewinds, and lets the matching string class
 * read the whole element, recording the choice id; encode writes the stored element with its own
 * tag. Because the choice carries no tag of its own, explicit and implicitLength are not used in
 * either direction.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type DirectoryString: CHOICE {utf8String UTF8String, printableString PrintableString, teletexString TeletexString,
 * universalString UniversalString, bmpString BMPString}
 */
public class DirectoryString extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Ids 1 to 5 follow the order of the alternatives; encode refuses any other id with
	 * Asn1InvalidChoiceOptionException.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	public DirectoryString() {
		super();
	}

	public DirectoryString(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _UTF8STRING:
			return "utf8String";
		case _PRINTABLESTRING:
			return "printableString";
		case _TELETEXSTRING:
			return "teletexString";
		case _UNIVERSALSTRING:
			return "universalString";
		case _BMPSTRING:
			return "bmpString";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Explicit and implicitLength are not consulted, since an untagged choice is identified
		// only by its alternative's tag.
		Asn1Tag tag = new Asn1Tag();
		// The mark allows eight bytes to be read ahead before reset returns to the tag's first
		// byte.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// Universal tags checked in turn: 12 UTF8String, 19 PrintableString, 20 TeletexString, 28
		// UniversalString, 30 BMPString.
		if (tag.equals((short) 0, (short) 0, 12)) {
			buffer.reset();
			Asn1UTF8String utf8String = new Asn1UTF8String();
			utf8String.decode(buffer, true, len);
			setElement(_UTF8STRING, utf8String);
		}
		else if (tag.equals((short) 0, (short) 0, 19)) {
			buffer.reset();
			Asn1PrintableString printableString = new Asn1PrintableString();
			printableString.decode(buffer, true, len);
			setElement(_PRINTABLESTRING, printableString);
		}
		else if (tag.equals((short) 0, (short) 0, 20)) {
			buffer.reset();
			Asn1T61String teletexString = new Asn1T61String();
			teletexString.decode(buffer, true, len);
			setElement(_TELETEXSTRING, teletexString);
		}
		else if (tag.equals((short) 0, (short) 0, 28)) {
			buffer.reset();
			Asn1UniversalString universalString = new Asn1UniversalString();
			universalString.decode(buffer, true, len);
			setElement(_UNIVERSALSTRING, universalString);
		}
		else if (tag.equals((short) 0, (short) 0, 30)) {
			buffer.reset();
			Asn1BMPString bmpString = new Asn1BMPString();
			bmpString.decode(buffer, true, len);
			setElement(_BMPSTRING, bmpString);
		}
		else {
			// Any other tag, for instance IA5String's 22, is rejected rather than skipped.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		// Every alternative is encoded the same way, with its own universal tag; the switch only
		// guards against an unset or unknown choice id.
		switch (choiceID) {
		case _UTF8STRING:
			len = element.encode(buffer, true);
			break;
		case _PRINTABLESTRING:
			len = element.encode(buffer, true);
			break;
		case _TELETEXSTRING:
			len = element.encode(buffer, true);
			break;
		case _UNIVERSALSTRING:
			len = element.encode(buffer, true);
			break;
		case _BMPSTRING:
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		// No wrapper is added even when explicit is true, so the length is just that of the
		// element.
		return len;
	}
}
