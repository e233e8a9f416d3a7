/*
 * Decodes and encodes the DistributionPointName choice, whose two alternatives carry implicit
 * context tags [0] and [1] in place of their own SEQUENCE or SET tags. decode reads the tag and
 * length once and passes the length to the chosen type with explicit false; encode writes the
 * element's content and then the matching context tag. Outer tagging is left to the enclosing
 * DistributionPoint, so the explicit flag is not consulted.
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
 * This class corresponds to ASN.1 type DistributionPointName: CHOICE {fullName [0] GeneralNames, nameRelativeToCRLIssuer [1] RelativeDistinguishedName}
 */
public class DistributionPointName extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _FULLNAME = 1;
	public static final byte _NAMERELATIVETOCRLISSUER = 2;

	public DistributionPointName() {
		super();
	}

	public DistributionPointName(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _FULLNAME:
			return "fullName";
		case _NAMERELATIVETOCRLISSUER:
			return "nameRelativeToCRLIssuer";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		// Unlike the untagged choices, the buffer is not reset after this read, since the context
		// tag replaces the inner type's tag and must stay consumed.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// Constructed [0] selects fullName and constructed [1] selects nameRelativeToCRLIssuer;
		// anything else raises Asn1InvalidChoiceOptionException.
		if (tag.equals((short) 128, (short) 32, 0)) {
			GeneralNames fullName = new GeneralNames();
			fullName.decode(buffer, false, len);
			setElement(_FULLNAME, fullName);
			// Because the inner type was told its length implicitly, an indefinite length leaves
			// the closing end-of-contents octets for this method to match.
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 1)) {
			RelativeDistinguishedName nameRelativeToCRLIssuer = new RelativeDistinguishedName();
			nameRelativeToCRLIssuer.decode(buffer, false, len);
			setElement(_NAMERELATIVETOCRLISSUER, nameRelativeToCRLIssuer);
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
		case _FULLNAME:
			// Encodes the content without its own tag and then adds [0] over it; with a content
			// length of 20, for example, the two header bytes bring the total to 22.
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
			break;
		case _NAMERELATIVETOCRLISSUER:
			len = element.encode(buffer, false);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
