/*
 * Holds an ASN.1 INTEGER that must lie between 0 and 256, with named constants for terminal kinds
 * from telex (3) to videotex (8). Decoding reads the value through the inherited INTEGER decoder
 * and then checks the range. Encoding checks the range before writing anything, so an out-of-range
 * value is rejected in both directions with a constraint violation. The static block builds the
 * message table that both checks and print use.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;

public class TerminalType extends com.objsys.asn1j.runtime.Asn1Integer {
    private static final long serialVersionUID = (long)55;

    /**
     * These are named values only; the range check accepts any integer from 0 to 256, not just
     * these constants.
     */
    public static final int telex = 3; 
    public static final int teletex = 4; 
    public static final int g3_facsimile = 5; 
    public static final int g4_facsimile = 6; 
    public static final int ia5_terminal = 7; 
    public static final int videotex = 8; 

    //----------------------------------------
    // Constructors
    //----------------------------------------

    public TerminalType () {
        super ();

    }

    public TerminalType (long value_) {
        super (value_);

    }

    //----------------------------------------
    // BER methods
    //----------------------------------------
    
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
                        int len) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        super.decode (buffer, explicit, len);

        
        // The check runs after the inherited decode has consumed the bytes, so on failure the
        // buffer has already moved past the element; a decoded 300 is thrown, while 0 and 256 both
        // pass.
        if ((value < 0) || (value > 256))
          throw new com.objsys.asn1j.runtime.Asn1ConsVioException (errorMessages[1], value);
    }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        
        // The check runs before super.encode, so nothing is written to the buffer for a rejected
        // value.
        if ((value < 0) || (value > 256))
          throw new com.objsys.asn1j.runtime.Asn1ConsVioException (errorMessages[2], value);

        return super.encode (buffer, explicit);
    }

    //----------------------------------------
    // Debug methods
    //----------------------------------------
    
    private static final String[] errorMessages;

    static {
        // the string table is stored XOR-masked with a five-step key
        String[] masked = { "", "", "" };
        // Each entry is unmasked one character at a time, with the key position cycling through
        // pos % 5, and then interned. The resulting order fixes which index decode, encode and
        // print each use.
        String[] strings = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            strings[n] = new String(chars).intern();
        }
        errorMessages = strings;

        setKey (KeyHolder.ESignatureTypeMap);
    }
    
    public void print (java.io.PrintStream _out, String _varName,
                       int _level)
    {
        indent (_out, _level);
        // Prints a single line made of the variable name, a fixed label and the integer's text
        // form.
        _out.println (_varName + errorMessages[0] + toString());
    }

}
