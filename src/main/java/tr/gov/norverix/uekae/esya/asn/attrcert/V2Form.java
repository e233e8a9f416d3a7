/*
 * Holds three optional parts (a GeneralNames, an IssuerSerial and an ObjectDigestInfo) and
 * converts them to and from BER with the ASN1J runtime. decode reads a SEQUENCE whose elements
 * must come in a fixed order: an untagged SEQUENCE for issuerName, then context tag [0] for
 * baseCertificateID, then context tag [1] for objectDigestInfo. Each element is taken only when
 * its tag is next. encode writes into a buffer that fills from the back, so it emits the fields in
 * reverse order and adds the outer SEQUENCE header last. print writes a header line, then each set
 * field one level deeper, labelled from the static elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * All fields are public and may be null, and null means absent in both directions: encode skips a
 * null field, and decode leaves a field null when its tag is not found.
 */
public class V2Form extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /* Constructor */

    public V2Form () {
        // Starts with all three elements absent, so encoding a fresh instance gives an empty
        // SEQUENCE.
        init ();
    }
    /**
     * Stores the given references as they are; any of them may be null to leave that element out.
     */
    public V2Form (GeneralNames issuerNameArg, IssuerSerial baseCertificateIDArg, ObjectDigestInfo objectDigestInfoArg) {
        issuerName = issuerNameArg;
        baseCertificateID = baseCertificateIDArg;
        objectDigestInfo = objectDigestInfoArg;
    }
    /* Data Values */


    public GeneralNames issuerName;
    public IssuerSerial baseCertificateID;
    public ObjectDigestInfo objectDigestInfo;

    /* Init, Decode, Encode, and Print methods */

    public void init () {
        issuerName = null;
        baseCertificateID = null;
        objectDigestInfo = null;
    }
    @Override
    public void decode (Asn1BerDecodeBuffer _aDBuf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {

        int decodeLen;

        try {
            // With explicit set, the SEQUENCE tag must be next and its length is used; otherwise
            // the caller has already consumed the tag and passes the content length in
            // implicitLen.
            decodeLen = explicit ? matchTag(_aDBuf, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clears the fields so an element missing from this input does not keep a value from an
        // earlier decode into the same object.
        init ();

        // Bounds tag matching to decodeLen bytes of content, so elements are looked for only
        // inside this SEQUENCE.
        Asn1BerDecodeContext _aDCtxt = new Asn1BerDecodeContext (_aDBuf, decodeLen);
        IntHolder _l0 = new IntHolder();

        try {
            // Class 0x00, constructed 0x20, number 16 is the universal SEQUENCE tag. The final
            // false leaves the tag in the buffer, so GeneralNames reads it again as an explicit
            // decode.
            if (_aDCtxt.matchElemTag((short)0x00, (short)0x20, 16, _l0, false)) {
                issuerName = new GeneralNames();
                issuerName.decode(_aDBuf, true, _l0.value);	/* explicit */
            }

        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // Context class 0x80, tag [0]. The final true consumes the tag and stores its content
            // length in _l0, which the implicit decode then uses without a tag of its own.
            if (_aDCtxt.matchElemTag((short)0x80, (short)0x20, 0, _l0, true)) {
                int _aBufLen = _aDBuf.getByteCount();
                baseCertificateID = new IssuerSerial();
                baseCertificateID.decode(_aDBuf, false, _l0.value);	/* implicit */
                // Unless _l0 holds -9999, the element must use exactly the length its tag
                // declared. For example, a [0] declaring 12 bytes that decodes in 10 throws.
                if (_aDBuf.getByteCount()-_aBufLen != _l0.value && _l0.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // Same pattern as the [0] element, for context tag [1].
            if (_aDCtxt.matchElemTag((short)0x80, (short)0x20, 1, _l0, true)) {
                int _aBufLen = _aDBuf.getByteCount();
                objectDigestInfo = new ObjectDigestInfo();
                objectDigestInfo.decode(_aDBuf, false, _l0.value);	/* implicit */
                if (_aDBuf.getByteCount()-_aBufLen != _l0.value && _l0.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

        } catch (Asn1Exception e) {
            throw e;
        }

        // Leftover bytes that start with one of the three element tags mean a misplaced element.
        // For input [1] then [0], the [0] check fails, [1] is consumed, and the remaining [0] is
        // caught here.
        if (!_aDCtxt.expired()) {

            Asn1Tag _t1 = _aDBuf.peekTag();

            try {

                if (
                        _t1.equals((short)0x00, (short)0x20, 16) ||
                                _t1.equals((short)0x80, (short)0x20, 0) ||
                                _t1.equals((short)0x80, (short)0x20, 1)
                ) {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }
    @Override
    public int encode (Asn1BerEncodeBuffer _aEBuf, boolean explicit) throws Asn1Exception {

        int _aLen = 0;

        // The buffer is written back to front, so the last element goes in first. Each implicit
        // element gets its context tag and length wrapped around the size it just wrote.
        if (objectDigestInfo != null) {
            int _aSize = objectDigestInfo.encode(_aEBuf, false); 	/* implicit */
            _aSize += _aEBuf.encodeTagAndLength((short)0x80, (short)0x20, 1, _aSize);
            _aLen += _aSize;
        }


        if (baseCertificateID != null) {
            int _aSize = baseCertificateID.encode(_aEBuf, false); 	/* implicit */
            _aSize += _aEBuf.encodeTagAndLength((short)0x80, (short)0x20, 0, _aSize);
            _aLen += _aSize;
        }


        if (issuerName != null) {
            // GeneralNames writes its own SEQUENCE tag, so no extra header is added here.
            int _aSize = issuerName.encode(_aEBuf, true); 	/* explicit */
            _aLen += _aSize;
        }


        // _aLen now covers all the content. For example, 30 bytes of elements with explicit set
        // adds a one-byte tag and a one-byte short-form length, and 32 is returned.
        if (explicit) {
            _aLen += _aEBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _aLen);
        }

        return _aLen;
    }
    @Override
    public void print (PrintStream _aOut, String _aTag, int _aIndent) {

        try {
            // elementNames[3] labels the whole value; entries 0 to 2 label the fields in
            // declaration order.
            indent (_aOut, _aIndent); _aOut.println (_aTag + elementNames[3]);
            if (issuerName != null)
                issuerName.print (_aOut, elementNames[0], _aIndent+1);
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }

        try {
            if (baseCertificateID != null)
                baseCertificateID.print (_aOut, elementNames[1], _aIndent+1);
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }

        try {
            if (objectDigestInfo != null)
                objectDigestInfo.print (_aOut, elementNames[2], _aIndent+1);
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }


        indent (_aOut, _aIndent); _aOut.println ("");
    }

    /**
     * Four entries filled once in the static block and read only by print.
     */
    private static final String[] elementNames;


    static {
        // Each of the four blocks runs the same loop for its own slot, cycling the key by
        // position, so character 7 is combined with mask[2].
        String[] t = new String[4];
        // each name is stored XOR-masked with a repeating five-value key
        final int[] mask = {42, 104, 89, 3, 12};

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[0]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[1]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[2]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[3]=new String(chars).intern();
        }
        elementNames = t;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
