/*
 * Holds a CMP header and body pair and converts it to and from BER as a SEQUENCE of these two
 * elements, with a text dump for debugging. Decoding reads the header as a universal constructed
 * SEQUENCE, then the body under one of 28 context-specific constructed tags. Encoding writes the
 * same elements back to front. Both directions read the static flag PKIStatusInfo.abortFlag once
 * at entry and, when it is set, throw a missing-element error after each step. Label strings come
 * from a table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ProtectedPart
		extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public PKIHeader header;
	public PKIBody body;
	/**
	 * Eight labels indexed by position: print uses indices 0 to 2, encode uses 3 and 4, and decode
	 * uses 5 to 7 to name elements in exceptions.
	 */
	private static final String[] _ProtectedPart_labels;

	public ProtectedPart() {
		init();
	}

	public ProtectedPart(PKIHeader header_,
			PKIBody body_) {
		header = header_;
		body = body_;
	}

	public void init() {
		header = null;
		body = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit,
			int implicitLength)
			throws Asn1Exception, IOException {
		// The flag is sampled once, so a change to it while decoding runs has no effect on this
		// call.
		int mark = PKIStatusInfo.abortFlag ? 1 : 0;
		int len = 0;

		try {
			// With explicit false, the caller has already consumed the SEQUENCE tag and passes its
			// content length instead.
			if (explicit) {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} else
				len = implicitLength;
		} catch (Asn1Exception e) {
			throw e;
		}
		// Clearing both fields first keeps values from an earlier decode of this instance from
		// surviving.
		init();
		// The context limits element reads to len content bytes, and expired() reports when they
		// are used up.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();

		try {
			// The header must come first with tag class universal (0), constructed (32) and number
			// 16, which is a SEQUENCE.
			if (!ctxt.matchElemTag((short) 0, (short) 32, 16, lenHolder,
					false)) {
				throw new Asn1MissingRequiredException(buffer,
						_ProtectedPart_labels[5]);
			}
			header = new PKIHeader();
			header.decode(buffer, true, lenHolder.value);
			// when the flag is set the element is reported as missing
			if (mark != 0) {
				throw new Asn1MissingRequiredException(buffer,
						_ProtectedPart_labels[5]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Running out of content right after the header means the body is absent.
		if (ctxt.expired()) {
			throw new Asn1MissingRequiredException(buffer,
					_ProtectedPart_labels[7]);
		}

		Asn1Tag tag = buffer.peekTag();
		try {
			// The body is a choice, so any context-specific (128) constructed (32) tag numbered 0
			// to 27 is accepted. For example, [3] passes, while [28] or a universal tag fails.
			if (!((tag.equals((short) 128, (short) 32, 0))
					|| (tag.equals((short) 128, (short) 32, 1))
					|| (tag.equals((short) 128, (short) 32, 2))
					|| (tag.equals((short) 128, (short) 32, 3))
					|| (tag.equals((short) 128, (short) 32, 4))
					|| (tag.equals((short) 128, (short) 32, 5))
					|| (tag.equals((short) 128, (short) 32, 6))
					|| (tag.equals((short) 128, (short) 32, 7))
					|| (tag.equals((short) 128, (short) 32, 8))
					|| (tag.equals((short) 128, (short) 32, 9))
					|| (tag.equals((short) 128, (short) 32, 10))
					|| (tag.equals((short) 128, (short) 32, 11))
					|| (tag.equals((short) 128, (short) 32, 12))
					|| (tag.equals((short) 128, (short) 32, 13))
					|| (tag.equals((short) 128, (short) 32, 14))
					|| (tag.equals((short) 128, (short) 32, 15))
					|| (tag.equals((short) 128, (short) 32, 16))
					|| (tag.equals((short) 128, (short) 32, 17))
					|| (tag.equals((short) 128, (short) 32, 18))
					|| (tag.equals((short) 128, (short) 32, 19))
					|| (tag.equals((short) 128, (short) 32, 20))
					|| (tag.equals((short) 128, (short) 32, 21))
					|| (tag.equals((short) 128, (short) 32, 22))
					|| (tag.equals((short) 128, (short) 32, 23))
					|| (tag.equals((short) 128, (short) 32, 24))
					|| (tag.equals((short) 128, (short) 32, 25))
					|| (tag.equals((short) 128, (short) 32, 26))
					|| (tag.equals((short) 128, (short) 32, 27)))) {
				throw new Asn1MissingRequiredException(buffer,
						_ProtectedPart_labels[6]);
			}
			body = new PKIBody();
			body.decode(buffer, true, lenHolder.value);
			if (mark != 0) {
				throw new Asn1MissingRequiredException(buffer,
						_ProtectedPart_labels[6]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		if (mark != 0) {
			throw new Asn1MissingRequiredException(buffer,
					_ProtectedPart_labels[7]);
		}

		// If content remains and the next tag is a SEQUENCE, that is an ordering error. Any other
		// tag ends decoding without reading further.
		if (!(ctxt.expired())) {
			Asn1Tag nextTag = buffer.peekTag();
			try {
				if (!(nextTag.equals((short) 0, (short) 32, 16)))
					return;
				throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit)
			throws Asn1Exception {
		int mark = PKIStatusInfo.abortFlag ? 1 : 0;
		int sublen = 0;

		try {
			if (body == null) {
				throw new Asn1MissingRequiredException(_ProtectedPart_labels[3]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// The BER buffer fills from its end backward, so the body is written before the header,
		// and the SEQUENCE tag is written last. The bytes on the wire still read header then body.
		// sublen sums the content bytes.
		sublen += body.encode(buffer, true);
		if (mark != 0) {
			throw new Asn1MissingRequiredException(_ProtectedPart_labels[3]);
		}

		try {
			if (header == null) {
				throw new Asn1MissingRequiredException(_ProtectedPart_labels[4]);
			}
			sublen += header.encode(buffer, true);
			if (mark != 0) {
				throw new Asn1MissingRequiredException(_ProtectedPart_labels[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		if (!(explicit)) {
			return sublen;
		}
		// For example, a 40-byte header plus a 60-byte body gives sublen 100, and the tag and
		// length then add their own bytes to the returned total.
		sublen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sublen);
		return sublen;
	}

	@Override
	public void print(PrintStream out,
			String varName,
			int level) {
		indent(out, level);
		out.println(varName + _ProtectedPart_labels[1]);
		// Null fields are skipped, so a partly filled instance still prints.
		if (header != null)
			header.print(out, _ProtectedPart_labels[0], level + 1);

		if (body != null)
			body.print(out, _ProtectedPart_labels[2], level + 1);

		indent(out, level);
		// The blank line closes this value's block in the dump.
		out.println("");
	}

	static {
		String[] T2 = new String[] { "", "", "", "", "", "", "", "" };
		// labels are stored XOR-encoded with a repeating five-value key
		int[] xorKey = { 8, 18, 77, 114, 32 };

		// Each label is rebuilt into an interned string, and the table is published only after all
		// eight are done.
		for (int i = 0; i < T2.length; i++) {
			char[] chars = T2[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ xorKey[j % 5]);
			T2[i] = new String(chars).intern();
		}
		_ProtectedPart_labels = T2;
		// This runs once at class load, after the labels are in place.
		setKey(KeyHolder.ESignatureTypeMap);
	}
}
