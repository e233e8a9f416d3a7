package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Class representing the ASN.1 type ServiceLocator.
 */
public class ServiceLocator extends Asn1Type{
	private static final long serialVersionUID = 55L;

	public Name issuer;
	public AuthorityInfoAccessSyntax locator;
	
	/**
	 * Constructor.  Sets this element to its default value.
	 */
	public ServiceLocator() {
		init();
	}
	
	public ServiceLocator(Name issuer_, AuthorityInfoAccessSyntax locator_) {
		issuer = issuer_;
		locator = locator_;
		
	}
	
	
	/**
	 * Resets all fields to null.
	 */
	public void init() {

		this.issuer = null;
		this.locator = null;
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
		
		boolean hasExtension;
		
		if (_ocspValues.flag != 0) {
			hasExtension = true;
		}
		else
			hasExtension = false;
		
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
			if (_dc.matchElemTag((short)0, (short)32, (int)16, _bh, false)) {  
				issuer = new Name();
				issuer.decode(_decoder, true, _bh.value);
				if (hasExtension){
					throw new Asn1MissingRequiredException(_decoder, decodedStrings[6]);
				}
			}
			else
				throw new Asn1MissingRequiredException(_decoder, decodedStrings[6]);
			
			if (_dc.matchElemTag((short)0, (short)32, (int)16, _bh, false)) {  
				locator = new AuthorityInfoAccessSyntax();
				locator.decode(_decoder, true, _bh.value);
				if (hasExtension){
					throw new Asn1MissingRequiredException(_decoder, decodedStrings[5]);
				}
			}
			else
				throw new Asn1MissingRequiredException(_decoder, decodedStrings[5]);
			
			if (!_dc.expired()) {
				Asn1Tag _et = _decoder.peekTag();
				if (_et.equals((short)0, (short)32, (int)16))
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
    public int encode(Asn1BerEncodeBuffer _encoder, boolean expl) throws Asn1Exception {
		
		int enc_len = 0;
		
		boolean hasExtension;
		
		if (_ocspValues.flag != 0) {
			hasExtension = true;
		}
		else
			hasExtension = false;
		
		if (locator != null)
	        enc_len += locator.encode(_encoder, true);
	    else
	    	throw new Asn1MissingRequiredException(decodedStrings[4]);
		
		if (hasExtension) {
			throw new Asn1MissingRequiredException(decodedStrings[4]);
		}
		
		if (issuer != null)
	        enc_len += issuer.encode(_encoder, true);
	    else
	    	throw new Asn1MissingRequiredException(decodedStrings[3]);
		
		if (hasExtension) {
			throw new Asn1MissingRequiredException(decodedStrings[3]);
		}
		
		
		if (!expl)
			return enc_len;
		return
			enc_len + _encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, enc_len);
	}
	
	/**
	 * Prints this element to an Asn1PrintStream.
	 * @param _ps PrintStream to print this element to.
	 * @param _tagname String tag to label this element with.
	 * @param _level Indentation level.
	 */
	public void print(PrintStream _ps, String _tagname, int _level) {
		indent(_ps, _level);
		_ps.println(_tagname + decodedStrings[2]);
				
		if (issuer != null)
		    issuer.print(_ps, decodedStrings[0], _level + 1);
		
		if (locator != null)
		    locator.print(_ps, decodedStrings[1], _level + 1);
		
		indent(_ps, _level);
		_ps.println("");
	}
	
	private static final String[] decodedStrings;
	// Decodes the masked strings used by this class.
	static {
		String[] strings = new String[7];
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
							mask = 54;
							break;
						case 1:
							mask = 1;
							break;
						case 2:
							mask = 22;
							break;
						case 3:
							mask = 66;
							break;
						default:
							mask = 104;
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
							index = 5;
							encoded = "";
							state = 4;
							continue decoding;
						case 4:
							strings[index] = decoded;
							index = 6;
							encoded = "";
							state = 5;
							continue decoding;
						case 5:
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
