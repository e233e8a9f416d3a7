/*
 * Holds the six optional, context-tagged parts of a signature policy's common rules and converts
 * them to and from BER. decode reads the parts in tag order 0 to 5, checks each part's consumed
 * length against its declared length, and rejects a known tag that is left over. encode writes the
 * parts last to first, so the output reads in tag order 0 to 5, and can wrap them in a SEQUENCE
 * header. print writes the present parts as an indented tree, using labels built once in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Each of the six fields is a separate optional element, so any combination may be set; tags are
 * context-specific (class 128) and constructed (32), numbered 0 to 5 in field order.
 */
public class CommonRules extends Asn1Type {

	private static final long serialVersionUID = 55L;

// constructor --------------------------------------------------

	public CommonRules() { init(); }

// ASN.1 fields -------------------------------------------------

	public SignerAndVerifierRules signerAndVeriferRules;
	/**
	 * A null field means the element is absent: encode writes nothing for it, print skips it, and
	 * decode leaves it null when its tag does not appear.
	 */
	public SigningCertTrustCondition signingCertTrustCondition;
	public TimestampTrustCondition timeStampTrustCondition;
	public AttributeTrustCondition attributeTrustCondition;
	public AlgorithmConstraintSet algorithmConstraintSet;
	public SignPolExtensions signPolExtensions;

// initialization -----------------------------------------------

	public void init() {
		// Resetting matters because decode calls this on an existing object, so a part missing
		// from the new input must not keep the value from an earlier decode.
		signerAndVeriferRules = null;
		signingCertTrustCondition = null;
		timeStampTrustCondition = null;
		attributeTrustCondition = null;
		algorithmConstraintSet = null;
		signPolExtensions = null;
	}

	/**
	 * Stores the given references as they are; pass null for any part that should be left out of
	 * the encoding.
	 */
	public CommonRules(SignerAndVerifierRules signerAndVeriferRules_,SigningCertTrustCondition signingCertTrustCondition_,TimestampTrustCondition timeStampTrustCondition_,AttributeTrustCondition attributeTrustCondition_,AlgorithmConstraintSet algorithmConstraintSet_,SignPolExtensions signPolExtensions_) { signerAndVeriferRules = signerAndVeriferRules_;signingCertTrustCondition = signingCertTrustCondition_;timeStampTrustCondition = timeStampTrustCondition_;attributeTrustCondition = attributeTrustCondition_;algorithmConstraintSet = algorithmConstraintSet_;signPolExtensions = signPolExtensions_; }

// decode -------------------------------------------------------

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
		int decodeLength;
		Asn1BerDecodeContext context;
		Asn1Tag tag;
		int bytesRead, valueLength;
		IntHolder lenHolder = new IntHolder();

		// With explicit set, the outer SEQUENCE tag is read here and its length bounds the
		// context; otherwise the caller has already read the tag and supplies the length.
		if (explicit)
			decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
		else decodeLength = implicitLength;

		init();
		// The context limits tag matching to this sequence's bytes, so a match never reaches into
		// data that follows it.
		context = new Asn1BerDecodeContext(buffer, decodeLength);

		// a length of -9999 marks an indefinite-length element
		if (context.matchElemTag((short)128, (short)32,0, lenHolder, true)) {
			// The byte count before the inner decode lets the consumed size be compared with the
			// length stated in the [0] header.
			bytesRead = buffer.getByteCount();
			signerAndVeriferRules = new SignerAndVerifierRules();
			signerAndVeriferRules.decode(buffer, true, lenHolder.value);
			valueLength = buffer.getByteCount() - bytesRead;
			// For example, a header that declares 20 bytes but an inner decode that consumes 18
			// throws here.
			if (valueLength != lenHolder.value &&
				    lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short)128, (short)32,1, lenHolder, true)) {
			bytesRead = buffer.getByteCount();
			signingCertTrustCondition = new SigningCertTrustCondition();
			signingCertTrustCondition.decode(buffer, true, lenHolder.value);
			valueLength = buffer.getByteCount() - bytesRead;
			if (valueLength != lenHolder.value &&
				    lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short)128, (short)32,2, lenHolder, true)) {
			bytesRead = buffer.getByteCount();
			timeStampTrustCondition = new TimestampTrustCondition();
			timeStampTrustCondition.decode(buffer, true, lenHolder.value);
			valueLength = buffer.getByteCount() - bytesRead;
			if (valueLength != lenHolder.value &&
				    lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short)128, (short)32,3, lenHolder, true)) {
			bytesRead = buffer.getByteCount();
			attributeTrustCondition = new AttributeTrustCondition();
			attributeTrustCondition.decode(buffer, true, lenHolder.value);
			valueLength = buffer.getByteCount() - bytesRead;
			if (valueLength != lenHolder.value &&
				    lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short)128, (short)32,4, lenHolder, true)) {
			bytesRead = buffer.getByteCount();
			algorithmConstraintSet = new AlgorithmConstraintSet();
			algorithmConstraintSet.decode(buffer, true, lenHolder.value);
			valueLength = buffer.getByteCount() - bytesRead;
			if (valueLength != lenHolder.value &&
				    lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short)128, (short)32,5, lenHolder, true)) {
			bytesRead = buffer.getByteCount();
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, lenHolder.value);
			valueLength = buffer.getByteCount() - bytesRead;
			if (valueLength != lenHolder.value &&
				    lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}
		// Bytes left inside the sequence after all six checks are tested for a known tag, since
		// one of those can only mean a wrong order or a repeat.
		if (!context.expired()) {
			tag = buffer.peekTag();
			// For input [2] then [1], the [1] check at its turn does not match, [2] is decoded,
			// and [1] is left here, so the exception is thrown; a repeated [0] is caught the same
			// way.
			if ((tag.equals((short)128, (short)32,0)) ||
				    (tag.equals((short)128, (short)32,1)) ||
				    (tag.equals((short)128, (short)32,2)) ||
				    (tag.equals((short)128, (short)32,3)) ||
				    (tag.equals((short)128, (short)32,4)) ||
				    (tag.equals((short)128, (short)32,5))) {
				throw new Asn1SeqOrderException();
			}
		}
		return;
	}

// encode -------------------------------------------------------

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

		int bytesEncoded = 0;

		// The encode buffer is filled from its end, so the parts are written from tag 5 down to 0
		// and appear in ascending order in the output.
		if (signPolExtensions != null) {
			int len = signPolExtensions.encode(buffer, true);
			// Each part adds its content size plus its tag and length header; for 10 content
			// bytes, a one-byte tag and a one-byte length give 12.
			bytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32,5, len);
		}

		if (algorithmConstraintSet != null) {
			int len = algorithmConstraintSet.encode(buffer, true);
			bytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32,4, len);
		}

		if (attributeTrustCondition != null) {
			int len = attributeTrustCondition.encode(buffer, true);
			bytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32,3, len);
		}

		if (timeStampTrustCondition != null) {
			int len = timeStampTrustCondition.encode(buffer, true);
			bytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32,2, len);
		}

		if (signingCertTrustCondition != null) {
			int len = signingCertTrustCondition.encode(buffer, true);
			bytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32,1, len);
		}

		if (signerAndVeriferRules != null) {
			int len = signerAndVeriferRules.encode(buffer, true);
			bytesEncoded += len + buffer.encodeTagAndLength((short)128, (short)32,0, len);
		}

		// bytesEncoded at this point holds only the content, which is the length the SEQUENCE
		// header needs.
		if (explicit)
			bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		return bytesEncoded;
	}

// print --------------------------------------------------------

	private static final String[] printLabels;

	static {
		// Each entry is passed through decodeLabel once at class load, so print only indexes the
		// finished array.
		String[] encoded = { "", "", "", "", "", "", "" };
		printLabels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			printLabels[index] = decodeLabel(encoded[index]);
		}
		setKey(RuntimeKey.key);
	}

	// XOR-decodes an obfuscated label with a repeating five-value mask
	private static String decodeLabel(String value) {
		// The mask for a character is chosen by its position modulo 5, so positions 0, 5 and 10
		// share a mask; applying the same mask a second time gives back the input character.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal labels share one String instance.
		return new String(chars).intern();
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// The header line uses label 1 at the caller's level, and each present part is printed one
		// level deeper; label indices do not follow field order.
		indent(_out, _level);
		_out.println(_varName + printLabels[1]);
		if (signerAndVeriferRules != null)
			signerAndVeriferRules.print(_out, printLabels[6], _level + 1);

		if (signingCertTrustCondition != null)
			signingCertTrustCondition.print(_out, printLabels[3], _level + 1);

		if (timeStampTrustCondition != null)
			timeStampTrustCondition.print(_out, printLabels[5], _level + 1);

		if (attributeTrustCondition != null)
			attributeTrustCondition.print(_out, printLabels[4], _level + 1);

		if (algorithmConstraintSet != null)
			algorithmConstraintSet.print(_out, printLabels[2], _level + 1);

		if (signPolExtensions != null)
			signPolExtensions.print(_out, printLabels[0], _level + 1);

		indent(_out, _level);
		// The empty line at the outer indent ends this value's block.
		_out.println("");
	}

}
