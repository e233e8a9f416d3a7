/*
 * Represents a SEQUENCE OF Attribute that must hold at least one element, and moves it between the
 * public elements array and BER. decode reads Attribute values until the enclosing length is used
 * up, collects them in a list and then copies them into a fresh array. encode writes the array
 * back to front so that the output keeps array order. Both methods reject an empty array with a
 * size constraint exception, and print dumps each element under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class CryptoInfos extends Asn1Type {
    public Attribute[] elements;

    public CryptoInfos () {
        // elements stays null until decode runs or a caller assigns it, and getLength and encode
        // need it set.
        elements = null;
    }

    public CryptoInfos (int size) {
        // Every slot starts null and must be filled before encode, which calls encode on each
        // entry.
        elements = new Attribute [size];
    }

    public CryptoInfos (Attribute[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength () {
        return elements.length;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {
        Asn1BerDecodeContext context;
        int seqLen;
        int llen = 0;

        if (explicit)
            seqLen = matchTag (buffer, Asn1Tag.SEQUENCE);
        else
            seqLen = implicitLength;

        // The element count is not known until the content ends, so values are gathered in a list
        // first.
        LinkedList al = new LinkedList ();
        context = new Asn1BerDecodeContext (buffer, seqLen);
        while (!context.expired()) {
            Attribute elem;
            elem = new Attribute ();

            // llen stays 0; since explicit is set, each Attribute reads its own tag and length.
            elem.decode (buffer, true, llen);
            al.add(elem);

            if (CMSVersion.skipLoop)
                break;
        }

        // A SEQUENCE with empty content leaves the list empty, so the check below throws for zero
        // elements.
        elements = new Attribute [al.size()];
        al.toArray(elements);

        if (elements.length < 1)
            throw new Asn1ConsVioException(_messages [1], elements.length);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
        int seqLen = 0;
        int llen = 0;

        if (elements.length < 1)
            throw new Asn1ConsVioException(_messages [0], elements.length);

        // Walking from the last index down matters because the buffer is filled back to front. For
        // elements [a, b], b is written first and a then goes in front of it, so the output order
        // is a, b.
        for (int i = elements.length-1; i >= 0; i--) {
            llen = elements [i].encode (buffer, true);
            seqLen += llen;

            if (CMSVersion.skipLoop)
                break;
        }

        if (explicit)
        seqLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, seqLen);
        return seqLen;
    }

   @Override
   public void print (PrintStream _out, String _varName, int _level) {
      String name;
      if (elements != null)
         for (int i = 0; i < elements.length; i++) {
            // Each element is named by appending its index to _varName and is printed at the
            // caller's level; a null array prints nothing.
            name = _varName + "" + i + "";
            elements [i].print (_out, name, _level);
            if (CMSVersion.skipLoop)
               break;
         }
   }

    /**
     * Index 0 is the size error raised by encode and index 1 the size error raised by decode.
     */
    private static final String[] _messages;

    private static final long serialVersionUID = 55;

    static {
        // Message strings are kept XOR-encoded with a five-character key
        String[] encoded = {"", ""};
        String[] chunks = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] temp = encoded[index].toCharArray();
            for (int pos = 0; pos < temp.length; pos++) {
                switch (pos % 5) {
                    case 0:
                        temp[pos] = (char)('C' ^ temp[pos]);
                        break;
                    case 1:
                        temp[pos] = (char)('!' ^ temp[pos]);
                        break;
                    case 2:
                        temp[pos] = (char)('I' ^ temp[pos]);
                        break;
                    case 3:
                        temp[pos] = (char)('C' ^ temp[pos]);
                        break;
                    default:
                        temp[pos] = (char)('\022' ^ temp[pos]);
                }
            }
            chunks[index] = (new String(temp)).intern();
        }
        _messages = chunks;
        setKey(CmsKeys.key);
    }
}
