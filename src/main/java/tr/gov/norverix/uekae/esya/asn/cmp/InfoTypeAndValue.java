/*
 * Holds a BER SEQUENCE of a required object identifier followed by an optional value of any type,
 * kept as an open type. decode reads the identifier, then takes whatever element remains as the
 * value. encode writes the value before the identifier because the buffer fills backwards, then
 * adds the SEQUENCE header. print shows each non-null field indented under a heading.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class InfoTypeAndValue extends Asn1Type {
	private static final long serialVersionUID = 0x37;
	public Asn1ObjectIdentifier infoType;
	public Asn1OpenType infoValue;

	public InfoTypeAndValue() {
		init();
	}

	public InfoTypeAndValue(Asn1ObjectIdentifier infoType,Asn1OpenType infoValue) {
		super();
		this.infoType = infoType;
		this.infoValue = infoValue;
	}

	public InfoTypeAndValue(Asn1ObjectIdentifier infoType) {
		super();
		this.infoType = infoType;
	}

	/**
	 * The int[] forms build the identifier from its arc values, for example {1, 2, 3} for 1.2.3.
	 */
	public InfoTypeAndValue(int infoType[],Asn1OpenType infoValue) {
		super();
		this.infoType = new Asn1ObjectIdentifier(infoType);
		this.infoValue = infoValue;
	}

	public InfoTypeAndValue(int infoType[]) {
		super();
		this.infoType = new Asn1ObjectIdentifier(infoType);
	}

	public void init() {
		infoType = null;
		infoValue = null;
	}

	public void decode(Asn1BerDecodeBuffer binBuf, boolean _explicit,
			int lenImplicit) throws Asn1Exception, IOException {
		int lenExplicit;
		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();

		if (_explicit) {
			try {
				lenExplicit = matchTag(binBuf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else
			lenExplicit = lenImplicit;
		// Reset so that an absent value decodes as null rather than a stale one.
		init();
		context = new Asn1BerDecodeContext(binBuf, lenExplicit);

		try {
			// Universal primitive tag 6 is OBJECT IDENTIFIER; it must be the first element,
			// otherwise decoding fails as a missing required element.
			if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {

				infoType = new Asn1ObjectIdentifier();
				infoType.decode(binBuf, true, lenHolder.value);
				if (PKIStatusInfo.abortFlag)
					throw new Asn1MissingRequiredException(binBuf, labels[4]);
			} else {

				throw new Asn1MissingRequiredException(binBuf, labels[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// The value has no fixed tag, so its presence is judged only by whether the sequence
			// content is used up; the open type then decodes the next element as it stands.
			if (!context.expired()) {

				infoValue = new Asn1OpenType();
				infoValue.decode(binBuf, true, 0);
			}

		} catch (Asn1Exception e) {
			throw e;
		}
		// Anything left after the value whose tag is another OBJECT IDENTIFIER is reported as out
		// of order; other extra content is not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = binBuf.peekTag();
			try {
				if (tag.equals((short)0, (short)0, 6))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer binBuf, boolean _explicit)
			throws Asn1Exception {
		int encodeLength = 0;

		// Value first, identifier second, since the buffer is filled from the end; for example a
		// 7-byte value and a 5-byte identifier give 12, plus 2 header bytes when _explicit,
		// returning 14.
		if (infoValue != null)
			encodeLength += infoValue.encode(binBuf, true);

		if (infoType != null) {
			encodeLength += infoType.encode(binBuf, true);
			if (PKIStatusInfo.abortFlag)
				throw new Asn1MissingRequiredException(labels[0]);
			if (_explicit)
				encodeLength += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);

		} else {

			// A null identifier fails before any header is written, after a present value has
			// already been put into the buffer.
			throw new Asn1MissingRequiredException(labels[0]);
		}
		return encodeLength;
	}

	/**
	 * Heading line, then the identifier and value one level deeper when non-null, then an indented
	 * blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[1]);

		try {
			if (infoType != null)
				infoType.print(_out, labels[3], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (infoValue != null)
				infoValue.print(_out, labels[2], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Names for print output and missing-element exceptions, picked by index and built once in the
	 * static block.
	 */
	private static final String labels[];

	static {
		// labels are stored XOR-encoded with a five-value rotating mask
		String[] encoded = {"", "", "", "", ""};
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char chars[] = encoded[i].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 14;
					break;
				}
				// Each character is XORed with the mask chosen by its position modulo 5, so the
				// masks repeat every five characters.
				chars[pos] = (char)(chars[pos] ^ mask);
				pos++;
			}
			labels[i] = (new String(chars)).intern();
		}
		setKey(KeyHolder.ESignatureTypeMap);
	}
}
