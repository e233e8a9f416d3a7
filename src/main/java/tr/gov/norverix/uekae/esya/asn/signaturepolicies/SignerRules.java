/*
 * Converts the SignerRules SEQUENCE between BER bytes and its public fields: decode reads the
 * elements in schema order into the fields, encode writes them back, and print dumps them as
 * indented text. init() sets the two DEFAULT members to signerOnly and none and the others to
 * null. decode calls it first, so absent elements keep those defaults, and encode leaves a member
 * out while it still equals its default. Both attribute sets are required, so encode and decode
 * throw Asn1MissingRequiredException if either is missing. Error and print labels come from a
 * static table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for holding the ASN.1 defined type SignerRules 
 *
 *<pre>
 * 
 *  SignerRules ::=   SEQUENCE
    {
      externalSignedData     BOOLEAN OPTIONAL,
      mandatedSignedAttr     CMSAttrs,
      mandatedUnsignedAttr   CMSAttrs,
      mandatedCertificateRef  [0] CertRefReq DEFAULT signerOnly,
      mandatedCertificateInfo [1] CertInfoReq DEFAULT none,
      signPolExtensions [2] SignPolExtensions OPTIONAL 
    }
 *
 *</pre>
 */
public class SignerRules 
	extends Asn1Type 
{

	private static final long serialVersionUID = 55L;

	/**
	 * CMS Attributes that must appear in signed data.
	 */
	public CMSAttrs mandatedSignedAttr;
	
	/**
	 * CMS Attributes that must appear in signed data but CAN NOT be included when signing 
	 */
	public CMSAttrs mandatedUnsignedAttr;
	
	/**
	 * The value of externalSignedData indicates whether or not the signed data is external. 
	 */
	public Asn1Boolean externalSignedData;
	
	/**
	 * Indicates requirements for references to certificate sets(s).
	 */
	public CertRefReq mandatedCertificateRef = null;
	
	/**
	 * Indicates requirements for validation data regarding to certificates.
	 */
	
	public CertInfoReq mandatedCertificateInfo = null;
	
	/**
	 * Future extensions.
	 */
	public SignPolExtensions signPolExtensions;

	/**
	 * Construct class SignerRules with default values
	 */
	public SignerRules() {
		init();
	}

	/**
	 * Construct class with all member variables
	 */
	public SignerRules(
			Asn1Boolean _externalSignedData, 
            CMSAttrs _mandatedSignedAttr, 
            CMSAttrs _mandatedUnsignedAttr, 
            CertRefReq _mandatedCertificateRef, 
            CertInfoReq _mandatedCertificateInfo,
            SignPolExtensions _signPolExtensions) 
	{
		externalSignedData = _externalSignedData;
		mandatedSignedAttr = _mandatedSignedAttr;
		mandatedUnsignedAttr = _mandatedUnsignedAttr;
		mandatedCertificateRef = _mandatedCertificateRef;
		mandatedCertificateInfo = _mandatedCertificateInfo;
		signPolExtensions = _signPolExtensions;
	}

	/**
	 * Construct class SignerRules with partial values
	 * 
	 * @param _mandatedSignedAttr
	 * @param _mandatedUnsignedAttr
	 */
	public SignerRules(CMSAttrs _mandatedSignedAttr, CMSAttrs _mandatedUnsignedAttr) {
		// externalSignedData and signPolExtensions stay null here, so encode writes neither of
		// them.
		this.mandatedSignedAttr = _mandatedSignedAttr;
		this.mandatedUnsignedAttr = _mandatedUnsignedAttr;
		this.mandatedCertificateRef = CertRefReq.signerOnly();
		this.mandatedCertificateInfo = CertInfoReq.none();
	}
	
	public SignerRules(boolean _externalSignedData, 
            CMSAttrs _mandatedSignedAttr, 
            CMSAttrs _mandatedUnsignedAttr, 
            CertRefReq _mandatedCertificateRef, 
            CertInfoReq _mandatedCertificateInfo,
            SignPolExtensions _signPolExtensions) 
	{
		// Wrapping the primitive means externalSignedData is never null through this constructor,
		// so it is always encoded.
		externalSignedData = new Asn1Boolean(_externalSignedData);
		mandatedSignedAttr = _mandatedSignedAttr;
		mandatedUnsignedAttr = _mandatedUnsignedAttr;
		mandatedCertificateRef = _mandatedCertificateRef;
		mandatedCertificateInfo = _mandatedCertificateInfo;
		signPolExtensions = _signPolExtensions;
	}
	
	/**
	 * Initializes member variables to their default values
	 */
	public void init() {
		externalSignedData = null;
		mandatedSignedAttr = null;
		mandatedUnsignedAttr = null;
		// These match the schema's DEFAULT values, which is what lets encode skip members that
		// still hold them.
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
		signPolExtensions = null;
	}

	// decode
	@Override
	public void decode(Asn1BerDecodeBuffer _diBuf, boolean _berOptional, int _len) throws Asn1Exception, IOException {
		// get the length of contents
		if (_berOptional) {
			// When the caller has not consumed the outer header, the SEQUENCE tag is matched here
			// and its length becomes the content length.
			_len  = matchTag(_diBuf, Asn1Tag.SEQUENCE);
		}
		int valueLen = _len;
	
		// initialize class variables
		init();

		// create decode context
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_diBuf, valueLen);
	
		// One holder is reused for every element, and each matchElemTag call writes the matched
		// element's content length into it.
		IntHolder surplused = new IntHolder();
	
		// Universal primitive tag 1 is BOOLEAN; because it is optional, a miss just leaves the
		// field null.
		if (context.matchElemTag((short)0, (short)0, (int)1, surplused, false)) {
			externalSignedData = new Asn1Boolean();
			externalSignedData.decode(_diBuf, true, surplused.value);
		}
	
		// Both attribute sets carry the universal constructed SEQUENCE tag 16, so only their
		// position tells them apart: the first match is the signed set and the second the unsigned
		// set.
		if (context.matchElemTag((short)0, (short)32, (int)16, surplused, false)) {
			mandatedSignedAttr = new CMSAttrs();
			mandatedSignedAttr.decode(_diBuf, true, surplused.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(_diBuf, tagLabels[9]);
		}
	
		if (context.matchElemTag((short)0, (short)32, (int)16, surplused, false)) {
			mandatedUnsignedAttr = new CMSAttrs();
			mandatedUnsignedAttr.decode(_diBuf, true, surplused.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(_diBuf, tagLabels[10]);
		}
	
		if (context.matchElemTag((short)128, (short)32, (int)0, surplused, true)) {
			int startPos = _diBuf.getByteCount();
			// Context tag [0] wraps an enumerated value, and the bytes consumed are measured so
			// they can be checked against the wrapper's length. If [0] is absent, the signerOnly
			// default from init() stands.
			mandatedCertificateRef = CertRefReq.valueOf(_diBuf.decodeEnumValue(CertRefReq.TAG, true, surplused.value));
			int len = _diBuf.getByteCount() - startPos;
			// A mismatch means the inner value did not fill the wrapper exactly; the check is
			// skipped when the holder carries -9999.
			if ((len != surplused.value) && (surplused.value != -9999))
				throw new Asn1InvalidLengthException();
		}
	
		if (context.matchElemTag((short)128, (short)32, (int)1, surplused, true)) {
			int startPos = _diBuf.getByteCount();
			// Same pattern as [0], using tag [1]; if [1] is absent, the none default stays in
			// place.
			mandatedCertificateInfo = CertInfoReq.valueOf(_diBuf.decodeEnumValue(CertInfoReq.TAG, true, surplused.value));
			int len = _diBuf.getByteCount() - startPos;
			if ((len != surplused.value) && (surplused.value != -9999))
				throw new Asn1InvalidLengthException();
		}
	
		if (context.matchElemTag((short)128, (short)32, (int)2, surplused, true)) {
			int startPos = _diBuf.getByteCount();
			// Optional [2] extensions are decoded by their own type, and then the bytes consumed
			// are checked against the wrapper length in the same way.
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(_diBuf, true, surplused.value);
			int len = _diBuf.getByteCount() - startPos;
			if ((len != surplused.value) && (surplused.value != -9999))
				throw new Asn1InvalidLengthException();
		}
	
		// Leftover content is tolerated only if its tag is not one of this sequence's own. A known
		// element that is repeated or out of order, such as a second BOOLEAN after the attribute
		// sets, throws Asn1SeqOrderException, while unknown tags are left unread.
		if (!context.expired()) {
			Asn1Tag tag = _diBuf.peekTag();
			if (tag.equals((short)0, (short)0, (int)1) 
					|| tag.equals((short)0, (short)32, (int)16) 
					|| tag.equals((short)128, (short) 32, (int) 0) 
					|| tag.equals((short)128, (short) 32, (int) 1) 
					|| tag.equals((short)128, (short) 32, (int) 2))
					throw new Asn1SeqOrderException();
		}
	}

	// encode
	@Override
	public int encode(Asn1BerEncodeBuffer _bBuf, boolean _berOptional) throws Asn1Exception {
		// Each tag and length is written after the content it measures, so members go in from last
		// to first and the buffer fills from the back.
		int _totalLen = 0;
		int _seqLen = 0;
	
		if (signPolExtensions != null) {
			_seqLen = signPolExtensions.encode(_bBuf, true);
	
			_seqLen += _bBuf.encodeTagAndLength(
							(short) 128
							,(short) 32
							,2
							,_seqLen);	
			_totalLen += _seqLen;
		}
	
		// A value equal to the DEFAULT none is left out because a decoder restores it; setting
		// none() explicitly therefore produces no [1] element at all.
		if ((mandatedCertificateInfo != null)
				&& !mandatedCertificateInfo.equals(CertInfoReq.none())) 
		{
			_seqLen = mandatedCertificateInfo.encode(_bBuf, true);
	
			_seqLen += _bBuf.encodeTagAndLength((short) 128
							, (short) 32
							, 1
							, _seqLen);
			_totalLen += _seqLen;
		}
	
		// The same rule applies to [0]: signerOnly is never written, and any other value gets its
		// own constructed [0] wrapper.
		if ((mandatedCertificateRef != null)
				&& !mandatedCertificateRef.equals(CertRefReq.signerOnly())) 
		{
			_seqLen = mandatedCertificateRef.encode(_bBuf, true);
	
			_seqLen += _bBuf.encodeTagAndLength((short) 128
							, (short) 32
							, 0
							, _seqLen);
			_totalLen += _seqLen;
		}
	
		// This member is required, so a null here throws before any of the earlier schema members
		// are written.
		if (mandatedUnsignedAttr != null) {
			_seqLen = mandatedUnsignedAttr.encode(_bBuf, true);
			_totalLen += _seqLen;
	
		} else
			throw new Asn1MissingRequiredException(tagLabels[0]);
	
		if (mandatedSignedAttr != null) {
			_seqLen = mandatedSignedAttr.encode(_bBuf, true);
			_totalLen += _seqLen;
	
		} else
			throw new Asn1MissingRequiredException(tagLabels[1]);
	
		if (externalSignedData != null) {
			_seqLen = externalSignedData.encode(_bBuf, true);
			_totalLen += _seqLen;
	
		}
	
		// The SEQUENCE header is added only when the caller asks for it, and its length is the sum
		// of all member encodings.
		if (_berOptional) {
			_seqLen = _bBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
			_totalLen += _seqLen;
	
		}
	
		// The returned count includes the header when one was written, which lets an enclosing
		// type add it to its own length.
		return _totalLen;
	}

	// print
	@Override
	public void print(PrintStream _outS, String _varName, int _level) {
		try {
			indent(_outS, _level);
			// The heading is the variable name with label entry 2 appended, and each member below
			// it is printed one level deeper.
			_outS.println(_varName + tagLabels[2]);
		
			if (externalSignedData != null)
				externalSignedData.print(_outS, tagLabels[6], _level + 1);
		
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (mandatedSignedAttr != null)
				mandatedSignedAttr.print(_outS, tagLabels[3], _level + 1);
		
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (mandatedUnsignedAttr != null)
				mandatedUnsignedAttr.print(_outS, tagLabels[7], _level + 1);
		
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (mandatedCertificateRef != null)
				mandatedCertificateRef.print(_outS, tagLabels[4], _level + 1);
		
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (mandatedCertificateInfo != null)
				mandatedCertificateInfo.print(_outS, tagLabels[5], _level + 1);
		
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (signPolExtensions != null)
				signPolExtensions.print(_outS, tagLabels[8], _level + 1);
		
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		// Prints an indented blank line to close this value's block at the caller's level.
		indent(_outS, _level);
		_outS.println("");
		return;
	}
	
	private static final String[] tagLabels;

	static {
		// A small state machine runs eleven passes. Each pass XORs every character of the current
		// string with a key, then stores the result in a slot chosen by the state: the first pass
		// (state -1) fills slot 0, and each later state fills the next slot until state 9 fills
		// slot 10 and exits.
		String encoded = "";
		int state = -1;
		int ndx = 0;
		String[] strs = new String[11];
outer_loop:
		while (true) {
			// labels are stored XOR-scrambled with a five-value repeating key
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key depends only on the character's index modulo 5; for example, index 7
				// gives 7 % 5 = 2 and uses 27.
				switch (i % 5) {
					case 0:
						key = 65;
						break;
					case 1:
						key = 116;
						break;
					case 2:
						key = 27;
						break;
					case 3:
						key = 68;
						break;
					default:
						key = 115;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interning makes equal labels share one String instance.
			String decoded = new String(chars).intern();
			
			switch (state) {
				case 0:
					strs[ndx] = decoded;
					ndx = 2;
					encoded = "";
					state = 1;
					continue;
				case 1:
					strs[ndx] = decoded;
					ndx = 3;
					encoded = "";
					state = 2;
					continue;
				case 2:
					strs[ndx] = decoded;
					ndx = 4;
					encoded = "";
					state = 3;
					continue;
				case 3:
					strs[ndx] = decoded;
					ndx = 5;
					encoded = "";
					state = 4;
					continue;
				case 4:
					strs[ndx] = decoded;
					ndx = 6;
					encoded = "";
					state = 5;
					continue;
				case 5:
					strs[ndx] = decoded;
					ndx = 7;
					encoded = "";
					state = 6;
					continue;
				case 6:
					strs[ndx] = decoded;
					ndx = 8;
					encoded = "";
					state = 7;
					continue;
				case 7:
					strs[ndx] = decoded;
					ndx = 9;
					encoded = "";
					state = 8;
					continue;
				case 8:
					strs[ndx] = decoded;
					ndx = 10;
					encoded = "";
					state = 9;
					continue;
				case 9:
					strs[ndx] = decoded;
					break outer_loop;
				default:
					strs[ndx] = decoded;
					ndx = 1;
					encoded = "";
					state = 0;
					continue;
			}
		}
		// The field is assigned only after all eleven slots are filled, so nothing sees a partly
		// built table.
		tagLabels = strs;
	
		setKey(KeyHolder.ESignatureTypeMap);
	}	
	
}
