/*
 * Represents a personal name whose parts are Teletex (T61) strings, held as an ASN.1 SET with a
 * required surname and optional given name, initials and generation qualifier, each under context
 * tag 0 to 3. The fields are public and are set directly or through the constructors. decode fills
 * them from a BER buffer and encode writes them back, and both apply the same per-element length
 * ranges. equals and hashCode go element by element and treat null as absent, while a static block
 * builds the strings array that print and the exception messages index into.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * Class TeletexPersonalName
 */
public class TeletexPersonalName extends Asn1Type {
    private static final long serialVersionUID = 55L;

    //
    // Instance Data Member(s)
    //

    public Asn1T61String surname;

    /**
     * Optional element under context tag [1]. When present it must hold 1 to 16 characters, or
     * encode and decode throw a constraint exception.
     */
    public Asn1T61String given_name;

    /**
     * Optional element under context tag [2], limited to 1 to 5 characters.
     */
    public Asn1T61String initials;

    /**
     * Optional element under context tag [3], limited to 1 to 3 characters. Surname, under tag [0]
     * with 1 to 40 characters, is the only element that decode and encode require.
     */
    public Asn1T61String generation_qualifier;

    //
    // Constructor(s)
    //

    public TeletexPersonalName() {
        // Leaves every element null, so the object has to be filled in or decoded before it can be
        // encoded.
        init();
    }


    /**
     * Initializing constructor for TeletexPersonalName.
     */
    public TeletexPersonalName(
            Asn1T61String surname_,
            Asn1T61String given_name_,
            Asn1T61String initials_,
            Asn1T61String generation_qualifier_) {
        // Values are stored as given, with no length check. An out-of-range or null surname only
        // fails later, when encode runs.
        surname = surname_;
        given_name = given_name_;
        initials = initials_;
        generation_qualifier = generation_qualifier_;
    }


    /**
     * Initializing constructor for TeletexPersonalName.
     */
    public TeletexPersonalName(
            Asn1T61String surname_) {
        // The other three elements keep Java's default of null, so encode leaves them out.
        surname = surname_;
    }


    /**
     * Initializing constructor for TeletexPersonalName.
     */
    public TeletexPersonalName(
            String surname_,
            String given_name_,
            String initials_,
            String generation_qualifier_) {
        // Each string is wrapped in its own Asn1T61String, and the length limits are checked only
        // on encode.
        surname = new Asn1T61String(surname_);
        given_name = new Asn1T61String(given_name_);
        initials = new Asn1T61String(initials_);
        generation_qualifier = new Asn1T61String(generation_qualifier_);
    }


    /**
     * Initializing constructor for TeletexPersonalName.
     */
    public TeletexPersonalName(
            String surname_) {
        surname = new Asn1T61String(surname_);
    }


    //
    // Public Method(s)
    //

    public void init() {
        // decode calls this before reading, so elements missing from the input stay null instead
        // of keeping values from an earlier decode.
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }


    /**
     * Equality check.
     *
     * @return boolean result
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TeletexPersonalName)) return false;

        TeletexPersonalName teletexPersonalName = (TeletexPersonalName) obj;

        // Both sides null counts as equal and null on only one side counts as unequal, so two
        // names differ when either has an element the other lacks.
        if (surname == null) {
            if (teletexPersonalName.surname != null)
                return false;
        }
        else if (!surname.equals(teletexPersonalName.surname))
            return false;


        if (given_name == null) {
            if (teletexPersonalName.given_name != null)
                return false;
        }
        else if (!given_name.equals(teletexPersonalName.given_name))
            return false;


        if (initials == null) {
            if (teletexPersonalName.initials != null)
                return false;
        }
        else if (!initials.equals(teletexPersonalName.initials))
            return false;


        if (generation_qualifier == null) {
            if (teletexPersonalName.generation_qualifier != null)
                return false;
        }
        else if (!generation_qualifier.equals(teletexPersonalName.generation_qualifier))
            return false;


        return true;
    }


    /**
     * Hash code.
     *
     * @return int hash code
     */
    public int hashCode() {
        // Absent elements are skipped rather than folded in as zero. With all four null the result
        // is 1, and with only surname set it is 31 plus the surname's hash.
        int result = 1;
        if (surname != null) result = 31 * result + surname.hashCode();
        if (given_name != null) result = 31 * result + given_name.hashCode();
        if (initials != null) result = 31 * result + initials.hashCode();
        if (generation_qualifier != null) result = 31 * result + generation_qualifier.hashCode();
        return result;
    }

    //
    // Virtual Method(s)
    //

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
    	boolean strictChecks = AlgorithmIdentifier.strictChecks; 
        int len;
        int total = 0;

        // When explicit is true, the outer universal SET tag is matched here and its length is
        // returned. Otherwise the caller has already consumed the tag and passes the content
        // length in.
        len = explicit
           ? matchTag (buffer, Asn1Tag.SET)
           : implicitLength;
        total = len;

        // Initialize optional elements
        init();

        // Decode each component, if present
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, total);

		Asn1Tag tag = new Asn1Tag ();

        // The context counts bytes against total and reports expired once the SET content is used
        // up. SET elements may arrive in any order, so each pass reads one tag and branches on it.
        while (!context.expired()) {
        		buffer.mark (8);
            int l = buffer.decodeTagAndLength (tag);

            if (tag.equals (Asn1Tag.CTX, Asn1Tag.PRIM, 0)) {
                // The context remembers each tag it has seen, so a second [0] element is rejected
                // instead of overwriting surname.
                if (context.hasDecoded (tag)) {
                    throw new Asn1SetDuplicateException (buffer, tag);
                }
                context.addTag (tag);
                surname = new Asn1T61String();
                // Decoded implicitly with length l because the [0] context tag stands in place of
                // the string's own universal tag. The size limit is checked only after the content
                // has been read.
                surname.decode(buffer, false, l);
                if ((surname.getLength() < 1) || (surname.getLength() > 40)) {
                    throw new Asn1ConsVioException(strings[10], surname.getLength());
                }
            }
            else if (tag.equals (Asn1Tag.CTX, Asn1Tag.PRIM, 1)) {
                if (context.hasDecoded (tag)) {
                    throw new Asn1SetDuplicateException (buffer, tag);
                }
                context.addTag (tag);
                given_name = new Asn1T61String();
                given_name.decode(buffer, false, l);
                if ((given_name.getLength() < 1) || (given_name.getLength() > 16)) {
                    throw new Asn1ConsVioException(strings[12], given_name.getLength());
                }
            }
            else if (tag.equals (Asn1Tag.CTX, Asn1Tag.PRIM, 2)) {
                if (context.hasDecoded (tag)) {
                    throw new Asn1SetDuplicateException (buffer, tag);
                }
                context.addTag (tag);
                initials = new Asn1T61String();
                initials.decode(buffer, false, l);
                if ((initials.getLength() < 1) || (initials.getLength() > 5)) {
                    throw new Asn1ConsVioException(strings[11], initials.getLength());
                }
            }
            else if (tag.equals (Asn1Tag.CTX, Asn1Tag.PRIM, 3)) {
                if (context.hasDecoded (tag)) {
                    throw new Asn1SetDuplicateException (buffer, tag);
                }
                context.addTag (tag);
                generation_qualifier = new Asn1T61String();
                generation_qualifier.decode(buffer, false, l);
                if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3)) {
                    throw new Asn1ConsVioException(strings[13], generation_qualifier.getLength());
                }
            }
            else {
                // Any tag other than context-specific primitive 0 to 3 lies outside this SET and
                // ends the decode with an exception.
                throw new Asn1NotInSetException (buffer, tag);
            }
            if (strictChecks) {
                break;
            }
        }

        // Validate all fields known to be present have been decoded
        if (null == surname) {
            // init cleared surname before the loop, so null here means no [0] element appeared in
            // the input.
            throw new Asn1MissingRequiredException (buffer);
        }
    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
		int len;
		int total = 0;

        // Elements are written from [3] down to [0] because the encode buffer grows from its end
        // toward its start. That way they come out in tag order 0 to 3.
        if (generation_qualifier != null) {
            if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3)) {
                throw new Asn1ConsVioException(strings[1], generation_qualifier.getLength());
            }
            // The content is written first and its tag and length are prepended afterwards, since
            // len is only known once the content is encoded. For a 3-character qualifier the
            // content adds 3 and the one-byte tag plus one-byte length add 2, so total grows by 5.
            len = generation_qualifier.encode(buffer, false);
            total += len;

            total += buffer.encodeTagAndLength (
                    Asn1Tag.CTX, Asn1Tag.PRIM, 3, len);
        }

        if (initials != null) {
            if ((initials.getLength() < 1) || (initials.getLength() > 5)) {
                throw new Asn1ConsVioException(strings[0], initials.getLength());
            }
            len = initials.encode(buffer, false);
            total += len;

            total += buffer.encodeTagAndLength (
                    Asn1Tag.CTX, Asn1Tag.PRIM, 2, len);
        }

        if (given_name != null) {
            if ((given_name.getLength() < 1) || (given_name.getLength() > 16)) {
                throw new Asn1ConsVioException(strings[4], given_name.getLength());
            }
            len = given_name.encode(buffer, false);
            total += len;

        		total += buffer.encodeTagAndLength (
                    Asn1Tag.CTX, Asn1Tag.PRIM, 1, len);
        }

        if (surname != null) {
            if ((surname.getLength() < 1) || (surname.getLength() > 40)) {
                throw new Asn1ConsVioException(strings[2], surname.getLength());
            }
            len = surname.encode(buffer, false);
            total += len;

            total += buffer.encodeTagAndLength (
                    Asn1Tag.CTX, Asn1Tag.PRIM, 0, len);
        }
        if (surname == null || AlgorithmIdentifier.strictChecks)
        {
            throw new Asn1MissingRequiredException(strings[3]);
        }

        // The SET header covers the summed bytes of all elements, so it has to come after every
        // element is written. After this step total includes the header bytes as well.
        if (explicit) {
            total += buffer.encodeTagAndLength (Asn1Tag.SET, total);
        }

        // Returns the number of bytes this call added to the buffer.
        return total;
    }


    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Prints the variable name and a label, then each present element one level deeper. Absent
        // elements produce no line.
        indent (_out, _level);
        _out.println(_varName + strings[6]);
        if (surname != null) {
            surname.print(_out, strings[5], _level + 1);
        }
        if (given_name != null) {
            given_name.print(_out, strings[9], _level + 1);
        }
        if (initials != null) {
            initials.print(_out, strings[7], _level + 1);
        }
        if (generation_qualifier != null) {
            generation_qualifier.print(_out, strings[8], _level + 1);
        }
        indent(_out,  _level);
        _out.println("");
    }


    //
    // Data Member(s)
    //

	//--------------------------------------- Encoded Strings ----------------------------------------
	private static final String[] strings;
	static {
		// Builds the strings array once, when the class loads. print and the constraint and
		// missing-element exceptions look entries up by position, so the order here must match
		// those indices.
		String decodeStrings[] = new String[14];
		String[] encodedStrings = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		for (int index = 0; index < encodedStrings.length; index++) {
			char[] innerLetters = encodedStrings[index].toCharArray();
			int length = innerLetters.length;
			int i = 0;
			// each character is XORed with a repeating five-value key
			while (i < length) {
				int xorKey;
				// The key is chosen by the character's position within its own string, so the
				// five-value cycle restarts at the start of every string.
				switch (i % 5) {
					case 0:
						xorKey = 83;
						break;
					case 1:
						xorKey = 18;
						break;
					case 2:
						xorKey = 83;
						break;
					case 3:
						xorKey = 70;
						break;
					default:
						xorKey = 17;
						break;
				}
				innerLetters[i] = (char) (innerLetters[i] ^ xorKey);
				i++;
			}
			// Interned so each distinct value is shared as one instance.
			decodeStrings[index] = (new String(innerLetters)).intern();
		}
		strings = decodeStrings;
		setKey(KeyHolder.ESignatureTypeMap);
	}
	//-------------------------------- End of Encoded Strings -----------------------------------------------

}
