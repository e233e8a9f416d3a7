/*
 * Holds a two-element ASN.1 SEQUENCE, an object identifier followed by an octet string, and
 * converts it to and from BER. Decoding reads the elements in that fixed order, and encoding
 * writes them in reverse because the encode buffer fills from its end. Both reads and writes need
 * both fields set, and both fail whenever branchFlag is nonzero when they start. Labels for
 * printing and for error messages come from a string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ResponseBytes extends Asn1Type {

    /**
     * Both fields start as null, so a caller must set both before encode or it throws.
     */
    public ResponseBytes() {
        init();
    }

    /**
     * decode calls this before reading, so a reused instance never keeps values from an earlier
     * message.
     */
    public void init() {
        responseType = null;
        response = null;
    }

	/**
	 * Neither argument is checked here; a null one only surfaces later, when encode throws a
	 * missing-required error.
	 */
	public ResponseBytes(Asn1ObjectIdentifier responseType,
			Asn1OctetString response) {
		super();
		this.responseType = responseType;
		this.response = response;
	}

	/**
	 * The int array gives the identifier's arc values and the byte array becomes the octet
	 * string's content.
	 */
	public ResponseBytes(int[] responseType,
			byte[] response) {
		super();
		this.responseType =  new Asn1ObjectIdentifier( responseType);
		this.response = new Asn1OctetString(response);
	}

    /**
     * Prints the name line, then each non-null field one indent level deeper, then a closing line
     * at the original indent.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        
        try {
            indent(_out, _level);
            _out.println(_varName + decodedStrings[4]);
            if (responseType != null)
                responseType.print(_out, decodedStrings[6], _level + 1);
            
            if (response != null)
                response.print(_out, decodedStrings[5], _level + 1);
            
            indent(_out, _level);
            _out.println();
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _tlvByteCount) throws Asn1Exception, IOException {
        int _flag;
        int _decodeLength;
        
        _flag = _ocspValues.branchFlag;
        try {
            // When not explicit, the caller has already consumed the SEQUENCE header and passes
            // the content length instead.
            if(_explicit){
                _decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);
            }else{
                _decodeLength = _tlvByteCount;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        
        init();
        
        // The context limits element reads to _decodeLength bytes, which lets expired() report
        // when the content is used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_buf, _decodeLength);
        IntHolder _container = new IntHolder();
        
        try {
            // Universal tag 6 is OBJECT IDENTIFIER; it must come first, and its absence is a
            // missing-required error.
            if (_c.matchElemTag((short)0, (short)0, 6, _container, false)) {
                responseType = new Asn1ObjectIdentifier();
                responseType.decode(_buf, true, _container.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_buf, decodedStrings[3]);
            } else
                throw new Asn1MissingRequiredException(_buf, decodedStrings[3]);
            
            // Universal tag 4 is OCTET STRING, also required and read only after the identifier.
            if (_c.matchElemTag((short)0, (short)0, 4, _container, false)) {
                response = new Asn1OctetString();
                response.decode(_buf, true, _container.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_buf, decodedStrings[2]);
            } else
                throw new Asn1MissingRequiredException(_buf, decodedStrings[2]);
            // With content left over, a further tag 6 or 4 means a repeated element and raises a
            // sequence-order error. Any other tag is left unread and decode simply returns.
            if (_c.expired()) return;
            Asn1Tag _ntag = _buf.peekTag();
            if (! ((_ntag.equals((short)0, (short)0, 6)) || (_ntag.equals((short)0, (short)0, 4)))) return;
            throw new Asn1SeqOrderException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the bytes written. Example: an identifier encoding to 5 bytes and an octet string to
     * 20 bytes give 25; explicit adds a 2-byte SEQUENCE header, so the result is 27.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _flag;
        int _totallen = 0;
        _flag = _ocspValues.branchFlag;
        if (response != null) {
            _totallen += response.encode(_buf, true);
            if (_flag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[1]);
        } else
            throw new Asn1MissingRequiredException(decodedStrings[1]);
        
        if (responseType != null) {
            _totallen += responseType.encode(_buf, true);
            if (_flag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[0]);
        } else
            throw new Asn1MissingRequiredException(decodedStrings[0]);
        
        if (_explicit) {
            _totallen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE,_totallen);
        }
        return _totallen;
    }

    public Asn1ObjectIdentifier responseType;

    public Asn1OctetString response;


    private static final long serialVersionUID = 55L;

    /**
     * Labels used by print and by the missing-required messages, indexed by position.
     */
    private static final String[] decodedStrings;

    // Decodes the string table and registers the runtime key.
    static {
        String strings[] = new String[7];
        String input[] = { "", "", "", "", "", "", "" };
        char result[];
        int chr, end, key;
        int i;
        // Each character is XORed with a key picked by its position mod 5; for example, position 7
        // gives 7 % 5 = 2, which uses 'z'. The results are interned.
        for (i=0; i<input.length; i++) {
            result = input[i].toCharArray();
            end = result.length;
            chr = 0;
            for (; chr < end; chr++) {
                switch (chr % 5) {
                case 0 :
                    key = ')';
                    break;
                case 1 :
                    key = 'a';
                    break;
                case 2 :
                    key = 'z';
                    break;
                case 3 :
                    key = 'S';
                    break;
                default :
                    key = 't';
                    break;
                }
                result[chr] = (char) (result[chr] ^ key);
            }
            strings[i] = new String(result).intern();
        }
        decodedStrings = strings;
        setKey(KeyHolder.ESignatureTypeMap);
    }

}
