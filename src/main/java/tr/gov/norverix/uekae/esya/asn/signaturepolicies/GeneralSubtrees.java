/*
 * Holds a SEQUENCE OF GeneralSubtree as a plain array and converts it to and from BER with the
 * ASN1C runtime. decode reads explicitly tagged GeneralSubtree items one after another until the
 * enclosing length is used up, collecting them in a list before copying them into elements. encode
 * walks the array from the last item to the first into the buffer, which fills from the end. print
 * writes each item under an indexed name, and both decode and encode demand at least one item.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class GeneralSubtrees extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-argument constructor; getLength and encode dereference it, so it must be
     * assigned before either is called.
     */
    public GeneralSubtree[] elements;

    public GeneralSubtrees()
    {
    }

    /**
     * Allocates numRecords empty slots, and each one must be filled before encode, since encode
     * calls every element.
     */
    public GeneralSubtrees( int numRecords )
    {
        elements = new GeneralSubtree[numRecords];
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to that array show
     * through.
     */
    public GeneralSubtrees( GeneralSubtree[] elements_ )
    {
        elements = elements_;
    }

    public int getLength()
    {
        return elements.length;
    }

    public void decode( Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        int _explTag_ = SignPolExtensions.explTag;

        int len =
            explicit ? matchTag( _b, Asn1Tag.SEQUENCE ) : implicitLength;
        int end = len;

        // The item count is unknown until the length runs out, so items go into a growable list
        // first.
        LinkedList l = new LinkedList();
        Asn1BerDecodeContext _ctag = new Asn1BerDecodeContext ( _b, end );

        while ( !_ctag.expired() ) {
            GeneralSubtree __v = new GeneralSubtree();

            // Each item carries its own SEQUENCE tag, hence explicit true, and the implicit length
            // of 0 is then not used.
            __v.decode( _b, true, 0 );  

            // Add element to list
     
            l.add( __v );

            if(_explTag_ != 0)
                break;          
        }

        elements = new GeneralSubtree[ l.size() ];
        l.toArray( elements );

        // A zero-length SEQUENCE gives an empty array, which is rejected here only after elements
        // has already been replaced.
        if ( elements.length < 1 )
            throw new Asn1ConsVioException( errorMessages[1], elements.length );

    }

    public int encode( Asn1BerEncodeBuffer _b, boolean explicit ) throws Asn1Exception
    {
        int _explTag_ = SignPolExtensions.explTag;

        // At least one element is required
        if (elements.length < 1) {
            throw new Asn1ConsVioException( errorMessages[0], elements.length );
        }

        // Encode elements backwards
        int _cumulLen = 0;
        // Starting at the last index keeps the output in array order; for [a, b] the loop writes b
        // then a, and the buffer's backward filling yields a, b.
        for (int i = elements.length - 1; i >= 0; i -= 1) {
            _cumulLen += elements[i].encode( _b, true );
            if(_explTag_ != 0)
                break;
        }

        // _cumulLen is the content length that the SEQUENCE header has to state.
        if (explicit)
            _cumulLen += _b.encodeTagAndLength( Asn1Tag.SEQUENCE, _cumulLen );

        return _cumulLen;
    }
 
    public void print( PrintStream _out, String _varName, int _level )
    {
        int _explTag_ = SignPolExtensions.explTag;

        String _name;
        if (elements != null) {

            for (int i = 0; i < elements.length; i++) {

                // Names each item by appending its index to _varName, so "x" gives "x0", "x1" and
                // so on, printed at the same level as the list.
                _name = _varName + "" + i + "";
                elements[i].print( _out, _name, _level );

                if(_explTag_ != 0)
                    break;
            }
        }

    }

    private static final String[] errorMessages;

    static {
        String[] encoded = new String[] {
            "",
            ""
        };
        errorMessages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            errorMessages[i] = decodeString( encoded[i] );
        }
        setKey( RuntimeKey.key );
    }

    // Stored strings are masked by XOR with a repeating five-value key
    private static String decodeString( String s )
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String( chars ).intern();
    }
}
