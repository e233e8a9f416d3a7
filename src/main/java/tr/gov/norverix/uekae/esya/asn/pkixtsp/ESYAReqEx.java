/*
 * Holds a SEQUENCE of five required fields (an integer user id, a salt octet string, an integer
 * iteration count, an IV octet string and an encrypted message imprint octet string) and converts
 * it between Java objects and BER bytes through the Asn1 runtime. decode reads the fields forward
 * in schema order. encode writes them last to first and then prefixes the SEQUENCE tag and length.
 * print dumps them indented. Both codec methods read a static flag on MessageImprint at entry, and
 * decode may change it at the end, so that state is shared across all instances. Labels for errors
 * and printing come from a table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ESYAReqEx extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	public Asn1Integer userid;
    public Asn1OctetString salt;
    public Asn1Integer iterationCount;
    public Asn1OctetString iv;
    public Asn1OctetString encryptedMessageImprint;

    /**
     * Labels used in error messages and print output, filled only by the static block; decode,
     * encode and print each index it at their own fixed positions.
     */
    private static final String[] elementNames;


    /**
     * Leaves every field null; decode fills them, and encode throws until all five are set.
     */
    public ESYAReqEx() {
        init();
    }

    public ESYAReqEx(
            Asn1Integer userid,
            Asn1OctetString salt,
            Asn1Integer iterationCount,
            Asn1OctetString iv,
            Asn1OctetString encryptedMessageImprint
    ) {
        this.userid = userid;
        this.salt = salt;
        this.iterationCount = iterationCount;
        this.iv = iv;
        this.encryptedMessageImprint = encryptedMessageImprint;
    }

    /**
     * Wraps primitive values in runtime objects; the byte arrays go straight to the
     * Asn1OctetString constructors.
     */
    public ESYAReqEx(
            long value_userid,
            byte[] value_salt,
            long value_iterationCount,
            byte[] value_iv,
            byte[] value_encryptedMessageImprint
    ) {
        this.userid = new Asn1Integer(value_userid);
        this.salt = new Asn1OctetString(value_salt);
        this.iterationCount = new Asn1Integer(value_iterationCount);
        this.iv = new Asn1OctetString(value_iv);
        this.encryptedMessageImprint = new Asn1OctetString(value_encryptedMessageImprint);
    }

    /**
     * Called at the start of decode so a reused instance cannot keep a field from an earlier
     * decode when that element is absent this time.
     */
    public void init() {
        userid = null;
        salt = null;
        iterationCount = null;
        iv = null;
        encryptedMessageImprint = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf,
                       boolean explicit,
                       int expTaglen) throws Asn1Exception, IOException {

        // Read once, so every check in this call sees the same value even though the end of decode
        // may change the static field.
        boolean controlFlag = MessageImprint.controlFlag;
        int seqLen = -1;

        // With explicit tagging the SEQUENCE tag and length are read here and seqLen becomes the
        // content length; otherwise the caller has already consumed the tag and passes the length
        // in expTaglen.
        if (explicit) {
            try {
                seqLen = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            seqLen = expTaglen;
        }

        init();
        // The context limits element matching to seqLen bytes, so fields of an enclosing structure
        // are not consumed.
        Asn1BerDecodeContext _decodeCtxt = new Asn1BerDecodeContext(_decodeBuf, seqLen);
        IntHolder lenHolder = new IntHolder();

        // Tag class 0, form 0, number 2 is universal INTEGER; if the next tag differs,
        // matchElemTag returns false, userid stays null and the check below throws.
        if( _decodeCtxt.matchElemTag( (short) 0, (short) 0, 2, lenHolder, false ) ){
            userid = new Asn1Integer();
            userid.decode( _decodeBuf, true, lenHolder.value );
        }
        // Each required field throws if it was absent, and also whenever the flag captured at
        // entry is set.
        if (userid == null || controlFlag) {
            throw new Asn1MissingRequiredException(_decodeBuf, elementNames[6]);
        }

        // Number 4 is universal OCTET STRING; salt must directly follow userid because fields are
        // matched strictly in order.
        if( _decodeCtxt.matchElemTag( (short) 0, (short) 0, 4, lenHolder, false ) ){
            salt = new Asn1OctetString();
            salt.decode( _decodeBuf, true, lenHolder.value );
        }
        if (salt == null || controlFlag) {
            throw new Asn1MissingRequiredException(_decodeBuf, elementNames[7]);
        }

        if( _decodeCtxt.matchElemTag( (short) 0, (short) 0, 2, lenHolder, false ) ){
            iterationCount = new Asn1Integer();
            iterationCount.decode( _decodeBuf, true, lenHolder.value );
        }
        if (iterationCount == null || controlFlag) {
            throw new Asn1MissingRequiredException(_decodeBuf, elementNames[8]);
        }

        if( _decodeCtxt.matchElemTag( (short) 0, (short) 0, 4, lenHolder, false ) ){
            iv = new Asn1OctetString();
            iv.decode( _decodeBuf, true, lenHolder.value );
        }
        if (iv == null || controlFlag) {
            throw new Asn1MissingRequiredException(_decodeBuf, elementNames[10]);
        }

        if( _decodeCtxt.matchElemTag( (short) 0, (short) 0, 4, lenHolder, false ) ){
            encryptedMessageImprint = new Asn1OctetString();
            encryptedMessageImprint.decode( _decodeBuf, true, lenHolder.value );
        }
        if (encryptedMessageImprint == null || controlFlag) {
            throw new Asn1MissingRequiredException(_decodeBuf, elementNames[9]);
        }


        //
        // still unprocessed elements ?
        //
        if (!_decodeCtxt.expired()) {
            // Leftover content raises an order error only when its next tag is INTEGER or OCTET
            // STRING, meaning an extra field of a known kind; other tags raise nothing here.
            Asn1Tag _nxtTag = _decodeBuf.peekTag();
            if (_nxtTag.equals((short) 0, (short) 0, 2) || _nxtTag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        // When the flag on BaseASNWrapper is set, a decode that got this far stores the negation
        // of the value read at entry.
        if (BaseASNWrapper.controlFlag) {
            MessageImprint.controlFlag = !controlFlag;
        }

    }


    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf,
                      boolean explicit) throws Asn1Exception {

        // Same entry snapshot as in decode; encode itself never changes the flag.
        boolean controlFlag = MessageImprint.controlFlag;
        int _bytes = 0;
        // Fields are encoded in reverse order because the tag and length are added after the
        // content; each encoding's byte count is summed into _bytes so the SEQUENCE length is
        // known.
        if (encryptedMessageImprint != null) {
            _bytes += encryptedMessageImprint.encode( _encodeBuf, true );
        }
        if (encryptedMessageImprint == null || controlFlag) {
            throw new Asn1MissingRequiredException(elementNames[15]);
        }

        if (iv != null) {
            _bytes += iv.encode( _encodeBuf, true );
        }
        if (iv == null || controlFlag) {
            throw new Asn1MissingRequiredException(elementNames[11]);
        }

        if (iterationCount != null) {
            _bytes += iterationCount.encode( _encodeBuf, true );
        }
        if (iterationCount == null || controlFlag) {
            throw new Asn1MissingRequiredException(elementNames[13]);
        }

        if (salt != null) {
            _bytes += salt.encode( _encodeBuf, true );
        }
        if (salt == null || controlFlag) {
            throw new Asn1MissingRequiredException(elementNames[12]);
        }

        if (userid != null) {
            _bytes += userid.encode( _encodeBuf, true );
        }
        if (userid == null || controlFlag) {
            throw new Asn1MissingRequiredException(elementNames[14]);
        }



        // Example: if the five fields encode to 40 bytes, encodeTagAndLength adds tag 0x30 and a
        // one-byte length of 40, so the method returns 42; with explicit false only the 40 content
        // bytes are counted and the caller writes the tag.
        if (explicit) {
            _bytes += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }

        return _bytes;
    }


    @Override
    public void print(PrintStream _ps, String _varName, int _level) {

        // Header line is the variable name plus a label; each non-null field then prints one level
        // deeper, and absent fields are skipped without notice.
        indent(_ps, _level);
        _ps.println( _varName + elementNames[2]);

        if (userid != null) {
            userid.print(_ps, elementNames[1], _level + 1);
        }


        if (salt != null) {
            salt.print(_ps, elementNames[3], _level + 1);
        }


        if (iterationCount != null) {
            iterationCount.print(_ps, elementNames[0], _level + 1);
        }


        if (iv != null) {
            iv.print(_ps, elementNames[5], _level + 1);
        }


        if (encryptedMessageImprint != null) {
            encryptedMessageImprint.print(_ps, elementNames[4], _level + 1);
        }


        // Closes the block with an indented empty line at the header's level.
        indent(_ps, _level);
        _ps.println("");

    }

    // Reverses the positional XOR applied to the stored string table.
    private static String decodeName(String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5 (index 7
        // gives 7 % 5 = 2, so mask 103); intern makes equal labels share one String instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        // The table is decoded in place once at class load, before any instance exists, and only
        // then published to elementNames.
        String[] names = {
                "", "", "", "",
                "", "", "", "",
                "", "", "", "",
                "", "", "", ""
        };
        for (int index = 0; index < names.length; index++) {
            names[index] = decodeName(names[index]);
        }
        elementNames = names;
        // setKey is called with KeyHolder.ESignatureTypeMap once, when the class loads.
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
