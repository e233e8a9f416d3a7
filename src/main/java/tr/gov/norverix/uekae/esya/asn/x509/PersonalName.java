/*
 * Holds a personal name of up to four printable-string parts and converts it to and from BER as a
 * SET with context tags [0] to [3]. Surname is required, and each part has a length range: 1–40
 * for the surname, 1–16 for the given name, 1–5 for initials and 1–3 for the generation qualifier.
 * decode resets the object with init before reading, and encode checks each range before writing.
 * Both read the static AlgorithmIdentifier.strictChecks flag. Messages and print labels come from
 * a static table that is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PersonalName extends Asn1Type {
	
	private static final long serialVersionUID = 55L;
	/**
	 * Required on encode and decode; the other three fields are optional and stay null when
	 * absent.
	 */
	public com.objsys.asn1j.runtime.Asn1PrintableString surname;
	public com.objsys.asn1j.runtime.Asn1PrintableString given_name;
	public com.objsys.asn1j.runtime.Asn1PrintableString initials;
	public com.objsys.asn1j.runtime.Asn1PrintableString generation_qualifier;

	/**
	 * Calls init, so every part starts null and the object cannot be encoded until surname is set.
	 */
	public PersonalName() {
		init();
	}

	public PersonalName(
			com.objsys.asn1j.runtime.Asn1PrintableString surname_) {
		surname = surname_;
	}

	public PersonalName(String surname_) {
		surname = new com.objsys.asn1j.runtime.Asn1PrintableString(surname_);
	}
	
	public PersonalName(com.objsys.asn1j.runtime.Asn1PrintableString surname_,
			com.objsys.asn1j.runtime.Asn1PrintableString given_name_,
			com.objsys.asn1j.runtime.Asn1PrintableString initials_,
			com.objsys.asn1j.runtime.Asn1PrintableString generation_qualifier_) {
		surname = surname_;
		given_name = given_name_;
		initials = initials_;
		generation_qualifier = generation_qualifier_;
	}

	/**
	 * Wraps each argument in a new Asn1PrintableString, so all four fields are non-null.
	 */
	public PersonalName(String surname_,
			String given_name_,
			String initials_,
			String generation_qualifier_) {
		surname = new com.objsys.asn1j.runtime.Asn1PrintableString(surname_);
		given_name = new com.objsys.asn1j.runtime.Asn1PrintableString(given_name_);
		initials = new com.objsys.asn1j.runtime.Asn1PrintableString(initials_);
		generation_qualifier = new com.objsys.asn1j.runtime.Asn1PrintableString(generation_qualifier_);
	}
	
	public void init() {
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;

	}
	
	/**
	 * Compares the four parts in turn and treats two nulls as equal, so a missing part matches
	 * only another missing part.
	 */
	public boolean equals(java.lang.Object object){
		if (this == object) {
			return true;
		}
		if (!(object instanceof PersonalName)) {
			return false;
		}

		PersonalName castObject = (PersonalName) object;
		if (surname == null) {
			if (castObject.surname != null) {
				return false;
			}
		} else {
			if (!surname.equals(castObject.surname)) {
				return false;
			}
		}
		if (given_name == null) {
			if (castObject.given_name != null) {
				return false;
			}
		} else {
			if (!given_name.equals(castObject.given_name)) {
				return false;
			}
		}
		if (initials == null) {
			if (castObject.initials != null) {
				return false;
			}
		} else {
			if (!initials.equals(castObject.initials)) {
				return false;
			}
		}
		if (generation_qualifier == null) {
			if (castObject.generation_qualifier != null)
				return false;
		} else {
			if (!generation_qualifier.equals(castObject.generation_qualifier)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Skips null parts rather than hashing them, so a name with all parts null hashes to 1;
	 * objects that are equal have the same null parts and therefore the same hash.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		if (surname != null)
			result = PRIME * result + surname.hashCode();
		
		if (given_name != null)
			result = PRIME * result + given_name.hashCode();
		
		if (initials != null)
			result = PRIME * result + initials.hashCode();
		
		if (generation_qualifier != null)
			result = PRIME * result + generation_qualifier.hashCode();
		
		return result;
	}

	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength)
		throws com.objsys.asn1j.runtime.Asn1Exception, 
			java.io.IOException {
				
		// Read once before the loop, so the flag's value at entry governs the whole call.
		boolean stopFlag = AlgorithmIdentifier.strictChecks;
		int len;
		Asn1BerDecodeContext context;
		Asn1Tag tag;
		  
		// An explicit call reads the universal SET tag itself, while an implicit call relies on
		// the caller having consumed the tag and passing its length.
		if (explicit) { 
			len = matchTag(asn1BerDecodeBuffer, Asn1Tag.SET); 
		} 
		else { 
			len = implicitLength;
		}

		// Clears any earlier values so parts missing from this input cannot survive from a
		// previous decode.
		init();
		
		// The context limits the loop to len bytes and records which tags have been seen, which is
		// how repeats are found.
		context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, len); 
		tag = new Asn1Tag();

		
		while (! context.expired()) {
			asn1BerDecodeBuffer.mark(8);
			
			// Returns the content length of the element, which is then handed to the matched
			// field's implicit decode.
			int len0 = asn1BerDecodeBuffer.decodeTagAndLength(tag);
			
			// Class 128 with form 0 is a context-specific primitive tag; ids 0 to 3 select
			// surname, given name, initials and generation qualifier, and SET semantics accept
			// them in any order.
			if (tag.equals((short) 128, (short) 0, 0 )) {
				// A second [0] in the same SET is rejected instead of overwriting the first
				// surname.
				if (context.hasDecoded(tag)) {					
					throw new Asn1SetDuplicateException (asn1BerDecodeBuffer, tag);
				}
				else {
					context.addTag(tag);
				}
				surname = new Asn1PrintableString();				
				surname.decode (asn1BerDecodeBuffer, false, len0);  
				// Checked after decoding, e.g. a 41-character surname decodes fully and then fails
				// here.
				if( ! (surname.getLength() >= 1 && surname.getLength() <= 40) ) {
					throw new Asn1ConsVioException(strings[0], surname.getLength()); 			
					} 
			} else if (tag.equals((short) 128, (short) 0, 1 )) {
				if (context.hasDecoded(tag)) {					
					throw new Asn1SetDuplicateException (asn1BerDecodeBuffer, tag);
				}
				else {
					context.addTag(tag);
				}
				given_name = new Asn1PrintableString();				
				given_name.decode (asn1BerDecodeBuffer, false, len0);  
				if( ! (given_name.getLength() >= 1 && given_name.getLength() <= 16) ) {
					throw new Asn1ConsVioException(strings[2], given_name.getLength()); 			
					} 
			} else if (tag.equals((short) 128, (short) 0, 2 )) {
				if (context.hasDecoded(tag)) {					
					throw new Asn1SetDuplicateException (asn1BerDecodeBuffer, tag);
				}
				else {
					context.addTag(tag);
				}
				initials = new Asn1PrintableString();				
				initials.decode (asn1BerDecodeBuffer, false, len0);  
				// For example, initials of "ABCDEF" have length 6 and fail the 1–5 range.
				if( ! (initials.getLength() >= 1 && initials.getLength() <= 5) ) {
					throw new Asn1ConsVioException(strings[3], initials.getLength()); 			
					} 
			} else if (tag.equals((short) 128, (short) 0, 3 )) {
				if (context.hasDecoded(tag)) {					
					throw new Asn1SetDuplicateException (asn1BerDecodeBuffer, tag);
				}
				else {
					context.addTag(tag);
				}
				generation_qualifier = new Asn1PrintableString();				
				generation_qualifier.decode (asn1BerDecodeBuffer, false, len0);  
				if( ! (generation_qualifier.getLength() >= 1 && generation_qualifier.getLength() <= 3) ) {
					throw new Asn1ConsVioException(strings[1], generation_qualifier.getLength()); 			
					} 
			} else {
				// Any tag outside [0]–[3] stops decoding, so unknown extra elements are not
				// skipped.
				throw new Asn1NotInSetException (asn1BerDecodeBuffer, tag);
			}
			// the shared flag ends decoding after a single element
			if (stopFlag) {
				break;
			}
		}
		
		// Runs only after the loop, so a SET holding given name or initials but no [0] still fails
		// here.
		if (surname == null) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
		}
		
	}

	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception {
		
		// Sums content and header bytes; e.g. a 5-character surname adds 5 content bytes plus 2
		// for tag [0] and a short length, giving 7.
		int encodedLength = 0;


		// Each element's content is written before its tag and length, so the buffer fills back to
		// front; encoding the parts from [3] down to [0] leaves the surname first in the output.
		if (generation_qualifier != null) { 
				if( ! (generation_qualifier.getLength() >= 1 && generation_qualifier.getLength() <= 3) ) {
					throw new Asn1ConsVioException(strings[4], generation_qualifier.getLength()); 			
				} 
		
			int dataLength = generation_qualifier.encode(asn1BerEncodeBuffer, false);
			encodedLength += dataLength;
			// The tag and length go in after the content because the header needs dataLength,
			// which is known only once the content has been written.
			encodedLength += asn1BerEncodeBuffer.encodeTagAndLength ((short)(128|0), (short)(0), (int)3, (int)dataLength); 
		} 

		if (initials != null) { 
				if( ! (initials.getLength() >= 1 && initials.getLength() <= 5) ) {
					throw new Asn1ConsVioException(strings[6], initials.getLength()); 			
				} 
		
			int dataLength = initials.encode(asn1BerEncodeBuffer, false);
			encodedLength += dataLength;
			encodedLength += asn1BerEncodeBuffer.encodeTagAndLength ((short)(128|0), (short)(0), (int)2, (int)dataLength); 
		} 

		if (given_name != null) { 
				if( ! (given_name.getLength() >= 1 && given_name.getLength() <= 16) ) {
					throw new Asn1ConsVioException(strings[7], given_name.getLength()); 			
				} 
		
			int dataLength = given_name.encode(asn1BerEncodeBuffer, false);
			encodedLength += dataLength;
			encodedLength += asn1BerEncodeBuffer.encodeTagAndLength ((short)(128|0), (short)(0), (int)1, (int)dataLength); 
		} 
		
		// The optional parts are already in the buffer when this check runs, so a missing surname
		// fails only after they have been written.
		if (surname == null) { 
			throw new Asn1MissingRequiredException(strings[8]);
		} 
		else {
			if( ! (surname.getLength() >= 1 && surname.getLength() <= 40) ) {
				throw new Asn1ConsVioException(strings[5], surname.getLength()); 			
			} 
			int dataLength = surname.encode(asn1BerEncodeBuffer, false);
			encodedLength += dataLength;
			encodedLength += asn1BerEncodeBuffer.encodeTagAndLength ((short)(128|0), (short)(0), (int)0, (int)dataLength); 
			// the shared flag turns a finished encoding into a missing-element error
			if (AlgorithmIdentifier.strictChecks) {
				throw new Asn1MissingRequiredException(strings[8]);
			}
		}
      

		if (explicit) { 
			// Wraps everything in a SET header whose length is the total so far; an implicit call
			// leaves the tagging to the caller.
			encodedLength += asn1BerEncodeBuffer.encodeTagAndLength (Asn1Tag.SET, encodedLength); 
		} 
		return encodedLength;
		
	}

	/**
	 * Prints a header line, then each present part one level deeper, then a blank line at the
	 * original indent; null parts are left out.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + strings[11]);
		if (surname != null) {
			surname.print(_out, strings[10], _level + 1);
		} 

		if (given_name != null) {
			given_name.print(_out, strings[13], _level + 1);
		} 

		if (initials != null) {
			initials.print(_out, strings[12], _level + 1);
		} 

		if (generation_qualifier != null) {
			generation_qualifier.print(_out, strings[9], _level + 1);
		} 

		indent(_out, _level);
		_out.println("");

      
	}

	/**
	 * Filled once by the static initializer; decode, encode and print index into it for messages
	 * and labels.
	 */
	private static final String[] strings;
	// Unmasks the XOR-encoded string table, one entry per state step
	static {
		// Fourteen slots, one for each state the loop below passes through.
		String table[] = new String[14];
		String target[] = table;
		int slot = 0;
		String encoded = "";
		// Starting at -1 sends the first pass to the default branch, which fills slot 0 and moves
		// to state 0.
		int state = -1;
		loop: for (;;) {
			String current = encoded;
			int currentState = state;
			char[] cs = current.toCharArray();
			int pos = 0;
			int length = cs.length;
			while (pos < length) {
				char c = cs[pos];
				char mask;
				// The mask repeats every five characters, so characters at positions 0, 5 and 10
				// are all XORed with the same value.
				switch (pos % 5) {
				case 0:
					mask = 'P';
					break;
				case 1:
					mask = 'P';
					break;
				case 2:
					mask = '[';
					break;
				case 3:
					mask = '\001';
					break;
				default:
					mask = '\007';
					break;
				}
				cs[pos] = (char) (c ^ mask);
				pos++;
				if (length <= pos)
					break;
			}
			String value = new String(cs).intern();
			// State n stores into slot n+1 and then advances; the default branch handles slot 0
			// and state 12 handles slot 13, so fourteen passes fill slots 0 to 13 in order.
			switch (currentState) {
			case 0:
				target[slot] = value;
				target = table;
				slot = 2;
				encoded = "";
				state = 1;
				break;
			case 1:
				target[slot] = value;
				target = table;
				slot = 3;
				encoded = "";
				state = 2;
				break;
			case 2:
				target[slot] = value;
				target = table;
				slot = 4;
				encoded = "";
				state = 3;
				break;
			case 3:
				target[slot] = value;
				target = table;
				slot = 5;
				encoded = "";
				state = 4;
				break;
			case 4:
				target[slot] = value;
				target = table;
				slot = 6;
				encoded = "";
				state = 5;
				break;
			case 5:
				target[slot] = value;
				target = table;
				slot = 7;
				encoded = "";
				state = 6;
				break;
			case 6:
				target[slot] = value;
				target = table;
				slot = 8;
				encoded = "";
				state = 7;
				break;
			case 7:
				target[slot] = value;
				target = table;
				slot = 9;
				encoded = "";
				state = 8;
				break;
			case 8:
				target[slot] = value;
				target = table;
				slot = 10;
				encoded = "";
				state = 9;
				break;
			case 9:
				target[slot] = value;
				target = table;
				slot = 11;
				encoded = "";
				state = 10;
				break;
			case 10:
				target[slot] = value;
				target = table;
				slot = 12;
				encoded = "";
				state = 11;
				break;
			case 11:
				target[slot] = value;
				target = table;
				slot = 13;
				encoded = "";
				state = 12;
				break;
			case 12:
				target[slot] = value;
				// The table is published only here, after the last slot is filled, so no method
				// sees a part-filled table.
				strings = table;
				// Runs once per class load, right after the table is complete.
				setKey(AttributeKeys.ESignatureTypeMap);
				break loop;
			default:
				target[slot] = value;
				target = table;
				slot = 1;
				encoded = "";
				state = 0;
			}
		}
	}
}
