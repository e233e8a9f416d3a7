/*
 * Maps the CRMF POPOSigningKey SEQUENCE, an optional [0] POPOSigningKeyInput, an
 * AlgorithmIdentifier and a BIT STRING signature, to and from BER. decode reads the optional input
 * only if its tag comes first, then requires the other two, and rejects a repeat of any of the
 * three tags. encode writes signature, algorithmIdentifier and then the tagged input, so they come
 * out in order in the buffer that fills towards its front. ProofOfPossession decodes and encodes
 * it under an implicit [1] tag.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type POPOSigningKey: SEQUENCE {poposkInput [0] POPOSigningKeyInput OPTIONAL, algorithmIdentifier AlgorithmIdentifier, signature BIT STRING}
 */
public class POPOSigningKey extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * null means the [0] element is absent: encode leaves it out, and decode leaves it null when
	 * its tag does not come first.
	 */
	public POPOSigningKeyInput poposkInput;  // optional

	public AlgorithmIdentifier algorithmIdentifier;

	public Asn1BitString signature;

	public POPOSigningKey() {
		init();
	}

	/**
	 * Stored as given; poposkInput may be null, but a null algorithmIdentifier or signature makes
	 * encode throw.
	 */
	public POPOSigningKey(POPOSigningKeyInput poposkInput_, AlgorithmIdentifier algorithmIdentifier_, Asn1BitString signature_) {
		poposkInput = poposkInput_;
		algorithmIdentifier = algorithmIdentifier_;
		signature = signature_;
	}

	public void init() {
		poposkInput = null;
		algorithmIdentifier = null;
		signature = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof POPOSigningKey)) {
			return false;
		}
		POPOSigningKey other = (POPOSigningKey) obj;
		return Objects.equals(poposkInput, other.poposkInput)
				&& Objects.equals(algorithmIdentifier, other.algorithmIdentifier)
				&& Objects.equals(signature, other.signature);
	}

	@Override
	public int hashCode() {
		return Objects.hash(poposkInput, algorithmIdentifier, signature);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit false, as when ProofOfPossession has read the [1] tag, implicitLength is
		// that tag's length.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// [0] constructed tags poposkInput implicitly, so POPOSigningKeyInput decodes with
		// explicit false and the [0] length; it then leaves end-of-contents unread, so an
		// indefinite [0] is closed here.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			poposkInput = new POPOSigningKeyInput();
			poposkInput.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// Both required fields are universal: SEQUENCE (constructed 16) for the algorithm and BIT
		// STRING (3) for the signature.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			algorithmIdentifier = new AlgorithmIdentifier();
			algorithmIdentifier.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "algorithmIdentifier");
		}
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			signature = new Asn1BitString();
			signature.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}
		// Any of the three field tags still inside the bounds means a field came twice or out of
		// order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Trace: a 65-byte signature and a 12-byte algorithm give 77, a 40-byte input brings 117,
		// the [0] header A0 28 adds 2 for 119, and with explicit the header 30 77 makes 121.
		int len = 0;
		if (signature != null) {
			len += signature.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signature");
		}
		if (algorithmIdentifier != null) {
			len += algorithmIdentifier.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("algorithmIdentifier");
		}
		if (poposkInput != null) {
			// The input is encoded without its SEQUENCE tag and given [0] instead, matching the
			// implicit decode.
			int elemLen = poposkInput.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (poposkInput != null) {
			poposkInput.print(_out, "poposkInput", _level + 1);
		}
		if (algorithmIdentifier != null) {
			algorithmIdentifier.print(_out, "algorithmIdentifier", _level + 1);
		}
		if (signature != null) {
			signature.print(_out, "signature", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
