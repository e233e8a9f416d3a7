/*
 * Holds a PKCS #12 certificate bag and converts it to and from BER. The bag is a two-element ASN.1
 * SEQUENCE: an object identifier naming the certificate type, then an open-type value wrapped in
 * an explicit context tag [0]. decode clears the two public fields and refills them from a buffer.
 * encode writes them back in reverse order into a buffer that grows from the end, and print dumps
 * them as an indented tree. Both elements are required, and a static block fills the message
 * strings used as labels and error texts.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKCS #12 CRLBag type definition.
 */
public class CRLBag extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required type identifier; a bag without it can neither be encoded nor decoded.
     */
    public Asn1ObjectIdentifier crlId;
    /**
     * Required content, kept as raw open-type data and carried inside the [0] wrapper.
     */
    public Asn1OpenType crltValue;

    public CRLBag ()
    {
        // Leaves both fields null, so they must be assigned before encode is called.
        init ();
    }

    public CRLBag (
        Asn1ObjectIdentifier crlId_,
        Asn1OpenType crltValue_)
    {
        crlId = crlId_;
        crltValue = crltValue_;
    }

    public CRLBag (
        int[] crlId_,
        Asn1OpenType crltValue_)
    {
        // Builds the identifier from its arc numbers, one int per arc.
        crlId = new Asn1ObjectIdentifier (crlId_);
        crltValue = crltValue_;
    }

    public void init ()
    {
        crlId = null;
        crltValue = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
        throws Asn1Exception, IOException
    {
        int                     seqLen;
        Asn1BerDecodeContext    _c;
        IntHolder               _i = new IntHolder ();
        boolean                 _eoc;

        // With an expected tag, matchTag consumes the SEQUENCE tag and returns its length;
        // otherwise the caller-supplied length describes an untagged body.
        seqLen = _expTag?  (seqLen = matchTag (_b, Asn1Tag.SEQUENCE)): _expLen;

        // Clearing first means no value from an earlier decode survives if this one throws
        // partway.
        init ();
        _c = new Asn1BerDecodeContext (_b, seqLen);

        // Universal tag 6 is OBJECT IDENTIFIER, and it must be the first element of the sequence.
        if (_c.matchElemTag ((short)0, (short)0, 6, _i, false)) {
            crlId = new Asn1ObjectIdentifier ();
            crlId.decode (_b, true, _i.value);
        } else {
            throw new Asn1MissingRequiredException (_b, messages[3]);
        }

        // The value must sit in a constructed, context-specific [0] wrapper (class 128, form 32).
        if (_c.matchElemTag ((short)128, (short)32, 0, _i, true)) {
            crltValue = new Asn1OpenType ();
            crltValue.decode (_b, true, 0);
            // A length of -0x270f means the wrapper is closed by an end-of-contents marker, which
            // is consumed here so the buffer stays in step.
            if (_i.value == -0x270f) {
                matchTag (_b, Asn1Tag.EOC);
            }
        } else {
            throw new Asn1MissingRequiredException (_b);
        }
        // Another OBJECT IDENTIFIER after both elements signals elements out of order and is
        // rejected; other trailing tags are not checked here.
        if (!_c.expired()) {
            Asn1Tag _t = _b.peekTag ();
            if (_t.equals ((short)0, (short)0, 6)) throw new Asn1SeqOrderException ();
        }
        // Only a SEQUENCE whose tag this method matched itself can need its closing
        // end-of-contents marker read here.
        _eoc = _expTag && seqLen == -0x270f;
        if (_eoc) matchTag (_b, Asn1Tag.EOC);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean _tag)
        throws Asn1Exception
    {
        int                  _encLen = 0;
        int                  _saveLen;

        // The buffer is written from its end backwards, so the last element goes in first. For
        // example, a 20-byte value gains a 2-byte [0] header to reach 22, an 11-byte identifier
        // brings the total to 33, and the SEQUENCE header makes 35.
        if (crltValue != null) {
            _saveLen = crltValue.encode (_b, true);

             _saveLen += _b.encodeTagAndLength ((short)128, (short)32, 0,
                _saveLen);
             _encLen += _saveLen;
        } else {
            throw new Asn1MissingRequiredException (messages[5]);
        }

        if (crlId != null) {
            _saveLen = crlId.encode (_b, true);
             _encLen += _saveLen;
        } else {
            throw new Asn1MissingRequiredException (messages[4]);
        }

        // With _tag false the SEQUENCE header is left out, so a caller can apply its own tag.
        if (_tag) {
            _saveLen = _encLen;
            _encLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
                _saveLen);

        }
        return _encLen;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        // Prints a header line, then each present field one level deeper; null fields are skipped.
        indent (_out, _level); _out.println (_varName + messages[0]);
        if (crlId != null) {
            crlId.print (_out, messages[1], _level + 1);
        }

        if (crltValue != null) {
            crltValue.print (_out, messages[2], _level + 1);
        }

        indent (_out, _level); _out.println ("");
    }
    /**
     * Labels and exception texts shared by print, decode and encode, filled once by the static
     * block below.
     */
    private static final String[] messages = new String[6];
    static {
        // Message strings are stored XOR-masked with a repeating five-value key
        String[] masked = { "", "", "", "", "", "" };
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Each character takes the key value at its position modulo 5.
                switch (i % 5) {
                    case 0: mask = 21; break;
                    case 1: mask = 56; break;
                    case 2: mask = 82; break;
                    case 3: mask = 67; break;
                    default: mask = 10; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            messages[n] = new String(chars).intern();
        }
        setKey (KeyHolder.ESignatureTypeMap);
    }
}
