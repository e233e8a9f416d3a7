/*
 * Represents one subtree entry as a BER SEQUENCE built on the ASN1C runtime: a mandatory
 * GeneralName base, then optional context-tagged minimum [0] and maximum [1] integers. decode
 * calls init to restore defaults and then fills the public fields. encode writes the fields back
 * in reverse order into the encode buffer, which fills from the end. print dumps the fields as
 * indented text. A missing minimum reads as 0 and a zero minimum is left out on encode, so values
 * round-trip under a DEFAULT 0 rule.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class GeneralSubtree extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    /**
     * Required component; encode throws Asn1MissingRequiredException while it is null.
     */
    public GeneralName base;
    /**
     * Holds 0 by default; both decode and encode reject a negative value with
     * Asn1ConsVioException.
     */
    public Asn1Integer minimum;
    /**
     * Null means absent; when set it is written under context tag [1] and must not be negative.
     */
    public Asn1Integer maximum;

    public GeneralSubtree()
    {
          init();
        
    }
    
    /**
     * Stores the given objects as they are, including null for either bound; a null minimum is
     * then simply skipped on encode.
     */
    public GeneralSubtree( GeneralName base_, Asn1Integer minimum_, Asn1Integer maximum_ )
    {
          base = base_;
          minimum = minimum_;
          maximum = maximum_;
        
    }
    
    /**
     * Sets the default minimum 0 and leaves maximum absent, the same state that init produces.
     */
    public GeneralSubtree( GeneralName base_)
    {
          base = base_;
          minimum = new Asn1Integer(0L);
          maximum = null;
        
    }
    
    /**
     * Wraps both longs, so maximum is always present; for example (name, 0, 3) encodes only base
     * and [1] 3, because a minimum of 0 is dropped.
     */
    public GeneralSubtree( GeneralName base_, long minimum_, long maximum_)
    {
          base = base_;
          minimum = new Asn1Integer(minimum_);
          maximum = new Asn1Integer(maximum_);
        
    }


    /**
     * Called at the start of decode so that fields left over from an earlier use don't survive
     * when the new input omits minimum or maximum.
     */
    public void init()
    {
        base = null;
        minimum = new Asn1Integer(0L);
        maximum = null;
    }

    /**
     * Takes the content length from the outer SEQUENCE header when explicit, else uses
     * implicitLength. It then reads base, minimum and maximum in that fixed order within that
     * length.
     */
    public void decode( Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        int _explTag_ = SignPolExtensions.explTag;

        int len =
            explicit ? matchTag( _b, Asn1Tag.SEQUENCE ) : implicitLength;
        int end = len;

        init();

        Asn1BerDecodeContext _ctag;
        // The context tracks the end of this SEQUENCE, so expired() reports when all of its
        // content bytes have been read.
        _ctag = new Asn1BerDecodeContext( _b, end );
        IntHolder elmLen = new IntHolder();

        // An empty SEQUENCE can't hold the required base, so it is rejected before any tag is
        // peeked.
        if ( _ctag.expired() ) {
            throw new Asn1MissingRequiredException( _b, errorMessages[10] );
        }

        Asn1Tag __t = _b.peekTag();

        // base is a GeneralName CHOICE, so any of its alternative tags may start it
        if ( __t.equals( (short)0x80, (short)0x20, 0x0 )
               	 || __t.equals( (short)0x80, (short)0x0, 0x1 )
                    || __t.equals( (short)0x80, (short)0x0, 0x2)
                        || __t.equals( (short)0x80, (short)0x20, 0x3 )
                            || __t.equals( (short)0x80, (short)0x20, 0x4 )
                                || __t.equals( (short)0x80, (short)0x20, 0x5 )
                                    || __t.equals( (short)0x80, (short)0x0, 0x6 )
                                        || __t.equals( (short)0x80, (short)0x0, 0x7 )
                                            || __t.equals( (short)0x80, (short)0x0, 0x8 )) {

            base = new GeneralName();

            base.decode( _b, true, elmLen.value );

            if (_explTag_ != 0)
                throw new Asn1MissingRequiredException( _b, errorMessages[7] );
        }
        else {
            // Any other first tag means base is absent, which this structure does not allow.
            throw new Asn1MissingRequiredException( _b, errorMessages[7] );
        }
        
        // matchElemTag consumes the constructed [0] wrapper and puts its content length in elmLen
        // only when the next tag is [0]; otherwise minimum keeps the init default of 0. The inner
        // INTEGER is then decoded with its own universal tag.
        if (!_ctag.matchElemTag( (short)0x80, (short)0x20, 0x0, elmLen, true  ))
        {
        }
        else
        {
            minimum = new Asn1Integer();

            minimum.decode( _b, true, elmLen.value );

            if ( minimum.value < 0 ) {
                throw new Asn1ConsVioException( errorMessages[8], minimum.value );
            }
        }

        //  Read the value of maximum 
        if (!_ctag.matchElemTag( (short)0x80, (short)0x20, 0x1, elmLen, true  ))
        {
        }
        else
        {
            maximum = new Asn1Integer();

            maximum.decode( _b, true, elmLen.value );

            if ( maximum.value < 0 ) {
                throw new Asn1ConsVioException( errorMessages[9], maximum.value );
            }
        }

        // Running out of content right after the optional fields is the normal way to finish.
        if ( _ctag.expired() ) {
            return;
        }

        // A leftover [0] or [1] means the bounds came out of order. For base, [1] 5, [0] 2, the
        // [0] test fails at [1], maximum reads 5, and the trailing [0] lands here and raises
        // Asn1SeqOrderException.
        __t = _b.peekTag();

        if ( __t.equals( (short)0x80, (short)0x20, 0x0 )
            || __t.equals( (short)0x80, (short)0x20, 0x1 ) ) {
            throw new Asn1SeqOrderException();
        }

    }

    /**
     * Returns the total bytes written, including the SEQUENCE header when explicit. Because the
     * buffer fills from the end, maximum is written first and base last, so the output reads base,
     * minimum, maximum.
     */
    public int encode( Asn1BerEncodeBuffer _b, boolean explicit ) throws Asn1Exception
    {
        int _encLen = 0;

        //  Encode optional value of maximum 
        if ( maximum != null ) {
            // maximum must not be negative
            if ( maximum.value < 0 )
                throw new Asn1ConsVioException( errorMessages[1], maximum.value );

            int lenX = maximum.encode( _b, true );
            // lenX covers the inner INTEGER with its own tag; the [1] header is then placed in
            // front of it, and both counts are added to _encLen.
            _encLen += lenX + _b.encodeTagAndLength( (short)0x80, (short)0x20, 0x1, lenX );

        }

        //  Encode optional value of minimum, omitted when it is the default 0
        if (( minimum != null ) && ( !minimum.equals( 0L ))) {
            // minimum must not be negative
            if ( minimum.value < 0 )
                throw new Asn1ConsVioException( errorMessages[0], minimum.value );

            int lenX = minimum.encode( _b, true );
            _encLen += lenX + _b.encodeTagAndLength( (short)0x80, (short)0x20, 0x0, lenX );
        }

        // Encode non-optional value of base 
        if (base != null) {

            _encLen += base.encode( _b, true );
            if(SignPolExtensions.explTag != 0)
                throw new Asn1MissingRequiredException( errorMessages[2] );
        }
        else {
            throw new Asn1MissingRequiredException( errorMessages[2] );
        }

        // With explicit false the caller supplies the outer tag, so only the content length is
        // counted.
        if (explicit)
            _encLen += _b.encodeTagAndLength( Asn1Tag.SEQUENCE, _encLen );

        return _encLen;
    }

    /**
     * Prints the variable name line, then each non-null component one level deeper, with labels
     * taken from errorMessages; an absent maximum prints nothing.
     */
    public void print( PrintStream _out, String _varName, int _level )
    {
        indent( _out, _level );
        _out.println( _varName + errorMessages[5] );

        
        //component base 
        if (base != null) {
            base.print(_out, errorMessages[6], _level+1);
        }

        //component minimum 
        if (minimum != null) {
            minimum.print(_out, errorMessages[3], _level+1);
        }
        //component maximum 
        if (maximum != null) {
            maximum.print(_out, errorMessages[4], _level+1);
        }

        indent( _out, _level );
        _out.println( "" );
    }

    /**
     * Holds the message and label texts used by decode, encode and print, picked by index; it is
     * filled once in the static block below.
     */
    private static final String[] errorMessages;

    static {
        String[] encoded = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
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
                    mask = 37;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal texts share one String object.
        return new String( chars ).intern();
    }
}
