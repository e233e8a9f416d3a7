/*
 * Holds an array of TeletexDomainDefinedAttribute entries and converts it to and from BER as a
 * SEQUENCE OF, with a count limit of 1 to 4. decode reads entries until the enclosing length is
 * consumed and checks the count afterwards. encode checks the count before writing and emits
 * entries from last to first. equals, hashCode, decode, encode and print all read
 * AlgorithmIdentifier.strictChecks, and when it is set, each of their loops stops after its first
 * pass.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class TeletexDomainDefinedAttributes extends Asn1Type
{
  private static final long serialVersionUID = 55L;

    /**
     * May be null after the default constructor; getLength and encode dereference it, so they need
     * it set.
     */
    public TeletexDomainDefinedAttribute[] elements;

    public TeletexDomainDefinedAttributes () {
        elements = null;
    }

    /**
     * Creates an array of nulls that must be filled before encode, which calls encode on each
     * slot.
     */
    public TeletexDomainDefinedAttributes (int numRecords) {
      elements = new TeletexDomainDefinedAttribute[numRecords];
    }


    /**
     * Keeps the given array reference, so later changes to that array show up in this object.
     */
    public TeletexDomainDefinedAttributes (TeletexDomainDefinedAttribute[] new_elements) {
        elements = new_elements;
    }


    public int getLength (){
        return elements.length;
    }



    public boolean equals (Object obj) {
		boolean performStrictCheck = AlgorithmIdentifier.strictChecks;
        if (this == obj)
            return true;
        if (!(obj instanceof TeletexDomainDefinedAttributes))
            return false;
        TeletexDomainDefinedAttributes other = (TeletexDomainDefinedAttributes) obj;
        TeletexDomainDefinedAttribute[] foo = other.elements;

        // Two null arrays are equal, while a null array never equals a non-null one, even an empty
        // one.
        if (elements == null && foo == null)
        	return true;
        else if (elements == null || foo == null)
        	return false;

        if (elements.length != foo.length)
        	return false;

        // A null slot matches only a null slot at the same position; non-null slots compare with
        // TeletexDomainDefinedAttribute.equals.
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null && foo[i] != null)
            	return false;
            else if (foo[i] == null && elements[i] != null)
            	return false;
            else if (elements[i] == null && foo[i] == null){
				// both null: equal at this position
			}
			else if (!elements[i].equals(foo[i])) return false;

        	if (performStrictCheck) break;
        }

      return true;
    }


    public int hashCode () {
  		boolean performStrictCheck = AlgorithmIdentifier.strictChecks;
        final int prime = 31;
        int result = 1;

		// A null array hashes to 1, which is the same as an empty array, whose loop never runs.
		if (elements == null) return result;

        for (int i = 0; i < elements.length; i++) {
            // Null entries are skipped, so [a, null] and [null, a] both give 31 + a.hashCode().
            if (elements[i] != null)
				result = prime * result + elements[i].hashCode ();
            if (performStrictCheck) break;
        }
        return result;
    }


    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) 
       throws Asn1Exception, IOException {
		boolean performStrictCheck = AlgorithmIdentifier.strictChecks;
        int elemLen;
        if (explicit)
        {
            elemLen = matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        else 
			elemLen = implicitLen;

        LinkedList list = new LinkedList ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, elemLen);
        while (!context.expired ()) {
            TeletexDomainDefinedAttribute element = new TeletexDomainDefinedAttribute ();
            // Each entry reads its own SEQUENCE tag (explicit true), so the implicit length of 0
            // is not used.
            element.decode (buffer, true, 0);
            list.add (element);
			if (performStrictCheck) break;
        }

        // The list is copied into an array sized exactly to the number of entries decoded.
        elements = new TeletexDomainDefinedAttribute[list.size ()];
        list.toArray (elements);

		// The count is checked only after all entries are decoded; for example, five entries are
		// read in full and then rejected.
		if (elements.length < 1 || elements.length > 4)
			throw new Asn1ConsVioException (errorMessages[1], elements.length);	
    }


    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) 
       throws Asn1Exception {
		int bytesEncoded = 0;
		boolean performStrictCheck = AlgorithmIdentifier.strictChecks;

        // The count is checked before any bytes are written, so an out-of-range array leaves the
        // buffer untouched.
        if (elements.length < 1 || elements.length > 4)
			throw new Asn1ConsVioException (errorMessages[0], elements.length);

        // Entries are encoded last to first, so element 0 ends up first in the output.
        for (int i = elements.length - 1; i >= 0; i--) {
			bytesEncoded += elements[i].encode (buffer, true);
			if (performStrictCheck) break;
        }

        if (explicit) 
          bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded); 

        return bytesEncoded;
    }


    public void print (PrintStream _out, String _varName, int _level) {
		boolean performStrictCheck = AlgorithmIdentifier.strictChecks;

        // A null array prints nothing at all.
        if (elements == null)
        	return;

        for (int i = 0; i < elements.length; i++) {
            String err_msg_1 = _varName + "" + i + "";
            elements[i].print (_out, err_msg_1, _level);
			if (performStrictCheck) break;
        }
    }

    /**
     * Index 0 is used by encode and index 1 by decode.
     */
    private static final String [] errorMessages;

    static {
        errorMessages = new String [] {
            decodeString (""), decodeString ("")
        };
        setKey (LicenseKey.KEY);
    }

    // XORs each character with a repeating five-value key
    private static String decodeString (String encoded) {
        // Uses the same per-character XOR as TeletexDomainDefinedAttribute, cycling through five
        // key values but with different values.
        char[] chars = encoded.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String (chars).intern ();
    }
}
