/*
 * Models the three-valued ASN.1 ENUMERATED digestedObjectType, holding one shared instance for
 * each of the codes 0, 1 and 2, which the static accessors and valueOf return. Decoding goes
 * through the nested Decoder, which reads the raw enumerated integer and maps it with valueOf, so
 * any other integer raises Asn1InvalidEnumException. Encoding checks the held value against the
 * same three codes before handing off to the Asn1Enumerated BER encoder. toString and print take
 * their display text from the labels table, which is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class encapsulating "digestedObjectType" field of "ObjectDigestInfo" object.
 *
 */
public class ObjectDigestInfo_digestedObjectType extends Asn1Enumerated {
	
	private static final long serialVersionUID = 55L;
	/** "publicKey" possible value */
	public static final int _PUBLICKEY    =  0;
	/** "publicKeyCert" possible value */
	public static final int _PUBLICKEYCERT    =  1;
	/** "otherObjectTypes" possible value */
	public static final int _OTHEROBJECTTYPES    =  2;

	/**
	 * Protected, so code outside the package that is not a subclass gets instances only through
	 * the static accessors or valueOf.
	 */
	protected ObjectDigestInfo_digestedObjectType(int value) {
		super(value);
	}
	
	/**
	 * Five display strings: index 0 joins the variable name to the value text in print, indexes 3,
	 * 1 and 4 name values 0, 1 and 2 in toString, and index 2 covers any other value.
	 */
	private static final String[] labels = new String[] {
		
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		
	};
	
	static {
		// Java runs static initializers in textual order, so this call comes after labels is
		// filled and before the three shared instances below are constructed.
		setKey(KeyHolder.pair);
	}
	
	/** Restores a masked string literal by XOR-ing each character with a five-value cycle. */
	private static String decodeString(String masked) {
		
		// toCharArray gives a fresh array, so the argument string is left unchanged.
		char[] chars = masked.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			
			int mask;
			
			// The mask depends on the position modulo 5; for example index 7 gives 7 % 5 = 2 and
			// mask 8. Since XOR undoes itself, applying the same cycle twice returns the input.
			switch (i % 5) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 1;
				break;
			default:
				mask = 35;
				break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	
    // Static enum instances - only need 1 copy of each 
	protected static final ObjectDigestInfo_digestedObjectType _publicKey           = new ObjectDigestInfo_digestedObjectType(_PUBLICKEY);
	protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert       = new ObjectDigestInfo_digestedObjectType(_PUBLICKEYCERT);
	protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes    = new ObjectDigestInfo_digestedObjectType(_OTHEROBJECTTYPES);
	
	/** get the "publicKey" type field - static */
	public static ObjectDigestInfo_digestedObjectType publicKey() {
		return _publicKey;
	}
	
	/** get the "publicKeyCert" type field - static */
	public static ObjectDigestInfo_digestedObjectType publicKeyCert() {
		return _publicKeyCert;
	}
	
	/** get the "otherObjectTypes" type field - static */
	public static ObjectDigestInfo_digestedObjectType otherObjectTypes() {
		return _otherObjectTypes;
	}
	
	/**
	 * Returns the shared instance for 0, 1 or 2; for example valueOf(1) is the same object as
	 * publicKeyCert(). Any other value leaves the switch and reaches the throw at the end.
	 */
	public static ObjectDigestInfo_digestedObjectType valueOf(int _value) throws Asn1InvalidEnumException {
		
		try {
			switch (_value) {
			
			case _PUBLICKEY:
				return publicKey();
				
			case _PUBLICKEYCERT:
				return publicKeyCert();
				
			case _OTHEROBJECTTYPES:
				return otherObjectTypes();
				
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
		
		throw new Asn1InvalidEnumException(_value);
	}
	
	/**
	 * Rejects any held value outside 0..2 before writing, then returns the byte count from the
	 * inherited encoder.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
			
		try {
			
			switch (value) {
			
			case _PUBLICKEY:
				break;
				
			case _PUBLICKEYCERT:
				break;
				
			case _OTHEROBJECTTYPES:
				break;
				
			default: throw new Asn1InvalidEnumException (value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		
		return super.encode(_b, explicit);
	}
	
	/**
	 * Values 0, 1 and 2 map to labels 3, 1 and 4; any other value falls back to label 2 and does
	 * not throw.
	 */
	public String toString() {
		
		try {
			
			switch (value) {
			
			case _PUBLICKEY:
				return labels[3];
				
			case _PUBLICKEYCERT:
				return labels[1];
				
			case _OTHEROBJECTTYPES:
				return labels[4];
				
			default: return labels[2];
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}
	
	public void print(PrintStream _out, String _varName, int _level) {
		
		indent (_out, _level);
		_out.println (_varName + labels[0] + toString());
	}
	
	/** 
	 * This Decoder class is used to decode ASN.1 types.
	 * 
	 */
	public static class Decoder implements Asn1BerDecoder {
		
		/** 
		 * This method is used to decode ASN.1 type without knowing its 
		 * compiled java class.
		 * 
		 */
		public Asn1Type decode(Asn1BerDecodeBuffer reader, boolean explicit, int tagLen) 
		throws Asn1Exception, IOException {
			// The enumerated integer is read according to explicit and tagLen; an unknown code
			// surfaces as Asn1InvalidEnumException from valueOf.
			return ObjectDigestInfo_digestedObjectType.valueOf(reader.decodeEnumValue(explicit, tagLen));
		}
	} // Decoder
	
	/**
	 * The Decoder has no fields, so one shared instance can serve every caller.
	 */
	public final static Decoder DECODER = new Decoder();
	
}
