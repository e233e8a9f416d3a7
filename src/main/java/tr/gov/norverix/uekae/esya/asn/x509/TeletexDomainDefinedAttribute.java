/*
 * Holds one pair of T61 strings, a type of 1 to 8 characters and a value of 1 to 128, and converts
 * it to and from BER as a SEQUENCE. decode clears the fields, then reads the type and then the
 * value, and rejects a missing element or a length outside those limits. It also rejects a third
 * T61String that follows them. encode writes the value before the type, then optionally wraps the
 * result in a SEQUENCE tag and length. equals and hashCode work over both fields, and print writes
 * an indented dump whose labels come from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

//**************************************************************
//
// TeletexDomainDefinedAttribute
//
public class TeletexDomainDefinedAttribute extends Asn1Type
{
  private static final long serialVersionUID = 55L;

    //**************************************************************
    //
    // Attributes
    //
    public Asn1T61String type;
    public Asn1T61String value;


    //**************************************************************
    //
    // Constructor
    //
    public TeletexDomainDefinedAttribute () {
        // Both fields start null through init, so the object must be filled or decoded before
        // encode, which throws when either field is null.
        init ();
    }


    //**************************************************************
    //
    // Constructor
    //
    public TeletexDomainDefinedAttribute (Asn1T61String new_type, Asn1T61String new_value) {
        type = new_type;
        value = new_value;
    }


    /**
     * Wraps plain Java strings without checking their lengths; the 1–8 and 1–128 limits are
     * checked only when encode or decode runs.
     */
    public TeletexDomainDefinedAttribute (String new_type, String new_value) {
        type = new Asn1T61String (new_type);
        value = new Asn1T61String (new_value);
    }


    //**************************************************************
    //
    // init
    //
    public void init () {
        // decode calls this first, so values left from an earlier decode of the same object are
        // cleared before reading.
        type = null;
        value = null;
    }


    //**************************************************************
    //
    // equals
    //
    public boolean equals (Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TeletexDomainDefinedAttribute))
            return false;
        TeletexDomainDefinedAttribute other = (TeletexDomainDefinedAttribute) obj;

        // A null type matches only another null type; otherwise the comparison is left to
        // Asn1T61String.equals.
        if (type == null) {
            if (other.type != null)
                return false;
        }
        else if (!type.equals (other.type))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        }
        else if (!value.equals (other.value))
            return false;
        return true;
    }


    //**************************************************************
    //
    // hashCode
    //
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        // Null fields are skipped rather than mixed in as a constant. For example, type null with
        // value v gives 31 * 1 + v.hashCode(), which is the same as type v with value null.
        if (type != null)
            result = prime * result + type.hashCode ();
        if (value != null)
            result = prime * result + value.hashCode ();
        return result;
    }

    //**************************************************************
    //
    // decode
    //
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) 
    throws Asn1Exception, IOException{
        int seqTagLen;
        // With explicit set, matchTag consumes the outer SEQUENCE tag and returns its content
        // length; otherwise the caller passes that length in implicitLen.
        if (explicit)
        {
            seqTagLen = matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        else seqTagLen = implicitLen;

		init ();
		// The context bounds reading to seqTagLen bytes from the current position, so expired()
		// reports when the sequence content has been used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, seqTagLen);
		IntHolder lenHolder = new IntHolder ();

        // universal, primitive tag 20 (T61String)
        if (context.matchElemTag ((short) 0, (short) 0, 20, lenHolder, false))
        {
			type = new Asn1T61String ();
			type.decode (buffer, true, lenHolder.value);
					
			// The size limit is checked only after the whole string is decoded, so a 9-character
			// type is read completely and then rejected.
			if (type.getLength () < 1 || type.getLength () > 8)
				throw new Asn1ConsVioException (errorMessages[2], type.getLength ());
        }
        else throw new Asn1MissingRequiredException (buffer, errorMessages[1]);

        // The order is fixed: the first T61String is always taken as the type and the second as
        // the value.
        if (context.matchElemTag ((short) 0, (short) 0, 20, lenHolder, false))
        {
			value = new Asn1T61String ();
			value.decode (buffer, true, lenHolder.value);
					
			if (value.getLength () < 1 || value.getLength () > 128)
				throw new Asn1ConsVioException (errorMessages[0], value.getLength ());
        }
        else throw new Asn1MissingRequiredException (buffer, errorMessages[3]);

        // When all content bytes are consumed, decoding ends here; otherwise only a further
        // T61String tag raises an error, and any other tag is left unread.
        if (context.expired ()) return;
		Asn1Tag tag = buffer.peekTag ();
		
		// another T61String here means the elements are out of order
		if (tag.equals ((short) 0, (short) 0, 20))
			throw new Asn1SeqOrderException ();
    }

    //**************************************************************
    //
    // encode
    //
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) 
       throws Asn1Exception {
		int bytesEncoded = 0;
		boolean performStrictCheck = AlgorithmIdentifier.strictChecks;
				
        // The value is checked first because it is the first element written into the buffer.
        if (value == null)
            throw new Asn1MissingRequiredException (errorMessages[8]);
		
		// Same 1–128 limit that decode enforces, applied before any bytes are written.
		if (value.getLength () < 1 || value.getLength () > 128)
			throw new Asn1ConsVioException (errorMessages[10], value.getLength ());

		bytesEncoded += value.encode (buffer, true);
		if (performStrictCheck)
			throw new Asn1MissingRequiredException (errorMessages[8]);

        // The type is written after the value, and it ends up ahead of the value in the finished
        // encoding, matching the order decode expects.
        if (type != null)
        {
			if (type.getLength () < 1 || type.getLength () > 8)
				throw new Asn1ConsVioException (errorMessages[7], type.getLength ());

			bytesEncoded += type.encode (buffer, true);
			if (performStrictCheck)
				throw new Asn1MissingRequiredException (errorMessages[9]);
        }
        else throw new Asn1MissingRequiredException (errorMessages[9]);

        // The count includes the header. For example, 12 content bytes plus a 2-byte SEQUENCE tag
        // and length returns 14.
        if (explicit)
        bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded); 
        return bytesEncoded;
    }


    //**************************************************************
    //
    // print
    //
    public void print (PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        _out.println (_varName + errorMessages[6]); 

        // Null fields are left out of the dump rather than printed as empty.
        if (type != null)
            type.print (_out, errorMessages[4], _level + 1);
        if (value != null)
            value.print (_out, errorMessages[5], _level + 1);
        indent (_out, _level);
        _out.println ("");
    }


    /**
     * Indexes 0–3 are used by decode, 4–6 as print labels, and 7–10 by encode.
     */
    private static final String [] errorMessages;

    static {
        errorMessages = new String [] {
            decodeString (""), decodeString (""), decodeString (""), decodeString (""),
            decodeString (""), decodeString (""), decodeString (""), decodeString (""),
            decodeString (""), decodeString (""), decodeString ("")
        };
        setKey (LicenseKey.KEY);
    }

    // XORs each character with a repeating five-value key
    private static String decodeString (String encoded) {
        // Character i is XORed with the key value at position i % 5; for example, index 6 uses the
        // second value. Applying the same XOR twice restores the input, and the result is
        // interned.
        char[] chars = encoded.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String (chars).intern ();
    }
}
//**************************************************************
//
// End Class TeletexDomainDefinedAttribute
//
//**************************************************************
