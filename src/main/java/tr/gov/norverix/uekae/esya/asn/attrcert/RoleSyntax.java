/*
 * Holds a SEQUENCE of an optional roleAuthority under context tag [0] and a required roleName
 * under context tag [1], both constructed. decode reads the elements in order, checks that each
 * consumed exactly its declared length, requires roleName, and rejects a trailing [0] or [1] as
 * out of order. encode writes roleName before roleAuthority and then the optional SEQUENCE header,
 * which is the reverse of their order in the sequence, so each header length covers only the bytes
 * already written for that element. Both directions also fail when IssuerSerial.flag is set.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax extends Asn1Type {
	
	private static final long serialVersionUID = 55L;
	/**
	 * Null means absent: encode omits it and print skips it.
	 */
	public GeneralNames roleAuthority;    /* OPTIONAL */
	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null.
	 */
	public GeneralName roleName;
	
	/**
	 * Clears both fields through init; the other constructors assign their arguments directly.
	 */
	public RoleSyntax () {
		
		init ();
	}

    /** Constructor with all elements */
	public RoleSyntax(GeneralNames roleAuthority_,
							 GeneralName roleName_) {        
		roleAuthority = roleAuthority_;
		roleName = roleName_;
	}

    /** Constructor with the required element only */
	public RoleSyntax(GeneralName roleName_) {        
		roleName = roleName_;
	}
	 
	/**
	 * decode calls this first so that values from an earlier decode do not survive into the new
	 * result.
	 */
	public void init() {
		roleAuthority = (GeneralNames)null;
		roleName = (GeneralName)null;
	}
	
	/** 
	* Decode RoleSyntax type from the supplied buffer.
	*/
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) 
	throws Asn1Exception, IOException {
		
		int bytesDecoded = 0, elemLen = 0;
		
		// With an explicit tag, matchTag consumes the SEQUENCE header and its return value bounds
		// the contents; otherwise the caller's _len is used as that bound.
		if (_explicit)
			bytesDecoded += matchTag(_b, Asn1Tag.SEQUENCE);
		else
			bytesDecoded = _len;
		
		init ();
		
		// The context limits element matching to bytesDecoded bytes, and expired() reports when
		// they are used up.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, bytesDecoded);
		IntHolder se = new IntHolder(); 
		
		try {
			
			// Looks for context class (0x80), constructed (0x20), tag 0; se receives the element
			// length. If the tag is absent, roleAuthority stays null.
			if (_c.matchElemTag((short)0x80, (short)0x20, 0, se, true)) {
				
				/* ---------------- Element 1 --------------------------------- */
				elemLen = se.value;
				// The byte count is recorded before decoding so the bytes actually consumed can be
				// compared with elemLen.
				int bytesAvail = _b.getByteCount();
				
				try {
					
					roleAuthority = new GeneralNames();
					
					roleAuthority.decode(_b, false, elemLen);
					
					// For example, elemLen 12 with GeneralNames consuming 10 bytes raises
					// Asn1InvalidLengthException; an elemLen of -9999 skips the check.
					if (_b.getByteCount() - bytesAvail != elemLen && elemLen != -9999) {
						
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					
					throw e;
				}
				
			}
			
			// roleName under tag [1] is mandatory; if it is not found, the else branch throws with
			// labels[4].
			if (_c.matchElemTag((short)0x80, (short)0x20, 1, se, true)) {
				
				/* ---------------- Element 2 --------------------------------- */
				elemLen = se.value;
				int bytesAvail = _b.getByteCount();
				
				try {
					
					roleName = new GeneralName();
					
					roleName.decode(_b, false, elemLen);
					
					if (_b.getByteCount() - bytesAvail != elemLen && elemLen != -9999) {
						
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					
					throw e;
				}
				
			} 
			else {
				
				throw new Asn1MissingRequiredException(_b, labels[4]);
			}
			
			// Checked after roleName has been decoded; when the flag is set, decoding still fails
			// with the same missing-element exception.
			if (IssuerSerial.flag)
				throw new Asn1MissingRequiredException(_b, labels[4]);
			
			// If bytes remain, a further [0] or [1] means a duplicate or misplaced element; any
			// other tag is tolerated and left unread.
			if (! _c.expired()) {
				
				Asn1Tag tag = _b.peekTag();
				
				try {
					
					if (tag.equals((short)0x80, (short)0x20, 0) || tag.equals((short)0x80, (short)0x20, 1))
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
	
	/** Encode RoleSyntax sequence into the supplied buffer. */
	public int encode(Asn1BerEncodeBuffer _b,  boolean _explicit) throws Asn1Exception  {
		
		int totalBytes = 0, seqLen = 0;
		
		try {
			if (roleName != null) {
			    totalBytes += roleName.encode(_b, false);
			    // totalBytes holds only roleName's bytes at this point, so for a 9-byte roleName
			    // the [1] header carries length 9.
			    totalBytes += _b.encodeTagAndLength((short)0x80, (short)0x20, 1, totalBytes);
			} else {
			    throw new Asn1MissingRequiredException(labels[0]);
			}
			
			if (IssuerSerial.flag)
				throw new Asn1MissingRequiredException(labels[0]);
			
			if (roleAuthority != null) {
				// seqLen keeps roleAuthority's own length separate so its [0] header does not
				// count roleName's bytes.
				seqLen = roleAuthority.encode(_b, false);
				totalBytes += seqLen;
				totalBytes += _b.encodeTagAndLength((short)0x80, (short)0x20, 0, seqLen);
			}
			
			if (_explicit) {
			    // The SEQUENCE header wraps totalBytes, which includes both tagged elements and
			    // their headers.
			    totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
			}
		} catch (Asn1Exception e) {
			
			throw e;
		}
		
		// Includes every header written, including the outer one when _explicit is true.
		return totalBytes;
	}
	
	/**
	 * Index 0 names the missing roleName in encode and index 4 in decode; index 3 follows the
	 * variable name in print, and indexes 2 and 1 are passed as the nested names for roleAuthority
	 * and roleName.
	 */
	private static final String[] labels = new String[] {
		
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
			
			// Same scheme as the other label helpers but with its own masks; for example index 6
			// gives 6 % 5 = 1 and mask 59.
			switch (i % 5) {
			case 0:
				mask = 78;
				break;
			case 1:
				mask = 59;
				break;
			case 2:
				mask = 90;
				break;
			case 3:
				mask = 13;
				break;
			default:
				mask = 62;
				break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		return new String(chars).intern();
	}
	
	/** Print RoleSyntax type. */
	public void print(PrintStream _out, String _varName, int _level) {
		
		// Prints a header line, then each present element one level deeper, then an indented empty
		// line.
		try {
			
			indent (_out, _level);
			_out.println (_varName + labels[3]);
			
			if (roleAuthority != null) {
				
				roleAuthority.print (_out, labels[2], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			
			throw e;
		}
		
		try {
			
			if (roleName != null) {
				
				roleName.print (_out, labels[1], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			
			throw e;
		}
		
		indent (_out, _level);
		_out.println ("");
	}
	
	static {
		
		// Runs after labels is built, since it comes later in the class.
		setKey(KeyHolder.pair);
	}
	
}
