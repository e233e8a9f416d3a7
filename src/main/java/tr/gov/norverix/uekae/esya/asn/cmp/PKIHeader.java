/*
 * Encodes, decodes and prints the header of a CMP message as a BER SEQUENCE. The SEQUENCE holds a
 * required version INTEGER, required sender and recipient names, then up to nine optional fields,
 * each under its own context-specific constructed tag [0] through [8]. The public fields are the
 * shared state: callers or constructors fill them, encode writes them into an Asn1BerEncodeBuffer,
 * and decode clears them with init before refilling them from an Asn1BerDecodeBuffer. encode
 * throws when pvno, sender or recipient is null, and decode throws when any of them is absent.
 * print walks the same fields in sequence order for a nested text dump.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

//******************************
// ASN.1 Type class for type PKIHeader
//******************************

public class PKIHeader extends Asn1Type  {

	
	/**
	 * Every field starts null through init, so pvno, sender and recipient must be set by decode or
	 * assignment before encode can succeed.
	 */
	public PKIHeader() {
		init();
	}


	public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_, Asn1GeneralizedTime messageTime_, AlgorithmIdentifier protectionAlg_, Asn1OctetString senderKID_, Asn1OctetString recipKID_, Asn1OctetString transactionID_, Asn1OctetString senderNonce_, Asn1OctetString recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
		pvno = pvno_;
		sender = sender_;
		recipient = recipient_;
		messageTime = messageTime_;
		protectionAlg = protectionAlg_;
		senderKID = senderKID_;
		recipKID = recipKID_;
		transactionID = transactionID_;
		senderNonce = senderNonce_;
		recipNonce = recipNonce_;
		freeText = freeText_;
		generalInfo = generalInfo_;
	}


	/**
	 * Only the three required fields are set; the optional ones keep Java's default null, so
	 * encode omits them.
	 */
	public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_) {
		pvno = pvno_;
		sender = sender_;
		recipient = recipient_;
	}


	/**
	 * Every optional octet-string field and messageTime get a wrapper object here, so encode
	 * always writes all of them; use the first constructor with null arguments to leave one out.
	 */
	public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_, String messageTime_, AlgorithmIdentifier protectionAlg_, byte[] senderKID_, byte[] recipKID_, byte[] transactionID_, byte[] senderNonce_, byte[] recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
		pvno = new PKIHeader_pvno(pvno_);
		sender = sender_;
		recipient = recipient_;
		messageTime = new Asn1GeneralizedTime(messageTime_);
		protectionAlg = protectionAlg_;
		senderKID = new Asn1OctetString(senderKID_);
		recipKID = new Asn1OctetString(recipKID_);
		transactionID = new Asn1OctetString(transactionID_);
		senderNonce = new Asn1OctetString(senderNonce_);
		recipNonce = new Asn1OctetString(recipNonce_);
		freeText = freeText_;
		generalInfo = generalInfo_;
	}


	/**
	 * Same as the three-field constructor, but the plain long version number is wrapped in
	 * PKIHeader_pvno.
	 */
	public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_) {
		pvno = new PKIHeader_pvno(pvno_);
		sender = sender_;
		recipient = recipient_;
	}

	/**
	 * Null means absent: encode skips a null optional field and throws for a null pvno, sender or
	 * recipient, and decode leaves an optional field null when its tag is not found.
	 */
	public PKIHeader_pvno pvno;
	public GeneralName sender;
	public GeneralName recipient;
	public Asn1GeneralizedTime messageTime;
	public AlgorithmIdentifier protectionAlg;
	public Asn1OctetString senderKID;
	public Asn1OctetString recipKID;
	public Asn1OctetString transactionID;
	public Asn1OctetString senderNonce;
	public Asn1OctetString recipNonce;
	public PKIFreeText freeText;
	public PKIHeader_generalInfo generalInfo;

	/**
	 * decode calls this first, so an instance reused for several decodes never keeps a field from
	 * an earlier input.
	 */
	public void init() {
		pvno = null;
		sender = null;
		recipient = null;
		messageTime = null;
		protectionAlg = null;
		senderKID = null;
		recipKID = null;
		transactionID = null;
		senderNonce = null;
		recipNonce = null;
		freeText = null;
		generalInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implTag) throws Asn1Exception, IOException {
		int _seqLen;
		// When explicit, the outer SEQUENCE tag is consumed here and matchTag's result, the
		// content length, replaces _implTag; when not explicit, the caller must already pass that
		// length in _implTag.
		if (_explicit) 
			_implTag = matchTag(_b, Asn1Tag.SEQUENCE);

		_seqLen = _implTag;

		init();

		// The context limits element matching to the _seqLen bytes of this SEQUENCE, so expired()
		// turns true once they are all consumed.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _lenHolder = new IntHolder();
		// pvno must come first as a universal INTEGER (tag number 2); any other first element is
		// reported as missing.
		if (_context.matchElemTag((short)0, (short)0, 0x2, _lenHolder, false)) {
			pvno = new PKIHeader_pvno();
			pvno.decode(_b, true, _lenHolder.value);
		} 
		else {
			throw new Asn1MissingRequiredException(_b, strings[4]);
		}

// decode required sender (any GeneralName choice tag)
		if (!_context.expired()) {
			// GeneralName is a CHOICE with no wrapper tag here, so the tag is only peeked, not
			// consumed. It is tested against the nine alternatives [0] to [8], constructed for 0,
			// 3, 4 and 5 and primitive for the rest, and GeneralName.decode then reads the tag
			// itself.
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals((short)0x80, (short)0x20, 0) ||
				_tag.equals((short)0x80, (short)0, 1) ||
				_tag.equals((short)0x80, (short)0, 2) ||
				_tag.equals((short)0x80, (short)0x20, 3) ||
				_tag.equals((short)0x80, (short)0x20, 4) ||
				_tag.equals((short)0x80, (short)0x20, 5) ||
				_tag.equals((short)0x80, (short)0, 6) ||
				_tag.equals((short)0x80, (short)0, 7) ||
				_tag.equals((short)0x80, (short)0, 8)) {
				sender = new GeneralName();
				sender.decode(_b, true, _lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(_b, strings[3]);
			}
		}
		else {
			// Reached when the sequence ends right after pvno; it uses a different message entry
			// from the wrong-tag case above.
			throw new Asn1MissingRequiredException(_b, strings[0]);
		}

// decode required recipient (any GeneralName choice tag)
		if (!_context.expired()) {
			// Same tag set as for sender, so the first name found is always taken as sender and
			// the second as recipient.
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals((short)0x80, (short)0x20, 0) ||
				_tag.equals((short)0x80, (short)0, 1) ||
				_tag.equals((short)0x80, (short)0, 2) ||
				_tag.equals((short)0x80, (short)0x20, 3) ||
				_tag.equals((short)0x80, (short)0x20, 4) ||
				_tag.equals((short)0x80, (short)0x20, 5) ||
				_tag.equals((short)0x80, (short)0, 6) ||
				_tag.equals((short)0x80, (short)0, 7) ||
				_tag.equals((short)0x80, (short)0, 8)) {
				recipient = new GeneralName();
				recipient.decode(_b, true, _lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(_b, strings[2]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(_b, strings[1]);
		}

// decode optional messageTime
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x0, _lenHolder, true)) {
			int _lastCnt = _b.getByteCount();

			messageTime = new Asn1GeneralizedTime(true);
			messageTime.decode(_b, true, _lenHolder.value);
			// The bytes consumed by the inner decode must equal the [0] wrapper's content length;
			// for example, a wrapper length of 17 with 15 bytes consumed throws
			// Asn1InvalidLengthException. The comparison is skipped when the holder contains
			// -9999.
			if  (_b.getByteCount() - _lastCnt != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

// decode optional protectionAlg
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x1, _lenHolder, true)) {
			int _lastCnt = _b.getByteCount();

			protectionAlg = new AlgorithmIdentifier();
			protectionAlg.decode(_b, true, _lenHolder.value);
			if  (_b.getByteCount() - _lastCnt != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

// decode optional senderKID
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x2, _lenHolder, true)) {
			senderKID = new Asn1OctetString();
			senderKID.decode(_b, true, _lenHolder.value);
		}

// decode optional recipKID
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x3, _lenHolder, true)) {
			recipKID = new Asn1OctetString();
			recipKID.decode(_b, true, _lenHolder.value);
		}

// decode optional transactionID
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x4, _lenHolder, true)) {
			int _lastCnt = _b.getByteCount();

			transactionID = new Asn1OctetString();
			transactionID.decode(_b, true, _lenHolder.value);
			if  (_b.getByteCount() - _lastCnt != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

// decode optional senderNonce
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x5, _lenHolder, true)) {
			int _lastCnt = _b.getByteCount();

			senderNonce = new Asn1OctetString();
			senderNonce.decode(_b, true, _lenHolder.value);
			if  (_b.getByteCount() - _lastCnt != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

// decode optional recipNonce
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x6, _lenHolder, true)) {
			int _lastCnt = _b.getByteCount();

			recipNonce = new Asn1OctetString();
			recipNonce.decode(_b, true, _lenHolder.value);
			if  (_b.getByteCount() - _lastCnt != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

// decode optional freeText
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x7, _lenHolder, true)) {
			int _lastCnt = _b.getByteCount();

			freeText = new PKIFreeText();
			freeText.decode(_b, true, _lenHolder.value);
			if  (_b.getByteCount() - _lastCnt != _lenHolder.value && _lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

// decode optional generalInfo
		if (_context.matchElemTag((short)0x80, (short)0x20, 0x8, _lenHolder, false)) {
			// No wrapper-length comparison follows this decode, in line with encode writing
			// generalInfo without adding an [8] tag of its own.
			generalInfo = new PKIHeader_generalInfo();
			generalInfo.decode(_b, true, _lenHolder.value);
		}

// check sequence order: no known element tag may follow
		if (!_context.expired()) {
			// Any leftover element whose tag this type recognises arrived out of order and raises
			// Asn1SeqOrderException. Tags it does not recognise are left unread in the buffer.
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals((short)0, (short)0, 2) ||
				_tag.equals((short)0x80, (short)0x20, 0) ||
				_tag.equals((short)0x80, (short)0x20, 1) ||
				_tag.equals((short)0x80, (short)0x20, 2) ||
				_tag.equals((short)0x80, (short)0x20, 3) ||
				_tag.equals((short)0x80, (short)0x20, 4) ||
				_tag.equals((short)0x80, (short)0x20, 5) ||
				_tag.equals((short)0x80, (short)0x20, 6) ||
				_tag.equals((short)0x80, (short)0x20, 7) ||
				_tag.equals((short)0x80, (short)0x20, 8))
				throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		// BER content is built from the end backwards, so fields are written in reverse sequence
		// order, generalInfo first and pvno last. _len adds up every byte written and is returned
		// as this value's encoded size.
		int _len = 0;



		if (generalInfo != null) {
			// Unlike the other optional fields, generalInfo gets no context tag from this method.
			_len += generalInfo.encode(_b, true);
		}

		if (freeText != null) {
			// Content is written before its [7] wrapper because the wrapper's length field needs
			// the content size _len1. For example, a 12-byte freeText plus a one-byte tag and
			// one-byte length adds 14 to _len.
			int _len1 = freeText.encode(_b, true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)7, _len1);
		}

		if (recipNonce != null) {
			int _len1 = recipNonce.encode(_b,  true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)6, _len1);
		}

		if (senderNonce != null) {
			int _len1 = senderNonce.encode(_b,  true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)5, _len1);
		}

		if (transactionID != null) {
			int _len1 = transactionID.encode(_b,  true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)4, _len1);
		}

		if (recipKID != null) {
			int _len1 = recipKID.encode(_b,  true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)3, _len1);
		}

		if (senderKID != null) {
			int _len1 = senderKID.encode(_b,  true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)2, _len1);
		}

		if (protectionAlg != null) {
			int _len1 = protectionAlg.encode(_b, true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)1, _len1);
		}

		if (messageTime != null) {
			int _len1 = messageTime.encode(_b, true);
			_len += _len1;
			_len += _b.encodeTagAndLength((short)0x80, (short)0x20, (int)0, _len1);
		}

		// The required fields are checked only here, after every optional field has already been
		// written, so a missing-field exception leaves partial output in the buffer.
		if (recipient != null) {
			_len += recipient.encode(_b, true);
		} 
		else {
			throw new Asn1MissingRequiredException(strings[6]);
		}

		if (sender != null) {
			_len += sender.encode(_b, true);
		} 
		else {
			throw new Asn1MissingRequiredException(strings[5]);
		}

		if (pvno != null) {
			_len += pvno.encode(_b, true);
		} 
		else {
			throw new Asn1MissingRequiredException(strings[7]);
		}
		// The outer SEQUENCE tag and total length are added only when explicit; an implicit caller
		// writes its own tag around the returned length.
		if (_explicit) {
			_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
		}

		return _len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Labels come from the string table. Each present field prints one level deeper, in
		// sequence order rather than the reverse order used by encode.
		indent(_out, _level);
		_out.println(_varName + strings[14]);
		
		if (pvno != null) {
			pvno.print(_out, strings[9], _level + 1);
		}
		if (sender != null) {
			sender.print(_out, strings[13], _level + 1);
		}
		if (recipient != null) {
			recipient.print(_out, strings[11], _level + 1);
		}
		if (messageTime != null) {
			messageTime.print(_out, strings[16], _level + 1);
		}
		if (protectionAlg != null) {
			protectionAlg.print(_out, strings[18], _level + 1);
		}
		if (senderKID != null) {
			senderKID.print(_out, strings[19], _level + 1);
		}
		if (recipKID != null) {
			recipKID.print(_out, strings[12], _level + 1);
		}
		if (transactionID != null) {
			transactionID.print(_out, strings[17], _level + 1);
		}
		if (senderNonce != null) {
			senderNonce.print(_out, strings[15], _level + 1);
		}
		if (recipNonce != null) {
			recipNonce.print(_out, strings[20], _level + 1);
		}
		if (freeText != null) {
			freeText.print(_out, strings[10], _level + 1);
		}
		if (generalInfo != null) {
			generalInfo.print(_out, strings[8], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55l;

	/**
	 * Error messages and print labels are filled once by the static block below. The indices used
	 * in decode, encode and print must stay in step with these entries.
	 */
	private static final String [] strings = new String [21];

	static {
	
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		strings[4] = decodeString("");
		strings[5] = decodeString("");
		strings[6] = decodeString("");
		strings[7] = decodeString("");
		strings[8] = decodeString("");
		strings[9] = decodeString("");
		strings[10] = decodeString("");
		strings[11] = decodeString("");
		strings[12] = decodeString("");
		strings[13] = decodeString("");
		strings[14] = decodeString("");
		strings[15] = decodeString("");
		strings[16] = decodeString("");
		strings[17] = decodeString("");
		strings[18] = decodeString("");
		strings[19] = decodeString("");
		strings[20] = decodeString("");

		// Runs once, when the class is initialised, after every table entry has been filled.
		setKey(KeyHolder.key);
	}

	// XOR-decodes an obfuscated string constant and interns the result
	private static String decodeString(String s) {
		// Each character is XORed with one of five fixed values chosen by its position modulo 5,
		// so positions 0 and 5 share a value and position 7 uses the case-2 value. The result has
		// the input's length, and applying the same XOR twice returns the original characters.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
