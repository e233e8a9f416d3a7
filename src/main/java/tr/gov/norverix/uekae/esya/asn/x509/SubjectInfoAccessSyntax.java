/*
 * Models a SEQUENCE OF AccessDescription held in a public array, with BER decode, BER encode,
 * structural equality and text printing. decode strips an optional outer SEQUENCE tag and reads
 * elements until the content ends. It collects them in a list, copies them into the array and
 * rejects an empty result. encode checks for at least one element, writes the elements last to
 * first, then optionally prefixes the SEQUENCE tag and length. Constraint error texts come from a
 * static table that is filled when the class loads, and that same static block also calls setKey.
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

public class SubjectInfoAccessSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null until a sized or array constructor runs or decode completes, so getLength on a
     * default-constructed instance throws NullPointerException.
     */
    public AccessDescription[] elements;

    public SubjectInfoAccessSyntax() {
        elements = null;
    }

    /**
     * Creates numRecords empty slots, and each one must be filled before encode, because encode
     * calls encode on every element.
     */
    public SubjectInfoAccessSyntax(int numRecords) {
        elements = new AccessDescription[numRecords];
    }

    /**
     * Keeps the caller's array reference, so later writes into that array change this value too.
     */
    public SubjectInfoAccessSyntax(AccessDescription[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        // Returns the number of elements, not an encoded byte length.
        return elements.length;
    }

    @Override
    public boolean equals(Object obj) {
        // Arrays are compared by position: two null arrays are equal, a null slot matches only a
        // null slot, and non-null slots use AccessDescription.equals.
        boolean strict = AlgorithmIdentifier.strictChecks;
        try {
            if (this == obj) return true;
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            if (!(obj instanceof SubjectInfoAccessSyntax)) return false;
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        SubjectInfoAccessSyntax subjectinfoaccesssyntax = (SubjectInfoAccessSyntax) obj;
        AccessDescription[] adescription = subjectinfoaccesssyntax.elements;
        try {
            if (elements == null && adescription != null) return false;
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            if (elements != null && adescription == null) return false;
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            if (elements == null && adescription == null) return true;
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            // Arrays of different sizes, for example 2 and 3, are unequal before any element is
            // examined.
            if (elements.length != adescription.length) return false;
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        for (int i = 0; i < elements.length; i++) {
            try {
                if (elements[i] == null && adescription[i] != null) return false;
            } catch (Asn1ConsVioException _ex) {
                throw _ex;
            }
            try {
                if (adescription[i] == null && elements[i] != null) return false;
            } catch (Asn1ConsVioException _ex) {
                throw _ex;
            }
            try {
                if (adescription[i] == null && elements[i] == null) {
                } else if (!elements[i].equals(adescription[i])) return false;
            } catch (Asn1ConsVioException _ex) {
                throw _ex;
            }
            if (strict) break;
        }

        return true;
    }

    @Override
    public int hashCode() {
        boolean strict = AlgorithmIdentifier.strictChecks;
        // Starts at 1 and folds in each non-null element with multiplier 31; null slots are
        // skipped, so [a, null] hashes the same as [a] even though equals separates them.
        int j = 1;
        if (elements != null)
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    j = 31 * j + elements[i].hashCode();
                if (strict) break;
            }

        return j;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean strict = AlgorithmIdentifier.strictChecks;
        try {
            // With explicit set, matchTag consumes the SEQUENCE tag and length and returns the
            // content length, which then bounds the element loop.
            if (explicit)
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        LinkedList linkedlist = new LinkedList();
        // The context marks where this SEQUENCE's content ends, so expired() stops the loop at
        // that boundary rather than at the end of the buffer.
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(buffer, implicitLength);
        int j = 0;
        do {
            if (asn1berdecodecontext.expired()) break;
            AccessDescription accessdescription = new AccessDescription();
            // Each element is decoded with explicit true, so it reads its own tag from the buffer.
            accessdescription.decode(buffer, true, j);
            linkedlist.add(accessdescription);
            if (strict) break;
        } while (true);
        try {
            // An empty SEQUENCE still builds a zero-length array, and then the size check raises a
            // constraint violation that reports the count of 0.
            elements = new AccessDescription[linkedlist.size()];
            linkedlist.toArray(elements);
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1], elements.length);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean strict = AlgorithmIdentifier.strictChecks;
        int i = 0;
        try {
            // Encoding refuses an empty array, so the lower size bound of 1 holds on both encode
            // and decode.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0], elements.length);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        // The encode buffer is filled from its end, so writing the last element first leaves the
        // elements in array order in the output; i adds up the bytes written.
        for (int j = elements.length - 1; j >= 0; j--) {
            i += elements[j].encode(buffer, true);
            if (strict) break;
        }

        // The tag and length go in after the contents because the buffer grows backwards, and the
        // length field covers the i content bytes.
        if (explicit)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        boolean strict = AlgorithmIdentifier.strictChecks;
        if (elements != null)
            for (int j = 0; j < elements.length; j++) {
                // Each element is labelled with the variable name followed by its index, for
                // example "sia" gives "sia0" and "sia1", and it is printed at the same indent
                // level.
                String elementName = _varName + "" + j + "";
                elements[j].print(_out, elementName, _level);
                if (strict) break;
            }

    }

    /**
     * Slot 0 supplies the encode size error and slot 1 the decode size error.
     */
    private static final String[] errorMessages = new String[2];

    // Fills the message table and registers the runtime key.
    static {
        String encoded = "";
        int index = -1;
        String[] target = errorMessages;
        int slot = 0;
        loop:
        do {
            String source = encoded;
            char[] chars = source.toCharArray();
            int pos = 0;
            int length = chars.length;
            char ch;
            int more;
            for (more = length > 1 ? 1 : 0; more == 0; length = more) {
                if (length <= pos) break;
                ch = chars[pos];
                index = pos % 5;
                switch (index) {
                    case 3:
                        ch = (char) (ch ^ 0x78);
                        break;

                    case 1:
                        ch = (char) (ch ^ 4);
                        break;

                    case 2:
                        ch = (char) (ch ^ 0x19);
                        break;

                    case 0:
                        ch = (char) (ch ^ 0x3a);
                        break;

                    default:
                        ch = (char) (ch ^ 0x68);
                        break;
                }
                chars[pos] = ch;
                index = pos;
                pos++;
                more = length;
            }

            String decoded = (new String(chars)).intern();
            switch (index) {
                default:
                    target[slot] = decoded;
                    target = errorMessages;
                    slot = 1;
                    encoded = "";
                    index = 0;
                    break;

                case 0:
                    target[slot] = decoded;
                    setKey(AnotherNameKeys.key);
                    break loop;
            }
        } while (true);
    }
}
