/*
 * Holds a SEQUENCE of two required elements: an object identifier type under primitive context tag
 * [0], and a value open type under constructed context tag [1] that keeps its own inner tag.
 * decode reads type implicitly and checks that it consumed its declared length, then reads value
 * as one complete tagged element. Both elements are required, and after them only a repeated [0]
 * is rejected. encode writes value first and type second, each with its own header sized to that
 * element alone, and then the optional SEQUENCE header. IssuerSerial.flag being set also makes
 * both directions fail.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityCategory extends Asn1Type {
	
	private static final long serialVersionUID = 55L;
	/**
	 * Required in both directions; it is encoded under [0] without its universal tag.
	 */
	public Asn1ObjectIdentifier type;
	/**
	 * Required in both directions; it is encoded with its own tag inside the [1] wrapper.
	 */
	public Asn1OpenType value;
	
	public SecurityCategory () {
		
		init ();
	}

    /** Constructor with all elements */
	public SecurityCategory(Asn1ObjectIdentifier type_,
								Asn1OpenType value_) {        
		type = type_;
		value = value_;
	}

    /** Constructor taking the type as an object identifier value array */
	public SecurityCategory(int[] type_,
								Asn1OpenType value_) {        
		// Builds the identifier from an array of arc values.
		type = new Asn1ObjectIdentifier(type_);
		value = value_;
	}
	  
	/**
	 * decode calls this first so that a partial decode never leaves values from an earlier decode
	 * in place.
	 */
	public void init() {
		type = null;
		value = null;
	}
	
	/** 
	 * Decode SecurityCategory type from the supplied buffer.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) 
	throws Asn1Exception, IOException {
		
		int bytesDecoded = 0;
		
		int elemLen = 0;
		
		// With an explicit tag, matchTag consumes the SEQUENCE header and its return value bounds
		// the contents; otherwise the caller's _len is used.
		if (_explicit)
			bytesDecoded += matchTag(_b, Asn1Tag.SEQUENCE);
		else
			bytesDecoded = _len;
		
		init ();
		
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, bytesDecoded);
		
		IntHolder se = new IntHolder(); 
		
		try {
			
			// Tag 0 here is primitive (0x00), matching the implicit OID contents that follow.
			if (_c.matchElemTag((short)0x80, (short)0x00, 0, se, true)) {
				
				/* ---------------- Element 1 --------------------------------- */
				elemLen = se.value;
				int bytesAvail = _b.getByteCount();
				
				try {
					
					type = new Asn1ObjectIdentifier();
					
					type.decode(_b, false, elemLen);
					
					// For example, elemLen 5 with the identifier consuming 4 bytes raises
					// Asn1InvalidLengthException; an elemLen of -9999 skips the check.
					if (_b.getByteCount() - bytesAvail != elemLen && elemLen != -9999) {
						
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					
					throw e;
				}
			}
			else {
				
				throw new Asn1MissingRequiredException(_b, labels[5]);
			}
			
			if (IssuerSerial.flag)
				throw new Asn1MissingRequiredException(_b, labels[5]);
			
			// elemLen is not taken for [1]; value.decode with explicit true reads the whole inner
			// tag, length and contents, so no separate length check is made here.
			if (_c.matchElemTag((short)0x80, (short)0x20, 1, se, true)) {
				
				/* ---------------- Element 2 --------------------------------- */
				
				try {
					
					value = new Asn1OpenType();
					
					value.decode(_b, true, 0);
					
				} catch (Asn1Exception e) {
					
					throw e;
				}
				
			} 
			else {
				
				throw new Asn1MissingRequiredException(_b);
			}
			
			if (IssuerSerial.flag)
				throw new Asn1MissingRequiredException(_b);
			
			// Only a trailing [0] is treated as out of order; any other remaining tag is left
			// unread.
			if (! _c.expired()) {
				
				Asn1Tag tag = _b.peekTag();
				
				try {
					
					if (tag.equals((short)0x80, (short)0x00, 0))
						throw new Asn1SeqOrderException();
				} catch (Asn1Exception e) {
					
					throw e;
				}
			}
		}
		catch(Asn1Exception e) {
			
			throw e;
		}
	}
	
	/** Encode SecurityCategory sequence into the supplied buffer. */
	public int encode(Asn1BerEncodeBuffer _b,  boolean _explicit) 
	throws Asn1Exception  {
		
		int totalBytes = 0, seqLen = 0;
		
		try {
			
			if (value != null) {
				// Encoded with explicit true, so seqLen covers the open type's own tag plus its
				// contents, and the [1] header wraps exactly that.
				seqLen = value.encode(_b, true);
				totalBytes += seqLen;
				totalBytes += _b.encodeTagAndLength((short)0x80, (short)0x20, 1, seqLen);
			} else {
				throw new Asn1MissingRequiredException(labels[0]);
			}
			
			if (IssuerSerial.flag)
				throw new Asn1MissingRequiredException(labels[0]);
			
			if (type != null) {
				// The identifier is encoded without its own tag, so the primitive [0] header
				// carries only the contents length.
				seqLen = type.encode(_b, false);
				totalBytes += seqLen;
				totalBytes += _b.encodeTagAndLength((short)0x80, (short)0x00, 0, seqLen);
				
			} else {
				
				throw new Asn1MissingRequiredException(labels[1]);
			}
			
			if (IssuerSerial.flag)
				throw new Asn1MissingRequiredException(labels[1]);
			
			// totalBytes at this point covers both tagged elements and their headers.
			if (_explicit)
				totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
			
		} catch (Asn1Exception e) {
			
			throw e;
		}
		
		return totalBytes;
	}
	
	/**
	 * Index 0 names the missing value and index 1 the missing type in encode, and index 5 the
	 * missing type in decode; index 2 follows the variable name in print, and indexes 4 and 3 name
	 * type and value there.
	 */
	private static final String[] labels = new String[] {
		
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
		
	};
	
	/** Restores a masked string literal by XOR-ing each character with a five-value cycle. */
	private static String decodeString(String masked) {
		
		char[] chars = masked.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			
			int mask;
			
			// Same scheme as the other label helpers but with its own masks; for example index 8
			// gives 8 % 5 = 3 and mask 101.
			switch (i % 5) {
			case 0:
				mask = 78;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 127;
				break;
			case 3:
				mask = 101;
				break;
			default:
				mask = 122;
				break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		return new String(chars).intern();
	}
				
	/** Print SecurityCategory type. */
	public void print(PrintStream _out, String _varName, int _level) {
		
		// Prints a header line, then each present element one level deeper, then an indented empty
		// line.
		try {
			
			indent (_out, _level);
			_out.println (_varName + labels[2]);
			
			if (type != null) {
				
				type.print (_out, labels[4], _level + 1);
			}
			
		} catch (Asn1InvalidLengthException e) {
			
			throw e;
		}
		
		try {
			
			if (value != null) {
				
				value.print (_out, labels[3], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			
			throw e;
		}
			
		indent (_out, _level);
		_out.println ("");
	}
	
	static {
		
		// Runs once labels has been built, since it appears later in the class.
		setKey(KeyHolder.pair);
	}
	
}
