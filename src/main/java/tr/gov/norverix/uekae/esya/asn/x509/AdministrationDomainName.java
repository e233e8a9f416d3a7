/*
 * Holds one of two alternatives, a numeric string or a printable string, each limited to 16
 * characters, and converts it to and from BER. decode reads the inner universal tag (18 for
 * NumericString, 19 for PrintableString) to pick the alternative, checks the size and stores it
 * with setElement. encode switches on choiceID, writes the chosen string and, if asked, wraps it
 * in TAG. Both methods read the shared static AlgorithmIdentifier.strictChecks flag, and every
 * label used in errors and printing comes from the messages table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java class for AdministrationDomainName type.
 *
 * <pre>
 * AdministrationDomainName ::= CHOICE {numeric NumericString (SIZE (0..ub-domain-name-length)),printable PrintableString (SIZE (0..ub-domain-name-length))}
 * </pre>
 *
 */
public class AdministrationDomainName extends Asn1Choice {
	 private static final long serialVersionUID = 55L;

	public AdministrationDomainName() {
	}

	/**
	 * The element is stored without checking its type against choiceId_, so a mismatched pair only
	 * fails when encode casts it, with a ClassCastException.
	 */
	public AdministrationDomainName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Gives the label print uses for the child: _NUMERIC maps to messages[1], _PRINTABLE to
	 * messages[0], and any other choiceID to messages[2].
	 */
	public String getElemName() {
		switch (choiceID) {
		case _NUMERIC:
			return messages[1];
		case _PRINTABLE:
			return messages[0];
		default:
			return messages[2];
		}
	}

	public void set_numeric(Asn1NumericString value) {
		setElement(_NUMERIC, value);
	}

	public void set_printable(Asn1PrintableString value) {
		setElement(_PRINTABLE, value);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {
		boolean strict = AlgorithmIdentifier.strictChecks;
		// When explicit, matchTag consumes the outer TAG and returns its content length; otherwise
		// the caller's length is used.
		int len = explicit ? matchTag(buffer, TAG) : implicitLen;
		Asn1Tag elemTag = new Asn1Tag();
		// The mark lets reset rewind past the inner tag and length, so the chosen string type can
		// decode its own header again with explicit set to true.
		buffer.mark(8);
		len = buffer.decodeTagAndLength(elemTag);
		int saveCount = buffer.getByteCount();
		if (elemTag.equals((short) 0, (short) 0, (int) 18)) {
			buffer.reset();
			Asn1NumericString typ0 = new Asn1NumericString();
			typ0.decode(buffer, true, len);
			// The allowed size is 0 to 16 characters: a 17-character string throws
			// Asn1ConsVioException carrying 17.
			if ((typ0.getLength() < 0) || (typ0.getLength() > 16)) {
				throw new Asn1ConsVioException(messages[3], typ0.getLength());
			}
			setElement(_NUMERIC, typ0);
		} else if (elemTag.equals((short) 0, (short) 0, (int) 19)) {
			buffer.reset();
			Asn1PrintableString typ1 = new Asn1PrintableString();
			typ1.decode(buffer, true, len);
			if ((typ1.getLength() < 0) || (typ1.getLength() > 16)) {
				throw new Asn1ConsVioException(messages[4], typ1.getLength());
			}
			setElement(_PRINTABLE, typ1);
		} else {
			throw new Asn1InvalidChoiceOptionException(buffer, elemTag);
		}
		// with the flag set, a decoded option is still rejected
		if (strict) {
			throw new Asn1InvalidChoiceOptionException(buffer, elemTag);
		}
		// len now holds the inner length from decodeTagAndLength; a definite length that differs
		// from the bytes consumed is rejected, and an indefinite length skips the check.
		int actualLen = buffer.getByteCount() - saveCount;
		if ((len != Asn1Type.INDEFINITE_LENGTH) && (len != actualLen)) {
			throw new Asn1InvalidLengthException();
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		boolean strict = AlgorithmIdentifier.strictChecks;
		int size = 0;
		// Each case breaks only when strict is false; with strict set, control falls into the next
		// case and ends at the default throw.
		switch (choiceID) {
		case _NUMERIC: { 
			Asn1NumericString typ0 = (Asn1NumericString) getElement();
			if ((typ0.getLength() < 0) || (typ0.getLength() > 16)) {
				throw new Asn1ConsVioException(messages[7], typ0.getLength());
			}
			size += typ0.encode(buffer, true);
			if (!strict)
				break;
		}
		case _PRINTABLE: { 
			Asn1PrintableString typ1 = (Asn1PrintableString) getElement();
			if ((typ1.getLength() < 0) || (typ1.getLength() > 16)) {
				throw new Asn1ConsVioException(messages[6], typ1.getLength());
			}
			size += typ1.encode(buffer, true);
			if (!strict)
				break;
		}
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		// The header is written after the content because its length is only known once the
		// content is encoded.
		if (explicit)
			size += buffer.encodeTagAndLength(TAG, size);
		return size;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + messages[5]);
		if (element != null)
			((Asn1Type) element).print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	public static final byte _NUMERIC = 1;
	public static final byte _PRINTABLE = 2;

	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 2);
	/**
	 * Indices 0 to 2 are element names, 3 and 4 decode size errors, 5 the print header, and 6 and
	 * 7 encode size errors.
	 */
	private static final String[] messages = {
			unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask("") };

	static {
		setKey(AttributeKeys.ATTRIBUTE_KEY);
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String unmask(String s) {
		// Each character is XORed with the key value for its position modulo 5: position 6 gives 6
		// % 5 = 1 and uses 82. The result is interned, so equal texts share one instance.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 124;
				break;
			case 3:
				mask = 31;
				break;
			default:
				mask = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
