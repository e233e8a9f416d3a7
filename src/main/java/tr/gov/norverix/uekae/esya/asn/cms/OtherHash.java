/*
 * Decodes and encodes a two-way CHOICE: an OCTET STRING hash (id 1) or an algorithm-and-value
 * SEQUENCE (id 2). decode picks the option from the first tag and stores it through setElement,
 * and encode delegates to the stored element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type OtherHash: CHOICE {sha1Hash OtherHashValue (OCTET STRING), otherHash OtherHashAlgAndValue}
 */
public class OtherHash extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _SHA1HASH = 1;
	public static final byte _OTHERHASH = 2;

	public OtherHash() {
		super();
	}

	/**
	 * setElement records both the option id and the element, and encode relies on both.
	 */
	public OtherHash(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	/**
	 * Returns UNDEFINED while no known option is set.
	 */
	@Override
	public String getElemName() {
		switch (choiceID) {
		case _SHA1HASH:
			return "sha1Hash";
		case _OTHERHASH:
			return "otherHash";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// Mark, read, reset: the tag is read only to choose an option, then the buffer is rewound
		// so the chosen type reads the full tag itself. The explicit and implicitLength arguments
		// are not consulted.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		if (tag.equals((short) 0, (short) 0, 4)) {
			buffer.reset();
			Asn1OctetString sha1Hash = new Asn1OctetString();
			sha1Hash.decode(buffer, true, len);
			setElement(_SHA1HASH, sha1Hash);
		}
		else if (tag.equals((short) 0, (short) 32, 16)) {
			buffer.reset();
			OtherHashAlgAndValue otherHash = new OtherHashAlgAndValue();
			otherHash.decode(buffer, true, len);
			setElement(_OTHERHASH, otherHash);
		}
		else {
			// Any other tag, such as an INTEGER, matches neither option.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len;
		// Each option writes its own tag and the choice adds none, so explicit has no effect; an
		// id other than 1 or 2 throws.
		switch (choiceID) {
		case _SHA1HASH:
			len = element.encode(buffer, true);
			break;
		case _OTHERHASH:
			len = element.encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
