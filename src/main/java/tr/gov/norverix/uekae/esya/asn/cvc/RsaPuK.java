/*
 * Encodes and decodes an RSA public key as a BER SEQUENCE wrapped in the constructed application
 * tag 73. The members are oid (universal tag 6, optional), algRef (context [0], optional), modulus
 * (context [1], required) and exponent (context [2], required), each held as raw octets. decode
 * reads the members in that order inside a length-bounded context, then rejects a trailing member
 * tag as out of order. encode writes them in reverse and adds the outer header last, because the
 * runtime's BER encode buffer fills from its end toward its start. Each call reads the static
 * NonSelfDescCVCwithHeader.skipChecks flag.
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

public class RsaPuK extends Asn1Type {

    final private static long serialVersionUID = 55L;

    /**
     * RsaPuK explicit tag value 
     */
    final public static Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);

    /**
     * Optional member whose wire tag is universal 6, the OBJECT IDENTIFIER tag number. It is kept
     * as plain octets, so its content bytes are not interpreted here.
     */
    public Asn1OctetString oid;

    /**
     * Optional member under context-specific primitive tag [0]. encode omits it when null.
     */
    public Asn1OctetString algRef;

    /**
     * Required member under context tag [1]. Both decode and encode throw
     * Asn1MissingRequiredException when it is absent.
     */
    public Asn1OctetString modulus;

    /**
     * Required member under context tag [2]. It is the last member in the sequence, so encode
     * writes it first.
     */
    public Asn1OctetString exponent;

    /**
     * Labels used in exception messages and print output. They are built by the static
     * initializer, and the entries are chosen by index at each use site.
     */
    private static final String[] elementNames;


    /**
     * Default constructor
     */
    public RsaPuK() {
        // With every member null, encode throws until modulus and exponent are set.
        init();
    }

    /**
     * Constructor
     */
    public RsaPuK(Asn1OctetString oid_, Asn1OctetString algRef_, Asn1OctetString modulus_, Asn1OctetString exponent_) {
        // The given objects are stored by reference, so later changes to them are seen by this
        // key.
        oid = oid_;
        algRef = algRef_;
        modulus = modulus_;
        exponent = exponent_;
    }

    /**
     * Constructor
     */
    public RsaPuK(Asn1OctetString modulus_, Asn1OctetString exponent_) {
        // oid and algRef stay null, so encode leaves both optional members out of the output.
        modulus = modulus_;
        exponent = exponent_;
    }

    /**
     * Constructor taking values of primitive type OCTET STRING as parameters
     */
    public RsaPuK(byte[] oid_, byte[] algRef_, byte[] modulus_, byte[] exponent_) {
        // Each array is wrapped in an Asn1OctetString that supplies the member's content bytes.
        oid = new Asn1OctetString(oid_);
        algRef = new Asn1OctetString(algRef_);
        modulus = new Asn1OctetString(modulus_);
        exponent = new Asn1OctetString(exponent_);
    }

    /**
     * Constructor taking values of primitive type OCTET STRING as parameters
     */
    public RsaPuK(byte[] modulus_, byte[] exponent_) {
        modulus = new Asn1OctetString(modulus_);
        exponent = new Asn1OctetString(exponent_);
    }

    /**
     * Initialization Method.
     */
    public void init() {
        oid = null;
        algRef = null;
        modulus = null;
        exponent = null;
    }

    /**
     * Decoding Method.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int elmLen;

        elmLen = 0;

        // The static flag is read once, so the whole decode sees one value even if it changes
        // during the call.
        boolean skipChecks = NonSelfDescCVCwithHeader.skipChecks;

        try {
            // With explicit set, matchTag consumes the [APPLICATION 73] header and returns its
            // content length. Otherwise the caller has already read the header and passes that
            // length in.
            if (explicit)
                elmLen = matchTag(_b, TAG);
            else
                elmLen = implLen;
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        // The length is kept so the end-of-contents marker can be consumed when the outer length
        // was indefinite (-9999).
        final int explen = elmLen;
        // Clearing first means an optional member missing from the input ends up null rather than
        // keeping a value from an earlier decode.
        init();

        // The context limits member reads to elmLen bytes, so matchElemTag stops matching once the
        // contents are used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, elmLen);
        IntHolder lenh = new IntHolder();
        try {

            // If the next tag is not universal 6, nothing is consumed and decoding moves on to
            // algRef. On a match, the final true advances past the tag and stores the member
            // length in lenh.
            if (_c.matchElemTag((short) 0, (short) 0, 6, lenh, true)) {

                // The buffer position before the member decode is recorded, so the bytes actually
                // consumed can be compared with the declared length.
                int ll = _b.getByteCount();

                oid = new Asn1OctetString();
                oid.decode(_b, false, lenh.value);

                int l = _b.getByteCount() - ll;
                try {
                    // For example, a header declaring 3 bytes where the decode consumed 3 passes.
                    // Consuming 2 throws Asn1InvalidLengthException. An indefinite length (-9999)
                    // skips the check.
                    if ((l != lenh.value) && (lenh.value != -9999))
                        throw new Asn1InvalidLengthException();
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }

            // algRef is optional: when context tag [0] is absent it simply stays null.
            if (_c.matchElemTag((short) 128, (short) 0, 0, lenh, true)) {

                int ll = _b.getByteCount();

                algRef = new Asn1OctetString();
                algRef.decode(_b, false, lenh.value);

                int l = _b.getByteCount() - ll;
                try {
                    if ((l != lenh.value) && (lenh.value != -9999))
                        throw new Asn1InvalidLengthException();
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }

            // modulus is required, so a missing context tag [1] ends decoding with an exception
            // naming the element.
            if (_c.matchElemTag((short) 128, (short) 0, 1, lenh, true)) {

                int ll = _b.getByteCount();

                modulus = new Asn1OctetString();
                modulus.decode(_b, false, lenh.value);

                int l = _b.getByteCount() - ll;
                try {
                    if ((l != lenh.value) && (lenh.value != -9999))
                        throw new Asn1InvalidLengthException();
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
            else
                throw new Asn1MissingRequiredException(_b, elementNames[0]);

            try {
                if (skipChecks)
                    throw new Asn1MissingRequiredException(_b, elementNames[0]);

                // exponent under context tag [2] is required and must directly follow modulus.
                if (_c.matchElemTag((short) 128, (short) 0, 2, lenh, true)) {

                    int ll = _b.getByteCount();

                    exponent = new Asn1OctetString();
                    exponent.decode(_b, false, lenh.value);

                    int l = _b.getByteCount() - ll;
                    try {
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
                    // If content bytes remain and the next tag belongs to one of the four members,
                    // that member repeats or is out of order, so Asn1SeqOrderException is thrown.
                    // Any other trailing tag is not rejected here.
                    if (!_c.expired()) {
                        Asn1Tag _t;
                        _t = _b.peekTag();

                        if (_t.equals((short) 0, (short) 0, 6) || _t.equals((short) 128, (short) 0, 0) || _t.equals((short) 128, (short) 0, 1) || _t.equals((short) 128, (short) 0, 2)) {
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

            // An indefinite-length explicit encoding ends with end-of-contents octets, which must
            // be consumed to leave the buffer after this value.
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

        // The flag is read once so every check in this call uses the same value.
        boolean skipChecks = NonSelfDescCVCwithHeader.skipChecks;

        try {

            if (exponent != null) {
                _len = exponent.encode(_b, false);
                // Each step adds the content length plus the size of the tag-and-length header
                // just written. For example, a 3-byte exponent adds 3 bytes of content plus 2
                // header bytes (tag 0x82, length 0x03), giving 5.
                _totallen += _len + _b.encodeTagAndLength((short) 128, (short) 0, 2, _len);
            }
            else
                throw new Asn1MissingRequiredException(elementNames[3]);

            try {
                if (skipChecks)
                    throw new Asn1MissingRequiredException(elementNames[3]);

                if (modulus != null) {
                    _len = modulus.encode(_b, false);
                    _totallen += _len + _b.encodeTagAndLength((short) 128, (short) 0, 1, _len);
                }
                else
                    throw new Asn1MissingRequiredException(elementNames[2]);

                if (skipChecks)
                    throw new Asn1MissingRequiredException(elementNames[2]);

                // Optional members are written only when present, in reverse order: algRef, then
                // oid.
                if (algRef != null) {
                    _len = algRef.encode(_b, false);
                    _totallen += _len + _b.encodeTagAndLength((short) 128, (short) 0, 0, _len);
                }

                if (oid != null) {
                    _len = oid.encode(_b, false);
                    _totallen += _len + _b.encodeTagAndLength((short) 0, (short) 0, 6, _len);
                }
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }

            if (explicit) {
                // The returned length includes the outer header. For example, 140 content bytes
                // need a two-byte tag (73 is above 30) and a long-form length of 0x81 0x8C, giving
                // 144.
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
            // A heading line is printed at _level, then each non-null member one level deeper, in
            // sequence order, skipping null members.
            indent(_out, _level);
            _out.println(_varName + elementNames[6]);

            if (oid != null)
                oid.print(_out, elementNames[7], _level + 1);
        }
        catch (Asn1InvalidLengthException _ex) {
            throw _ex;
        }

        try {
            if (algRef != null)
                algRef.print(_out, elementNames[8], _level + 1);
        }
        catch (Asn1InvalidLengthException _ex) {
            throw _ex;
        }

        try {
            if (modulus != null)
                modulus.print(_out, elementNames[5], _level + 1);
        }
        catch (Asn1InvalidLengthException _ex) {
            throw _ex;
        }

        try {
            if (exponent != null)
                exponent.print(_out, elementNames[4], _level + 1);
        }
        catch (Asn1InvalidLengthException _ex) {
            throw _ex;
        }

        // A closing blank line is printed at the heading's indentation.
        indent(_out, _level);
        _out.println("");
    }

    static {

        // element names are stored XOR-encoded
        String[] arr = {"", "", "", "", "", "", "", "", ""};

        {
            char ch[];
            ch = arr[0].toCharArray();
            // Each character is XORed with one of five key characters chosen by its position
            // modulo 5. The same loop is run on every entry of arr.
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[0] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[1].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[1] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[2].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[2] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[3].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[3] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[4].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[4] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[5].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[5] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[6].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[6] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[7].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[7] = (new String(ch)).intern();
        }

        {
            char ch[];
            ch = arr[8].toCharArray();
            for (int i = 0; i < ch.length; i++)
                ch[i] ^= (i % 5 == 0) ? 'q' : ((i % 5 == 1) ? 17 : ((i % 5 == 2) ? '-' : ((i % 5 == 3) ? '\'' : 'x')));
            arr[8] = (new String(ch)).intern();
        }
        // The field is assigned only after all entries are transformed, so readers never see a
        // partly built array.
        elementNames = arr;


        setKey(KeyMaterial.ESignatureTypeMap);
    }

}
