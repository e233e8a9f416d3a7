/*
 * Holds an error message body as a BER SEQUENCE of a required status info, an optional integer
 * error code and an optional free-text detail, and converts it to and from bytes. decode reads the
 * elements in order from a bounded context and rejects a missing status or elements out of order.
 * encode writes them in reverse into the backward-filling encode buffer, then prepends the
 * SEQUENCE header. Both directions check the static PKIStatusInfo.abortFlag after handling the
 * status element, so that shared flag links this class to PKIStatusInfo.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ErrorMsgContent extends Asn1Type {
	private static final long serialVersionUID = 0x37;
	public PKIStatusInfo pKIStatusInfo;
	public Asn1Integer errorCode;
	public PKIFreeText errorDetails;

	public ErrorMsgContent() {
		init();
	}

	public ErrorMsgContent(PKIStatusInfo pKIStatusInfo,Asn1Integer errorCode,PKIFreeText errorDetails) {
		super();
		this.pKIStatusInfo = pKIStatusInfo;
		this.errorCode = errorCode;
		this.errorDetails = errorDetails;
	}

	public ErrorMsgContent(PKIStatusInfo pKIStatusInfo) {
		super();
		this.pKIStatusInfo = pKIStatusInfo;
	}

	/**
	 * Wraps a primitive code in a new Asn1Integer; the single-argument form leaves both optional
	 * fields null.
	 */
	public ErrorMsgContent(PKIStatusInfo pKIStatusInfo,long errorCode,PKIFreeText errorDetails) {
		super();
		this.pKIStatusInfo = pKIStatusInfo;
		this.errorCode = new Asn1Integer(errorCode);
		this.errorDetails = errorDetails;
	}

	public void init() {
		pKIStatusInfo = null;
		errorCode = null;
		errorDetails = null;
	}

	public void decode(Asn1BerDecodeBuffer binBuf, boolean _explicit,
			int lenImplicit) throws Asn1Exception, IOException {
		int lenExplicit;
		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();

		// With _explicit the outer SEQUENCE tag and length are read here; otherwise the caller has
		// already consumed them and passes the content length in lenImplicit.
		if (_explicit) {
			try {
				lenExplicit = matchTag(binBuf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else
			lenExplicit = lenImplicit;
		// Clearing all fields first means an optional element absent from the input stays null
		// instead of keeping a value from an earlier decode into this object.
		init();
		context = new Asn1BerDecodeContext(binBuf, lenExplicit);

		try {
			// Tag class 0, form 0x20, number 16 is a universal constructed SEQUENCE; the status
			// info must come first, so any other tag or an empty body fails as a missing required
			// element.
			if (context.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {

				pKIStatusInfo = new PKIStatusInfo();
				pKIStatusInfo.decode(binBuf, true, lenHolder.value);
				// abortFlag is static on PKIStatusInfo, so a failure flagged during the nested
				// decode surfaces here as a missing-required error.
				if (PKIStatusInfo.abortFlag)
					throw new Asn1MissingRequiredException(binBuf, labels[4]);
			} else {

				throw new Asn1MissingRequiredException(binBuf, labels[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {

			// Universal primitive tag 2 is INTEGER; when it does not match, errorCode stays null
			// and the same element is offered to the next check.
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				errorCode = new Asn1Integer();
				errorCode.decode(binBuf, true, lenHolder.value);
			}

		} catch (Asn1Exception e) {
			throw e;
		}
		try {

			// errorDetails shares the SEQUENCE tag with the status info, so any SEQUENCE seen at
			// this point is taken as the details.
			if (context.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {
				errorDetails = new PKIFreeText();
				errorDetails.decode(binBuf, true, lenHolder.value);
			}

		} catch (Asn1Exception e) {
			throw e;
		}
		// Leftover content whose next tag is SEQUENCE or INTEGER means an element came after a
		// later one, for example an INTEGER following the details, and is reported as out of
		// order; other leftover tags pass.
		if (!context.expired()) {
			Asn1Tag tag = binBuf.peekTag();
			try {
				if (tag.equals((short)0, (short)0x20, 16)
						|| tag.equals((short)0, (short)0, 2))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer binBuf, boolean _explicit)
			throws Asn1Exception {
		// The encode buffer grows toward the front, so fields are written last to first and the
		// SEQUENCE header last; for example details of 10 bytes, a code of 3 and a status of 5
		// give 18 content bytes, and a one-byte tag plus one-byte length return 20.
		int encodeLength = 0;

		if (errorDetails != null)
			encodeLength += errorDetails.encode(binBuf, true);

		if (errorCode != null)
			encodeLength += errorCode.encode(binBuf, true);

		if (pKIStatusInfo != null) {
			encodeLength += pKIStatusInfo.encode(binBuf, true);
			if (PKIStatusInfo.abortFlag)
				throw new Asn1MissingRequiredException(labels[5]);
			if (_explicit)
				encodeLength += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);

		} else {

			throw new Asn1MissingRequiredException(labels[5]);
		}
		return encodeLength;
	}

	/**
	 * Prints a heading line with the variable name, then each non-null field one level deeper,
	 * then an indented blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[2]);

		try {
			if (pKIStatusInfo != null)
				pKIStatusInfo.print(_out, labels[1], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (errorCode != null)
				errorCode.print(_out, labels[0], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (errorDetails != null)
				errorDetails.print(_out, labels[3], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Names used in print output and in missing-element exceptions, picked by index; filled once
	 * by the static block below.
	 */
	private static final String labels[];

	static {
		// labels are stored XOR-encoded with a five-value rotating mask
		String[] encoded = {"", "", "", "", "", ""};
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char chars[] = encoded[i].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 124;
					break;
				default:
					mask = 49;
					break;
				}
				// Each character is XORed with the mask for its position modulo 5, so the sixth
				// character reuses the first mask.
				chars[pos] = (char)(chars[pos] ^ mask);
				pos++;
			}
			labels[i] = (new String(chars)).intern();
		}
		setKey(KeyHolder.ESignatureTypeMap);
	}
}
