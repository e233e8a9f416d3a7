/*
 * Holds an optional pair of X.509 Time values and converts it to and from BER as a SEQUENCE whose
 * members carry the context-specific constructed tags [0] and [1]. decode reads each tagged member
 * only when its tag is next, then rejects leftover content that repeats either tag. encode writes
 * notAfter before notBefore because the BER encode buffer is filled back to front, so the output
 * ends up in [0], [1] order. A null field means that member is absent.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Both fields stay null after init, and after decode when their tagged member is not present.
	 */
	public Time notBefore;
	public Time notAfter;

	public OptionalValidity() {
		init();
	}
	
	public OptionalValidity(Time notBefore0, Time notAfter0) {
                this.notBefore = notBefore0;
                this.notAfter = notAfter0;
        }

        public void init() {
		notBefore = null;
		notAfter = null;
	}
	
	/**
	 * When explicit is true the outer SEQUENCE tag is matched and its length is used; otherwise
	 * implicitLength gives the content length. init runs first so a reused object does not keep a
	 * value from an earlier decode.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int len = -9999;
		int totalLen = 0;
		
		if (explicit) totalLen = matchTag(_b, Asn1Tag.SEQUENCE);
		else 		  totalLen = implicitLength;
		
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, totalLen);
		Asn1Tag tag ;
		IntHolder lenHolder = new IntHolder();
		
		// Tag class 0x80 is context-specific and 32 marks the constructed form; Time is then
		// decoded with explicit false, using the length read with the [0] tag.
		if (context.matchElemTag((short)0x80, (short)32, 0, lenHolder, true)) {
			int len1 = _b.getByteCount();
			notBefore = new Time();
			notBefore.decode(_b, false, lenHolder.value);
			// The bytes consumed must equal the stated length unless that length is -9999, which
			// the check exempts; a [0] length of 15 with 13 bytes consumed throws
			// Asn1InvalidLengthException.
			len = _b.getByteCount() - len1;
			if (!(len == lenHolder.value) && !(lenHolder.value == -9999))
				throw new Asn1InvalidLengthException();
		}
		
		if (context.matchElemTag((short)0x80, (short)32, 1, lenHolder, true)) {
			int len1 = _b.getByteCount();
			notAfter = new Time();
			notAfter.decode(_b, false, lenHolder.value);
			len = _b.getByteCount() - len1;
			if (!(len == lenHolder.value) && !(lenHolder.value == -9999)) 
				throw new Asn1InvalidLengthException();
		}
		
		// Content left over that still starts with [0] or [1] means a member was repeated or out
		// of order, for example [1] followed by [0], so Asn1SeqOrderException is thrown; other
		// leftover tags are not rejected here.
		if (!context.expired()) {
			tag = _b.peekTag();
			if (tag.equals((short)0x80, (short)32, 0))
				throw new Asn1SeqOrderException();
			if (tag.equals((short)0x80, (short)32, 1))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Returns the number of bytes written, including the SEQUENCE header when explicit is true;
	 * with both fields null and explicit true, only the header of an empty SEQUENCE is written.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int enclen = 0, reallen = 0;

		if (notAfter != null) {
			enclen = notAfter.encode(_b, false);
			reallen += enclen + _b.encodeTagAndLength((short)0x80, (short)32, 1, enclen);
		}

		if (notBefore != null) {
			enclen = notBefore.encode(_b, false);
			reallen += enclen + _b.encodeTagAndLength((short)0x80, (short)32, 0, enclen);
		}

		if (explicit)
			reallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, reallen);
		return reallen;
	}

	/**
	 * Prints the name line, each present member one level deeper, then a blank line at the
	 * original level.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[0]);
		if (notBefore != null)
			notBefore.print(_out, texts[1], _level + 1);
		if (notAfter != null)
			notAfter.print(_out, texts[2], _level + 1);
		indent(_out, _level);
		_out.println("");
	}
	private static final String[] texts = new String[3];

	// decodes the XOR-encoded print labels
	static {
		char[] chars;
		String str;

		// texts is filled in index order: index 0 is the header label, and indexes 1 and 2 are the
		// member labels used by print.
		int strInd = -1;
		int strCount = 0;
		while (strCount < 3) {
			str = "";
			chars = str.toCharArray();

			int c = 0;
			while (c < chars.length) {
				chars[c] ^= (c % 5 == 0 ? 18
						: c % 5 == 1 ? 88 : c % 5 == 2 ? 24 : c % 5 == 3 ? 107
								: 118);
				c++;
			}

			str = new String(chars).intern();
			switch (strInd) {
			case 1:
				break;
			case 0:
				break;
			default:
				texts[strCount] = str;
				strInd = 0;
				strCount++;
				continue;
			}
			texts[strCount] = str;
			strInd = -1;
			strCount++;
		}
		setKey(KeyMaterial.ESignatureTypeMap);
	}
}
