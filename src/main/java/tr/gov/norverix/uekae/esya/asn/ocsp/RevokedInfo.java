package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

/**
 * Class representing the ASN.1 type RevokedInfo.
 */
public class RevokedInfo extends Asn1Type{
	private static final long serialVersionUID = 55L;

	public Asn1GeneralizedTime revocationTime;
	public CRLReason revocationReason = null;
	
	/**
	 * Constructor.  Sets this element to its default value.
	 */
	public RevokedInfo() {
		init();
	}
	public RevokedInfo(Asn1GeneralizedTime revocationTime_, CRLReason revocationReason_) {
		revocationTime = revocationTime_;
		revocationReason = revocationReason_;
	}
	
	public RevokedInfo(Asn1GeneralizedTime revocationTime_) {
		revocationTime = revocationTime_;
		
	}
	
	public RevokedInfo(String revocationTime_, CRLReason revocationReason_) {
		revocationTime = new Asn1GeneralizedTime(revocationTime_);
		revocationReason = revocationReason_;
		
	}
	
	public RevokedInfo(String revocationTime_) {
		revocationTime = new Asn1GeneralizedTime(revocationTime_);
	}
	
	/**
	 * Resets all fields to null.
	 */
	public void init() {

		this.revocationTime = null;
		this.revocationReason = null;
		
	}
	
	/**
	 * Decodes this element from an Asn1BerDecodeBuffer.
	 * @param _decoder a BER Decode buffer.
	 * @param expl True for explicit decoding, false for implicit decoding.
	 * @param berTlvLength Length of data, usually set when implicit decoding is used.
	 * @throws Asn1Exception
	 * @throws java.io.IOException
	 */
	public void decode(Asn1BerDecodeBuffer _decoder, boolean expl, int berTlvLength)
	throws Asn1Exception, IOException {
		int length;
		if (expl) {
		  try {
			length = matchTag(_decoder, Asn1Tag.SEQUENCE);
		  }
		  catch (Asn1Exception _ex) {
			throw _ex;
		  }
		}
		else {
		  length = berTlvLength;
		}
		init(); //Set everything to defaults or nulls
		Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_decoder, length);
		IntHolder _bh = new IntHolder();

		try {
			if (_dc.matchElemTag((short)0, (short)0, (int)24, _bh, false)) {
				revocationTime= new Asn1GeneralizedTime(true);
				revocationTime.decode(_decoder, true, _bh.value);
				if (_ocspValues.flag != 0) {
					throw new Asn1MissingRequiredException(_decoder, decodedStrings[3]);
				}
				
			}
			else
				throw new Asn1MissingRequiredException(_decoder, decodedStrings[3]);
			if (_dc.matchElemTag((short)128, (short)32, (int)0, _bh, true)) {
				int beforePos = _decoder.getByteCount();
				int enumValue = _decoder.decodeEnumValue(
					CRLReason.TAG, true, _bh.value);
				revocationReason = CRLReason.valueOf(enumValue);
				int enumLen = _decoder.getByteCount() - beforePos;
				if (enumLen != _bh.value && _bh.value != -9999) {
				  throw new Asn1InvalidLengthException();
				}
			}

			if (!_dc.expired()) {
				Asn1Tag _et = _decoder.peekTag();
				if (_et.equals((short)0, (short)0, (int)24) || _et.equals((short)128, (short)32, (int)0))
					throw new Asn1SeqOrderException();
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
	}
	
	/**
	 * Encodes this element into an Asn1BerEncodeBuffer.
	 * @param _encoder a BER Encode buffer.
	 * @param expl True for explicit encoding, false for implicit encoding.
	 * @return The number of octets used in the encoding.
	 * @throws Asn1Exception
	 */
	public int encode(Asn1BerEncodeBuffer _encoder, boolean expl)
		throws Asn1Exception {
		
		int enc_len = 0;
		
		if (revocationReason != null) { 
		    
		    int _i2 = revocationReason.encode(_encoder, true);
			enc_len += _i2 + _encoder.encodeTagAndLength((short)128, (short)32, (int)0, _i2);
		}
		
		if (revocationTime != null)
			 enc_len += revocationTime.encode(_encoder, true);
		else
		     throw new Asn1MissingRequiredException(decodedStrings[4]);
		
		if (_ocspValues.flag != 0) {
			throw new Asn1MissingRequiredException(decodedStrings[4]);
		}
			
		if (expl) {
			return enc_len +
				_encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, enc_len);
		}
		return enc_len;
	}
	
	/**
	 * Prints this element to an Asn1PrintStream.
	 * @param _ps PrintStream to print this element to.
	 * @param _tagname String tag to label this element with.
	 * @param _level Indentation level.
	 */
	public void print(PrintStream _ps, String _tagname, int _level) {
		
		indent(_ps, _level);
		_ps.println(_tagname + decodedStrings[1]);
		if (revocationTime != null)
		    revocationTime.print(_ps, decodedStrings[2], _level + 1);
		
		if (revocationReason != null)
			revocationReason.print(_ps, decodedStrings[0], _level + 1);
		
		indent(_ps, _level);
		_ps.println("");
	}
	
	private static final String[] decodedStrings;
	// Decodes the masked strings used by this class.
	static {
		String[] strings = new String[5];
		int index = 0;
		String encoded = "";
		int state = -1;
		decoding:
		while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean checkLength = length != 1;
			while (true) {
				if (!checkLength) {
					int mask;
					switch (position % 5) {
						case 0:
							mask = 104;
							break;
						case 1:
							mask = 81;
							break;
						case 2:
							mask = 64;
							break;
						case 3:
							mask = 115;
							break;
						default:
							mask = 45;
							break;
					}
					chars[position] = (char) (chars[position] ^ mask);
					position++;
					checkLength = true;
					continue;
				}
				if (length <= position) {
					String decoded = new String(chars).intern();
					switch (currentState) {
						case 0:
							strings[index] = decoded;
							index = 2;
							encoded = "";
							state = 1;
							continue decoding;
						case 1:
							strings[index] = decoded;
							index = 3;
							encoded = "";
							state = 2;
							continue decoding;
						case 2:
							strings[index] = decoded;
							index = 4;
							encoded = "";
							state = 3;
							continue decoding;
						case 3:
							strings[index] = decoded;
							break decoding;
						default:
							strings[index] = decoded;
							index = 1;
							encoded = "";
							state = 0;
							continue decoding;
					}
				}
				checkLength = false;
			}
		}
		decodedStrings = strings;
		setKey(KeyHolder.ESignatureTypeMap);
	}
	
};
