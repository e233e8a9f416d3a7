/*
 * Encodes and decodes a self-describing card-verifiable certificate as a BER SEQUENCE wrapped in
 * the constructed application tag 33. It holds two required members: certContentTemplate, a
 * CertContentTemplate carrying its own explicit [APPLICATION 78] tag, and signature, raw octets
 * under primitive application tag 55. decode reads the body and then the signature inside a
 * length-bounded context, and rejects a repeated member tag. encode writes the signature first and
 * then the body, adding the outer header last, because the BER encode buffer fills backward. Both
 * methods read the static NonSelfDescCVCwithHeader.skipChecks flag.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE type definition.
 * This type has explicit tag.
 */

public class SelfDescCVC extends Asn1Type {
	
    final private static long serialVersionUID = 55L;

    /**
     * SelfDescCVC explicit tag value 
     */
    final public static Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

    /**
     * Required member. It is encoded and decoded with its own explicit tag, so this class writes
     * no extra header around it.
     */
    public CertContentTemplate certContentTemplate;

    /**
     * Required member under primitive application tag 55. Its content bytes are kept as-is.
     */
    public Asn1OctetString signature;

    /**
     * Labels for exceptions and print output, filled by the static initializer and picked by index
     * at each use.
     */
    private static final String[] elementNames;


    /**
     * Default constructor
     */
    public SelfDescCVC() {
        // Both members start null, so encode throws until they are set.
        init();
    }

    /**
     * Constructor
     */
    public SelfDescCVC(CertContentTemplate certContentTemplate_, Asn1OctetString signature_) {
        // Both arguments are stored by reference, without wrapping.
        certContentTemplate = certContentTemplate_;
        signature = signature_;
    }

    /**
     * Constructor taking value of primitive type OCTET STRING (SelfDescCVC.signature) as parameter
     */
    public SelfDescCVC(CertContentTemplate certContentTemplate_, byte[] signature_) {
        // The signature bytes are wrapped in an Asn1OctetString. The template is stored by
        // reference.
        certContentTemplate = certContentTemplate_;
        signature = new Asn1OctetString(signature_);
    }

    /**
     * Initialization Method.
     */
    public void init() {
        certContentTemplate = null;
        signature = null;
    }

    /**
     * Decoding Method.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int elmLen;

        elmLen = 0;

        // The flag is read once per call.
        boolean skipChecks = NonSelfDescCVCwithHeader.skipChecks;

        try {
            // With explicit set, the [APPLICATION 33] header is consumed here. Otherwise the
            // caller passes the content length it already read.
            if (explicit)
                elmLen = matchTag(_b, TAG);
            else
                elmLen = implLen;
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        final int explen = elmLen;
        // Clearing first ensures a failed or partial decode leaves no members from an earlier
        // value.
        init();

        // Member reads are bounded by elmLen, so matches stop at the end of this value's contents.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, elmLen);
        IntHolder lenh = new IntHolder();
        try {

            // Advance is false, so the tag stays in the buffer. The nested decode is called with
            // explicit true, so it reads that tag itself.
            if (_c.matchElemTag((short) 64, (short) 32, 78, lenh, false)) {

                certContentTemplate = new CertContentTemplate();
                certContentTemplate.decode(_b, true, lenh.value);
            }
            else
                throw new Asn1MissingRequiredException(_b, elementNames[0]);

            try {
                if (skipChecks)
                    throw new Asn1MissingRequiredException(_b, elementNames[0]);

                // The signature must follow the body. Here advance is true, so the tag is consumed
                // and its length stored in lenh.
                if (_c.matchElemTag((short) 64, (short) 0, 55, lenh, true)) {

                    int ll = _b.getByteCount();

                    signature = new Asn1OctetString();
                    signature.decode(_b, false, lenh.value);

                    int l = _b.getByteCount() - ll;
                    try {
                        // For example, a declared length of 64 where the decode consumed 64
                        // passes. Any other count throws, unless the length was indefinite
                        // (-9999).
                        if ((l != lenh.value) && (lenh.value != -9999))
                            throw new Asn1InvalidLengthException();
                    }
                    catch (Asn1Exception _ex) {
                        throw _ex;
                    }
                }
                else
                    throw new Asn1MissingRequiredException(_b, elementNames[1]);

                if (skipChecks)
                    throw new Asn1MissingRequiredException(_b, elementNames[1]);

                try {
                    // Remaining bytes that start with either member's tag mean a repeated or
                    // misplaced member, so Asn1SeqOrderException is thrown. Other trailing tags
                    // are left alone.
                    if (!_c.expired()) {
                        Asn1Tag _t;
                        _t = _b.peekTag();

                        if (_t.equals((short) 64, (short) 32, 78) || _t.equals((short) 64, (short) 0, 55)) {
                            throw new Asn1SeqOrderException();
                        }
                    }
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }

            // An indefinite outer length ends with end-of-contents octets, which are consumed
            // here.
            if (explicit && explen == -9999)
                matchTag(_b, Asn1Tag.EOC);

        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * Encoding Method.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _len = 0;
        int _totallen = 0;

        boolean skipChecks = NonSelfDescCVCwithHeader.skipChecks;
        try {

            if (signature != null) {
                _len = signature.encode(_b, false);
                // A 64-byte signature adds 64 content bytes plus a two-byte tag (55 is above 30)
                // and a one-byte length 0x40, giving 67.
                _totallen += _len + _b.encodeTagAndLength((short) 64, (short) 0, 55, _len);
            }
            else
                throw new Asn1MissingRequiredException(elementNames[3]);

            try {
                if (skipChecks)
                    throw new Asn1MissingRequiredException(elementNames[3]);

                if (certContentTemplate != null) {
                    // With explicit true, the returned count already includes the template's own
                    // tag and length, so only _len is added.
                    _len = certContentTemplate.encode(_b, true);
                    _totallen += _len;
                }
                else
                    throw new Asn1MissingRequiredException(elementNames[2]);

                if (skipChecks)
                    throw new Asn1MissingRequiredException(elementNames[2]);
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }

            if (explicit) {
                // The outer [APPLICATION 33] header is added around everything written so far, and
                // its size is included in the returned total.
                _totallen = _totallen + _b.encodeTagAndLength(TAG, _totallen);
            }

            return _totallen;

        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * Print Method.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            // A heading line is printed at _level, then each non-null member one level deeper.
            indent(_out, _level);
            _out.println(_varName + elementNames[6]);

            if (certContentTemplate != null)
                certContentTemplate.print(_out, elementNames[4], _level + 1);
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (signature != null)
                signature.print(_out, elementNames[5], _level + 1);
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        // A closing blank line is printed at the heading's indentation.
        indent(_out, _level);
        _out.println("");
    }

    static {

        // element names are stored XOR-encoded
        String[] arr = {"", "", "", "", "", "", ""};

        {
            char ch[];
            ch = arr[0].toCharArray();
            // Each character is XORed with one of five key characters chosen by its position
            // modulo 5. The same loop is applied to every entry.
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[0] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[1].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[1] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[2].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[2] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[3].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[3] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[4].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[4] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[5].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[5] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[6].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'o' : ((i % 5 == 1) ? 'T' : ((i % 5 == 2) ? 'b' : ((i % 5 == 3) ? '-' : 'Z')));
            arr[6] = (new String(ch)).intern();
        }
        // The field is published only after every entry is transformed.
        elementNames = arr;


        setKey(KeyMaterial.ESignatureTypeMap);
    }

}
