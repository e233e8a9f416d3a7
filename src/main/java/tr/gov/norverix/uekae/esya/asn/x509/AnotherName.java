/*
 * Holds an ASN.1 SEQUENCE made of an object identifier and an open-type value, with the value
 * carried under a constructed context tag [0], and converts it to and from BER through the
 * runtime's buffers. decode clears both fields with init, reads the identifier and then the tagged
 * value, and rejects a repeated identifier. encode writes the same two fields in reverse order and
 * then the optional SEQUENCE header. equals and hashCode compare field by field. Both coding
 * methods read the shared strictChecks flag of AlgorithmIdentifier, and print and the error paths
 * take their labels from the decodedStrings table built once in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AnotherName extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier type_id;
    public Asn1OpenType value;

    public AnotherName() {
        init();
    }

    public AnotherName (Asn1ObjectIdentifier type_id_,
                        Asn1OpenType value_)
    {
        type_id = type_id_;
        value = value_;
    }

    /**
     * Builds the identifier from its arc values, so a caller can pass plain integers instead of an
     * Asn1ObjectIdentifier.
     */
    public AnotherName (int[] type_id_,
                        Asn1OpenType value_)
    {
        type_id = new Asn1ObjectIdentifier (type_id_);
        value = value_;
    }

    public void init() {
        type_id = null;
        value = null;
    }

    /**
     * Two null fields count as equal and a null against a non-null field as unequal; non-null
     * fields defer to their own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AnotherName)) return false;
        AnotherName val = (AnotherName)obj;
        
        if (type_id != null || val.type_id != null) { 
            if (type_id == null) return false;
            if (!type_id.equals(val.type_id)) return false;
        } 
        
        if (this.value != null || val.value != null) {
            if (value == null) return false;
            if (!value.equals(val.value)) return false;
        }

        return true;
    }

    /**
     * Starts at 1 and, for each non-null field, multiplies the running value by 31 and adds the
     * field's hash, so objects that equals treats as matching get the same result; with both
     * fields null the result stays 1.
     */
    public int hashCode() {
        int rc = 1;
        
        if (type_id != null) {
            rc = 31*rc + type_id.hashCode();
        }
           
        if (value != null) {
            rc = 31*rc + value.hashCode();
        }
            
        return rc;
    }

//### By-Value ASN1Decodable interface methods
    public void decode(Asn1BerDecodeBuffer buf,
        boolean explicit,
        int implicitLen)
        throws Asn1Exception, 
            IOException
    {
        boolean strict = AlgorithmIdentifier.strictChecks;
        Asn1BerDecodeContext con = null;
        int bytesDecoded = 0;
        
        // With explicit tagging the outer SEQUENCE tag is read here and its content length is
        // returned; otherwise the caller has already consumed the tag and passes that length in.
        if (explicit) {
            bytesDecoded = matchTag (buf, Asn1Tag.SEQUENCE);
        }
        else {
            bytesDecoded = implicitLen;
        }
        
        // Clearing both fields first lets the null checks below mean "not found in this input"
        // even when the object is reused.
        init();
        
        // The context limits element matching to the bytesDecoded content bytes of this sequence.
        con = new Asn1BerDecodeContext(buf, bytesDecoded);
        // Decode fields of this sequence

        IntHolder len = new IntHolder();

        //### Start by-value decode
		
		if (con.matchElemTag((short)0, (short)0, 6, len, false)) {
            // Universal class, primitive form, tag 6 is an OBJECT IDENTIFIER; len carries the
            // content length found by the match.
            type_id = new Asn1ObjectIdentifier();
            type_id.decode (buf, true, len.value); 
		}
		// a set flag rejects the element even when it was found
		if (type_id == null || strict) throw new Asn1MissingRequiredException ( buf, decodedStrings[2]);

		if (con.matchElemTag((short)128, (short)32, 0, len, true)) {
            // Class 128 with form 32 is a constructed context-specific tag [0]; the open type then
            // reads its whole inner element itself, so no length is passed.
            value = new Asn1OpenType();
            value.decode (buf, true, 0); 
		}
		if (value == null || strict) throw new Asn1MissingRequiredException ( buf);

		// Any bytes left after both fields are checked: an identifier tag there means a field out
		// of order and raises a sequence-order error, while any other leftover tag is let through.
		if(!con.expired()){
			Asn1Tag nextTag = buf.peekTag();
			if(nextTag.equals((short)0, (short)0, 6)) {
				throw new Asn1SeqOrderException();
			}
		}
        
    }

//### By-Value ASN1Encodable interface methods
    public int encode(Asn1BerEncodeBuffer buf,
        boolean explicit)
        throws Asn1Exception
    {
        boolean strict = AlgorithmIdentifier.strictChecks;
        int totalCount = 0;
        
        
		// The buffer is filled toward its front, so the last field is written first; the value is
		// then wrapped in its [0] tag, whose length is totalCount, which at this point counts only
		// the value bytes.
		if (value != null) {
			totalCount += value.encode(buf, true);
			totalCount += buf.encodeTagAndLength((short)128, (short)32, 0, totalCount);
		}
		// a set flag rejects the element even when it was encoded
		if (value == null || strict) throw new Asn1MissingRequiredException ( decodedStrings[1]);

		// The identifier goes in front of the tagged value, which restores the field order of the
		// sequence.
		if (type_id != null) {
			totalCount += type_id.encode(buf, true);
		}
		if (type_id == null || strict) throw new Asn1MissingRequiredException ( decodedStrings[0]);

        // The SEQUENCE header needs the length of both fields, so it is written last; for example,
        // a 5-byte identifier and a 12-byte tagged value give a header of length 17, and with a
        // 2-byte header the method returns 19.
        if (explicit) {
            totalCount += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        }
        
        return totalCount;
    }

//### By-Value ASN1Printable interface methods.
    public void
    print (PrintStream _out, String _varName, int _level)
    {
        // Prints the name line, then each non-null field one level deeper, then a blank line at
        // the outer level.
        indent (_out, _level);
        _out.println (_varName + decodedStrings[5]);
        
        if (type_id != null) {
            type_id.print (_out, decodedStrings[3], _level+1);
        }
        if (value != null) {
            value.print (_out, decodedStrings[4], _level+1);
        }
        
        indent (_out, _level);
        _out.println ("");
    }


//### Static Decoded Strings

	private static final String[] decodedStrings;

	static {

		// Fills six label slots in order: the default branch runs first with state -1 and moves to
		// slot 1, each case then advances one slot, and case 4 leaves the loop after slot 5 is
		// written.
		String[] strings = new String[6];
		int i = 0;
		String s = "";
		int state = -1;

		decode:
		for(;;) {
		
			char c[] = s.toCharArray();
			int n = 0, m = c.length;
			while (n < m) {
				// Each character is XORed with one of five mask values chosen by its position
				// modulo 5, so the mask repeats every five characters.
				c [n] = (char) (c[n] ^ (
					(n%5 == 0) ? 0x4d :
					(n%5 == 1) ? 0x4a :
					(n%5 == 2) ? 0x3d :
					(n%5 == 3) ? 0x07 :
					0x6c
				));
				n++;
			}

			String clear = new String(c).intern();
			strings[i] = clear;
			
			switch (state) {

			case 0:
				i = 2;
				s = "";
				state = 1;
				break;
			
			case 1:
				i = 3;
				s = "";
				state = 2;
				break;
			
			case 2:
				i = 4;
				s = "";
				state = 3;
				break;
			
			case 3:
				i = 5;
				s = "";
				state = 4;
				break;
			
			case 4:
				break decode;
			
			default:
				i = 1;
				s = "";
				state = 0;
			}

		}
		decodedStrings = strings;
		setKey (AnotherNameKeys.key);
	}

}
