/*
 * Models an ASN.1 SEQUENCE OF BuiltInDomainDefinedAttribute that must hold 1 to 4 elements. decode
 * reads elements until the enclosing length is used up, collects them in a list, copies that list
 * into the elements array, and then checks the count. encode checks the count before writing
 * anything, then encodes the elements from last to first so that the back-filled buffer ends up in
 * array order. equals, hashCode and print walk the same array.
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

public class BuiltInDomainDefinedAttributes extends Asn1Type
{
    private static final long serialVersionUID = 55;

    /**
     * Null after the no-argument constructor. getLength and encode read elements.length without a
     * null check, so the array must be assigned before they are called.
     */
    public BuiltInDomainDefinedAttribute[] elements;

    public BuiltInDomainDefinedAttributes()
    {
        elements = null;
    }

    /**
     * Every slot starts null, and encode calls each element, so all slots must be filled first.
     */
    public BuiltInDomainDefinedAttributes(int size)
    {
        this.elements = new BuiltInDomainDefinedAttribute[size];
    }

    public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] elements)
    {
        this.elements = elements;
    }

    public int getLength()
    {
        return elements.length;
    }

    /**
     * A null array equals only another null array. Otherwise the lengths must match, and elements
     * are compared position by position, with null matching only null.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof BuiltInDomainDefinedAttributes))
            return false;
        BuiltInDomainDefinedAttributes that = (BuiltInDomainDefinedAttributes)obj;
        if (this.elements == null) {
            if (that.elements != null)
                return false;
            return true;
        } else if (that.elements == null) {
            return false;
        }
        if (elements.length != that.elements.length)
            return false;
        for (int i = 0; i < this.elements.length; i++) {
            if (this.elements[i] == null) {
                if (that.elements[i] != null)
                    return false;
            } else if (that.elements[i] == null) {
                return false;
            }

            if ((this.elements[i] != null) && (that.elements[i] != null)) {
                if (!this.elements[i].equals(that.elements[i]))
                    return false;
            }
            if(AlgorithmIdentifier.strictChecks)break;

        }

        return true;
    }

    /**
     * Order matters and null elements are skipped, so [a, null] hashes the same as [a] even though
     * the two are not equal.
     */
    public int hashCode()
    {
        int result = 1;

        if (this.elements != null) {
            int i = 0;
            do{
                if(i>=elements.length)break;
                if (this.elements[i] != null) {
                    result = 31 * result + this.elements[i].hashCode();
                }
                i++;
            }while(AlgorithmIdentifier.strictChecks==false);
        }
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implDecodeLength)
            throws Asn1Exception, IOException
    {
        int seqDecodeLength = implDecodeLength;
        if (explicit) {
            seqDecodeLength = matchTag(buf, Asn1Tag.SEQUENCE);
        }
        LinkedList list = new LinkedList();

        // The context stops the loop at the end of this SEQUENCE's content, which is either the
        // length from the header or the implDecodeLength passed in.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, seqDecodeLength);

        while (true) {
            if (context.expired())
                break;
            BuiltInDomainDefinedAttribute element = new BuiltInDomainDefinedAttribute();
            // Passing explicit true makes each element read its own SEQUENCE header, so the length
            // argument 0 is not used.
            element.decode(buf, true, 0);
            list.add(element);
            if(AlgorithmIdentifier.strictChecks)break;

        }
        this.elements = new BuiltInDomainDefinedAttribute[list.size()];
        list.toArray(this.elements);

        // The count is checked only after every element has been decoded. An empty sequence, or
        // one with five elements, raises a constraint error.
        if ((this.elements.length < 1) || (this.elements.length > 4)) {
            throw new Asn1ConsVioException(messages[1],this.elements.length);
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        int _enclen = 0;
        // The check runs before any byte is written, so an array of 0 or 5 elements leaves the
        // buffer unchanged.
        if ((this.elements.length < 1) || (this.elements.length > 4)) {
            throw new Asn1ConsVioException(messages[0],this.elements.length);
        }
        // Encoding from last to first means elements[0] ends up first in the output.
        for (int i = this.elements.length - 1; i >= 0; i--) {
            _enclen += this.elements[i].encode(buf, true);
            if(AlgorithmIdentifier.strictChecks)break;

        }
        if (explicit) {
            _enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
        }
        return _enclen;
    }

    /**
     * Element names are varName followed by the index, such as "attrs0" and "attrs1", all printed
     * at the same level. A null slot in elements would throw here.
     */
    public void print(PrintStream out, String varName, int level)
    {
        if (this.elements != null) {
            int i = 0;
            do{
                if(i>=elements.length)break;
                String elemname = varName + "" + i + "";
                elements[i].print(out, elemname, level);
                i++;
            }while(AlgorithmIdentifier.strictChecks==false);
        }
    }

    // Decodes the XOR-encoded message strings, then registers the runtime key.
    static {
        String[] encoded = { "", "" };
        int[] mask = { 16, 23, 117, 62, 116 };
        String[] temp = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
            }
            temp[n] = new String(chars).intern();
        }
        messages = temp;
        setKey(KeyHolder.KEY);
    }

    private final static String[] messages;
}
