/*
 * Holds one of five ASN.1 string alternatives (UTF8String, PrintableString, TeletexString,
 * UniversalString or BMPString) as a BER choice value, with the chosen member tracked by the
 * inherited choiceID. The setters and the two-argument constructor record a choice identifier
 * together with its element. encode dispatches on that identifier, and decode picks it from the
 * universal tag it reads. Both reject strings shorter than 1 or longer than 256 and read the
 * shared AlgorithmIdentifier.strictChecks flag on each call, while messages and element names come
 * from the texts table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationalUnitName extends Asn1Choice 
{
	private static final long serialVersionUID = (long)0x37L;
	/**
	 * Choice identifiers stored in choiceID; they match the case labels 0x1 to 0x5 in encode and
	 * the branches of getElemName.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	/**
	 * Seventeen strings used as exception messages, element names and the print suffix, indexed
	 * directly by the methods below.
	 */
	private static final String[] texts;
	static {
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// 0x11 is 17, one slot per encoded entry; the loop is bounded by r.length, so encoded must
		// supply at least that many entries.
		final String[] r = new String[0x11];
		// each entry is XOR-decoded with a repeating five-value key
		for (int j = 0; j < r.length; j++) {
			final char[] cc = encoded[j].toCharArray();
			for (int k = 0; k < cc.length; k++) {
				final int mask;
				// The mask cycles with character position: for example, character 7 uses 7 % 5 = 2
				// and so is XOR-ed with 105.
				switch (k % 5) {
					case 0: mask = 107; break;
					case 1: mask = 50; break;
					case 2: mask = 105; break;
					case 3: mask = 118; break;
					default: mask = 57; break;
				}
				cc[k] = (char) (cc[k] ^ mask);
			}
			// Interning makes equal decoded strings share one instance.
			r[j] = new String(cc).intern();
		}
		texts = r;
		// Runs once per class load, after texts has been assigned.
		setKey(RuntimeKey.KEY);
	}

	/**
	 * Leaves no alternative chosen; a setter or setElement must run before encode, which throws
	 * for any choiceID outside 1 to 5.
	 */
	public X520OrganizationalUnitName () {
	}

	/**
	 * choiceId_ should be one of the five constants and element_ of the matching string type,
	 * because encode casts getElement() according to choiceID.
	 */
	public X520OrganizationalUnitName (byte choiceId_, Asn1Type element_) {
		setElement (choiceId_, element_);
	}

	@Override
	public String getElemName() {
		try {
			switch (choiceID) {
				case _UTF8STRING:   return texts[10];
				case _PRINTABLESTRING:   return texts[7];
				case _TELETEXSTRING:   return texts[9];
				case _UNIVERSALSTRING:   return texts[6];
				case _BMPSTRING:   return texts[11];
			}
		} catch (Asn1ConsVioException vioe) {
			throw vioe;
		}
		return texts[8];
	}

	/**
	 * Each setter records its constant with the element, replacing any earlier choice.
	 */
	public void set_utf8String (Asn1UTF8String utf8String_) {
		setElement (_UTF8STRING, utf8String_);
	}

	public void set_printableString (Asn1PrintableString printableString_) {
		setElement (_PRINTABLESTRING, printableString_);
	}

	public void set_teletexString (Asn1T61String teletexString_) {
		setElement (_TELETEXSTRING, teletexString_);
	}

	public void set_universalString (Asn1UniversalString universalString_) {
		setElement (_UNIVERSALSTRING, universalString_);
	}

	public void set_bmpString (Asn1BMPString bmpString_) {
		setElement (_BMPSTRING, bmpString_);
	}

	/**
	 * Reads the tag and length once to pick the alternative, then rewinds so the chosen string
	 * type decodes its own tag; explicitTag_ is unused because the choice carries no tag of its
	 * own.
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer decodeBuffer, boolean explicitTag_, int implictLength)
		throws Asn1Exception, IOException {
		final boolean strictChecks = AlgorithmIdentifier.strictChecks;
		final int requestedLength = implictLength;
		Asn1Tag _tmpTag = new Asn1Tag();
		// The mark lets reset() return to the start of the tag, so the read-ahead limit of 8 must
		// cover the tag and length bytes read before reset.
		decodeBuffer.mark(8);
		final int _dataLen = decodeBuffer.decodeTagAndLength(_tmpTag);
		// Byte count just after the header, used after the block to measure how much the element
		// consumed.
		final int _saveByteCount = decodeBuffer.getByteCount();

		_decode: {

		// Universal tag 12 is UTF8String; the later tests use 19 PrintableString, 20
		// TeletexString, 28 UniversalString and 30 BMPString.
		if (_tmpTag.equals ((short) 0, (short) 0, 12)) {
			decodeBuffer.reset();
			Asn1UTF8String utf8String_ = new Asn1UTF8String();
			try {
				utf8String_.decode (decodeBuffer, true, _dataLen);
				// Size bound 1 to 256: a 300-character string throws here, as does an empty one,
				// before setElement runs, so the previous choice is kept.
				if (utf8String_.getLength () < 1) {
					throw new Asn1ConsVioException (texts[1], utf8String_.getLength ());
				}
				if (utf8String_.getLength () > 256) {
					throw new Asn1ConsVioException (texts[1], utf8String_.getLength ());
				}
				setElement (_UTF8STRING, utf8String_);
				// With strictChecks off, a successful match leaves the labelled block, skipping
				// the remaining tag tests and the invalid-option throw.
				if (!strictChecks)
					break _decode;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		if (_tmpTag.equals ((short) 0, (short) 0, 19)) {
			decodeBuffer.reset();
			Asn1PrintableString printableString_ = new Asn1PrintableString();
			try {
				printableString_.decode (decodeBuffer, true, _dataLen);
				if (printableString_.getLength () < 1) {
					throw new Asn1ConsVioException (texts[2], printableString_.getLength ());
				}
				if (printableString_.getLength () > 256) {
					throw new Asn1ConsVioException (texts[2], printableString_.getLength ());
				}
				setElement (_PRINTABLESTRING, printableString_);
				if (!strictChecks)
					break _decode;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		if (_tmpTag.equals ((short) 0, (short) 0, 20)) {
			decodeBuffer.reset();
			Asn1T61String teletexString_ = new Asn1T61String();
			try {
				teletexString_.decode (decodeBuffer, true, _dataLen);
				if (teletexString_.getLength () < 1) {
					throw new Asn1ConsVioException (texts[0], teletexString_.getLength ());
				}
				if (teletexString_.getLength () > 256) {
					throw new Asn1ConsVioException (texts[0], teletexString_.getLength ());
				}
				setElement (_TELETEXSTRING, teletexString_);
				if (!strictChecks)
					break _decode;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		if (_tmpTag.equals ((short) 0, (short) 0, 28)) {
			decodeBuffer.reset();
			Asn1UniversalString universalString_ = new Asn1UniversalString();
			try {
				universalString_.decode (decodeBuffer, true, _dataLen);
				if (universalString_.getLength () < 1) {
					throw new Asn1ConsVioException (texts[4], universalString_.getLength ());
				}
				if (universalString_.getLength () > 256) {
					throw new Asn1ConsVioException (texts[4], universalString_.getLength ());
				}
				setElement (_UNIVERSALSTRING, universalString_);
				if (!strictChecks)
					break _decode;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		if (_tmpTag.equals ((short) 0, (short) 0, 30)) {
			decodeBuffer.reset();
			Asn1BMPString bmpString_ = new Asn1BMPString();
			try {
				bmpString_.decode (decodeBuffer, true, _dataLen);
				if (bmpString_.getLength () < 1) {
					throw new Asn1ConsVioException (texts[3], bmpString_.getLength ());
				}
				if (bmpString_.getLength () > 256) {
					throw new Asn1ConsVioException (texts[3], bmpString_.getLength ());
				}
				setElement (_BMPSTRING, bmpString_);
				if (!strictChecks)
					break _decode;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		// Reached when the tag matches none of the five universal string tags.
		throw new Asn1InvalidChoiceOptionException (decodeBuffer, _tmpTag);
		}

		// Bytes consumed since the header; unless the header length is -9999, it must equal this
		// count or the decode fails.
		int actualLength = decodeBuffer.getByteCount() - _saveByteCount;
		try {
			if (_dataLen != -9999 && _dataLen != actualLength)
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer encodeBuffer, boolean explicitTag_)
		throws Asn1Exception {
		final boolean strictChecks = AlgorithmIdentifier.strictChecks;
		int _len = 0;

		_encode:

		switch (choiceID) {
			case 0x1: {
				// The cast matches the type stored by set_utf8String; an element of another type
				// stored under this id through setElement would fail here with ClassCastException.
				Asn1UTF8String _elem = (Asn1UTF8String)getElement();
				try {
					// Same 1 to 256 bound as in decode, checked before any bytes are written for
					// the element.
					if (_elem.getLength () < 1) {
						throw new Asn1ConsVioException (texts[15], _elem.getLength ());
					}
					if (_elem.getLength () > 256) {
						throw new Asn1ConsVioException (texts[15], _elem.getLength ());
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
				_len += _elem.encode (encodeBuffer, true);

				// With strictChecks off, break exits the switch, so _len holds only this element's
				// encoded length.
				if (!strictChecks)
					break _encode;
			}

			case 0x2: {
				Asn1PrintableString _elem = (Asn1PrintableString)getElement();
				try {
					if (_elem.getLength () < 1) {
						throw new Asn1ConsVioException (texts[16], _elem.getLength ());
					}
					if (_elem.getLength () > 256) {
						throw new Asn1ConsVioException (texts[16], _elem.getLength ());
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
				_len += _elem.encode (encodeBuffer, true);

				if (!strictChecks)
					break _encode;
			}

			case 0x3: {
				Asn1T61String _elem = (Asn1T61String)getElement();
				try {
					if (_elem.getLength () < 1) {
						throw new Asn1ConsVioException (texts[14], _elem.getLength ());
					}
					if (_elem.getLength () > 256) {
						throw new Asn1ConsVioException (texts[14], _elem.getLength ());
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
				_len += _elem.encode (encodeBuffer, true);

				if (!strictChecks)
					break _encode;
			}

			case 0x4: {
				Asn1UniversalString _elem = (Asn1UniversalString)getElement();
				try {
					if (_elem.getLength () < 1) {
						throw new Asn1ConsVioException (texts[13], _elem.getLength ());
					}
					if (_elem.getLength () > 256) {
						throw new Asn1ConsVioException (texts[13], _elem.getLength ());
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
				_len += _elem.encode (encodeBuffer, true);

				if (!strictChecks)
					break _encode;
			}

			case 0x5: {
				Asn1BMPString _elem = (Asn1BMPString)getElement();
				try {
					if (_elem.getLength () < 1) {
						throw new Asn1ConsVioException (texts[12], _elem.getLength ());
					}
					if (_elem.getLength () > 256) {
						throw new Asn1ConsVioException (texts[12], _elem.getLength ());
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
				_len += _elem.encode (encodeBuffer, true);

				if (!strictChecks)
					break _encode;
			}

			default:
				// Any choiceID other than 1 to 5 lands here.
				throw new Asn1InvalidChoiceOptionException ();
		}
		return _len;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + texts[5]);
			if (element != null) {
				element.print (_out, getElemName(), _level + 1);
			}
		} catch (Asn1ConsVioException vioe) {
			throw vioe;
		}
		indent (_out, _level);
		_out.println ("");
	}
}
