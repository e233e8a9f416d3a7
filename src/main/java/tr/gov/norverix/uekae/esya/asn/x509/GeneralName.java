/*
 * Decodes and encodes one GeneralName alternative, keeping its kind in choiceID and its value in
 * element. decode reads a single tag and length, picks the alternative by context-specific tag
 * number and form, and hands the rest to that alternative's type. encode writes the value and
 * then, because the buffer fills from the back, puts the matching tag in front of it. Primitive
 * alternatives are tagged implicitly, directoryName is wrapped in an explicit [4], and x400Address
 * and ediPartyName are kept as raw open types that already hold their own tags.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type GeneralName: CHOICE {otherName [0] AnotherName, rfc822Name [1] IA5String, dNSName [2] IA5String, x400Address [3] ORAddress, directoryName [4] Name, ediPartyName [5] EDIPartyName, uniformResourceIdentifier [6] IA5String, iPAddress [7] OCTET STRING, registeredID [8] OBJECT IDENTIFIER}.
 * x400Address and ediPartyName are kept as their whole encoding. The choice carries no tag of its own, so decode
 * and encode need no explicit flag
 */
public class GeneralName extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids run from 1 to 9 in the order of the ASN.1 alternatives; they differ from the tag
	 * numbers, which run from 0 to 8.
	 */
	public static final byte _OTHERNAME = 1;
	public static final byte _RFC822NAME = 2;
	public static final byte _DNSNAME = 3;
	public static final byte _X400ADDRESS = 4;
	public static final byte _DIRECTORYNAME = 5;
	public static final byte _EDIPARTYNAME = 6;
	public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
	public static final byte _IPADDRESS = 8;
	public static final byte _REGISTEREDID = 9;

	public GeneralName() {
		super();
	}

	/**
	 * choiceId_ should be one of the constants above, since encode and getElemName recognise only
	 * those nine.
	 */
	public GeneralName(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	public void set_uniformResourceIdentifier(Asn1IA5String value) {
		setElement(_UNIFORMRESOURCEIDENTIFIER, value);
	}

	@Override
	public String getElemName() {
		// Any choiceID outside 1..9 yields UNDEFINED instead of an exception.
		switch (choiceID) {
		case _OTHERNAME:
			return "otherName";
		case _RFC822NAME:
			return "rfc822Name";
		case _DNSNAME:
			return "dNSName";
		case _X400ADDRESS:
			return "x400Address";
		case _DIRECTORYNAME:
			return "directoryName";
		case _EDIPARTYNAME:
			return "ediPartyName";
		case _UNIFORMRESOURCEIDENTIFIER:
			return "uniformResourceIdentifier";
		case _IPADDRESS:
			return "iPAddress";
		case _REGISTEREDID:
			return "registeredID";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// The mark lets the open-type branches step back to the start of the tag so that the
		// stored bytes include it.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// Class 128 is context-specific and form 32 is constructed, so this matches a constructed
		// [0], the otherName alternative.
		if (tag.equals((short) 128, (short) 32, 0)) {
			AnotherName otherName = new AnotherName();
			// Tagging is implicit, so AnotherName has no SEQUENCE header of its own and decodes
			// the len content bytes directly.
			otherName.decode(buffer, false, len);
			setElement(_OTHERNAME, otherName);
			// A constructed [0] may use indefinite length; its end-of-contents octets follow
			// AnotherName's content and are consumed here.
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 0, 1)) {
			Asn1IA5String rfc822Name = new Asn1IA5String();
			// The IA5String takes the len bytes after the [1] header as its characters, with no
			// universal tag of its own.
			rfc822Name.decode(buffer, false, len);
			setElement(_RFC822NAME, rfc822Name);
		}
		else if (tag.equals((short) 128, (short) 0, 2)) {
			Asn1IA5String dNSName = new Asn1IA5String();
			dNSName.decode(buffer, false, len);
			setElement(_DNSNAME, dNSName);
		}
		else if (tag.equals((short) 128, (short) 32, 3)) {
			// After the reset the open type reads the whole [3] element, tag and length included,
			// and keeps it undecoded.
			buffer.reset();
			Asn1OpenType x400Address = new Asn1OpenType();
			x400Address.decode(buffer, true, len);
			setElement(_X400ADDRESS, x400Address);
		}
		else if (tag.equals((short) 128, (short) 32, 4)) {
			Name directoryName = new Name();
			// [4] is an explicit wrapper, so Name reads the inner SEQUENCE header itself; Name's
			// decode uses neither the flag nor len.
			directoryName.decode(buffer, true, len);
			setElement(_DIRECTORYNAME, directoryName);
			// The end-of-contents octets that close an indefinite-length [4] wrapper come after
			// the inner name and are read here.
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 5)) {
			buffer.reset();
			Asn1OpenType ediPartyName = new Asn1OpenType();
			ediPartyName.decode(buffer, true, len);
			setElement(_EDIPARTYNAME, ediPartyName);
		}
		else if (tag.equals((short) 128, (short) 0, 6)) {
			Asn1IA5String uniformResourceIdentifier = new Asn1IA5String();
			uniformResourceIdentifier.decode(buffer, false, len);
			setElement(_UNIFORMRESOURCEIDENTIFIER, uniformResourceIdentifier);
		}
		else if (tag.equals((short) 128, (short) 0, 7)) {
			Asn1OctetString iPAddress = new Asn1OctetString();
			iPAddress.decode(buffer, false, len);
			setElement(_IPADDRESS, iPAddress);
		}
		else if (tag.equals((short) 128, (short) 0, 8)) {
			Asn1ObjectIdentifier registeredID = new Asn1ObjectIdentifier();
			registeredID.decode(buffer, false, len);
			setElement(_REGISTEREDID, registeredID);
		}
		else {
			// Any other tag, universal ones included, has no alternative; the tag and length have
			// already been consumed at this point.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		switch (choiceID) {
		case _OTHERNAME:
			// The value goes in without its universal tag, then the context tag and length are
			// written in front of it.
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
			break;
		case _RFC822NAME:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
			break;
		case _DNSNAME:
			// Example: dNSName "a.com" is written as its five characters, then the header 82 05 in
			// front, so 7 is returned.
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
			break;
		case _X400ADDRESS:
			// The open type holds the full encoding captured on decode, tag included, so nothing
			// is added around it.
			len = element.encode(buffer, true);
			break;
		case _DIRECTORYNAME:
			// Name writes its own SEQUENCE header, and the constructed [4] header is then put in
			// front of the whole of it.
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 4, len);
			break;
		case _EDIPARTYNAME:
			len = element.encode(buffer, true);
			break;
		case _UNIFORMRESOURCEIDENTIFIER:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 6, len);
			break;
		case _IPADDRESS:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 7, len);
			break;
		case _REGISTEREDID:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 0, 8, len);
			break;
		default:
			// Reached when choiceID is not one of the nine ids.
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
