/*
 * Represents an algorithm object identifier with optional open-type parameters and converts it to
 * and from a BER SEQUENCE. decode reads the identifier, takes any remaining content as the
 * parameters and rejects an identifier tag found after them. encode writes the parameters, then
 * the identifier, then the SEQUENCE header. equals and hashCode compare both fields, treating null
 * as a value of its own. The public static strictChecks flag defined here is also read by
 * AdministrationDomainName.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java class for AlgorithmIdentifier type.
 * 
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE {algorithm      OBJECT IDENTIFIER,
 *                                   parameters     ANY DEFINED BY 
 *      algorithm OPTIONAL  }
 * </pre>
 * 
 */
public class AlgorithmIdentifier extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier() {
		init();
	}

	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_, Asn1OpenType parameters_) {
		algorithm = algorithm_;
		parameters = parameters_;
	}

	/**
	 * parameters is left null, so encode writes only the identifier.
	 */
	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_) {
		this.algorithm = algorithm_;
	}

	/**
	 * The int array holds the arcs: {1, 2, 840} becomes the identifier 1.2.840.
	 */
	public AlgorithmIdentifier(int[] algorithm_, Asn1OpenType parameters_) {
		algorithm = new Asn1ObjectIdentifier(algorithm_);
		parameters = parameters_;
	}

	public AlgorithmIdentifier(int[] algorithm_) {
		algorithm = new Asn1ObjectIdentifier(algorithm_);
	}

	public void init() {
		algorithm = null;
		parameters = null;
	}

	/**
	 * A null field equals only a null field; non-null fields are compared with their own equals.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AlgorithmIdentifier))
			return false;
		AlgorithmIdentifier toCompare = (AlgorithmIdentifier) obj;
		if (algorithm == null) {
			if (toCompare.algorithm != null)
				return false;
		} else if (!algorithm.equals(toCompare.algorithm))
			return false;
		if (parameters == null) {
			if (toCompare.parameters != null)
				return false;
		} else if (!parameters.equals(toCompare.parameters))
			return false;

		return true;
	}

	/**
	 * Null fields are skipped rather than mixed in: with both null the result is 1, and with only
	 * algorithm set it is 31 + algorithm.hashCode().
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		if (algorithm != null)
			result = PRIME * result + algorithm.hashCode();
		if (parameters != null)
			result = PRIME * result + parameters.hashCode();
		return result;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen) throws Asn1Exception,
			IOException {
		boolean strict = AlgorithmIdentifier.strictChecks;

		int len = _explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : _implicitLen;

		// Clearing both fields keeps a reused object from holding parameters left over from an
		// earlier decode.
		init();

		// The context is bounded by len, and expired reports when the SEQUENCE content has been
		// used up.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, len);
		IntHolder elemLen = new IntHolder();

		// Matches universal tag 6, OBJECT IDENTIFIER; elemLen receives its length. A missing
		// identifier throws with messages[0].
		if (_bc.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			algorithm = new Asn1ObjectIdentifier();
			algorithm.decode(_buf, true, elemLen.value);
			if (strict)
				throw new Asn1MissingRequiredException(_buf, messages[0]);
		} else {
			throw new Asn1MissingRequiredException(_buf, messages[0]);
		}
		// Whatever follows the identifier, of any tag, is decoded as one open type.
		if (!_bc.expired()) {
			parameters = new Asn1OpenType();
			parameters.decode(_buf, true, 0);
		} else {
			parameters = null;
		}
		// Only a further element with tag 6 is rejected here; other leftover content raises no
		// error.
		if (!_bc.expired()) {
			Asn1Tag _tag;
			_tag = _buf.peekTag();
			if (_tag.equals((short) 0, (short) 0, 6))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Writes the last field first: the buffer fills from the end backwards, so the identifier ends
	 * up in front of the parameters in the output.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		boolean strict = AlgorithmIdentifier.strictChecks;
		int _bytesEncoded = 0;

		if (parameters != null) {
			_bytesEncoded += parameters.encode(_buf, true);
		}
		if (algorithm != null) {
			_bytesEncoded += algorithm.encode(_buf, true);
			if (strict)
				throw new Asn1MissingRequiredException(messages[1]);
		} else {
			// A null algorithm throws with messages[1], even if the parameters have already been
			// written.
			throw new Asn1MissingRequiredException(messages[1]);
		}
		if (_explicit) {
			// As in decode, the SEQUENCE header wraps the content only when explicit is true, and
			// its length is the byte count gathered so far.
			_bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}
		return _bytesEncoded;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);

		_out.println(_varName + messages[2]);
		if (algorithm != null) {
			algorithm.print(_out, messages[4], _level + 1);
		}

		if (parameters != null) {
			parameters.print(_out, messages[3], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	public Asn1ObjectIdentifier algorithm;

	public Asn1OpenType parameters;

	/**
	 * A mutable static shared by all instances and by AdministrationDomainName; it is read once at
	 * the start of each decode and encode call.
	 */
	public static boolean strictChecks = false;

	/**
	 * Index 0 is the decode missing-field message, 1 the encode one, 2 the print header, 3 the
	 * parameters label and 4 the algorithm label.
	 */
	private static final String[] messages = {
			unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
	static {
		setKey(AttributeKeys.ATTRIBUTE_KEY);
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String unmask(String s) {
		// This class uses its own five key values: position 3 is XORed with 46, and position 5
		// wraps back to the first value, 9.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 9;
				break;
			case 1:
				mask = 17;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 46;
				break;
			default:
				mask = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
