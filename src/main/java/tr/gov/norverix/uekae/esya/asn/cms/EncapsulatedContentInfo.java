/*
 * Reads and writes a BER SEQUENCE holding a required content-type object identifier and optional
 * content, an octet string wrapped in the explicit context tag [0], using asn1j buffers. decode
 * reads the identifier and then the [0] wrapper. It checks the bytes the inner octet string
 * consumed against the wrapper's length, or matches an end-of-contents marker when the length is
 * indefinite. encode writes the content with its [0] header first and the identifier after it,
 * because the buffer fills from the end, then adds the outer SEQUENCE header when explicit is set.
 * print and the missing-field errors take their names from the static labels array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncapsulatedContentInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws Asn1MissingRequiredException when it is null.
     */
    public Asn1ObjectIdentifier eContentType;
    public Asn1OctetString eContent; /* [0] EXPLICIT OCTET STRING OPTIONAL */

    public EncapsulatedContentInfo ()
    {
        init ();
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType)
    {
        this.eContentType = eContentType;
    }

    /**
     * Wraps both arrays in runtime objects, so this form always yields an eContent.
     */
    public EncapsulatedContentInfo(int[] eContentType, byte[] eContent)
    {
        this.eContentType = new Asn1ObjectIdentifier( eContentType );
        this.eContent = new Asn1OctetString(eContent);
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType, Asn1OctetString eContent)
    {
        this.eContentType = eContentType;
        this.eContent = eContent;
    }

    public EncapsulatedContentInfo(int[] eContentType)
    {
        this.eContentType = new Asn1ObjectIdentifier( eContentType );
    }

    public void init () {
        eContentType = null;
        eContent = null;
    }

    public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {

        // matchTag consumes the SEQUENCE tag when explicit is set; otherwise the caller supplies
        // the content length. A value of -9999 marks indefinite length and triggers the EOC match
        // at the end.
        int _bytesDecoded = explicit ? matchTag (_bb, Asn1Tag.SEQUENCE) : implicitLen;
        init ();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_bb, _bytesDecoded);
        IntHolder implicitLength = new IntHolder ();

        /* eContentType */
        if (_bc.matchElemTag
                ((short)0x0, (short)0x0000, 6, implicitLength, false))
        {
            // Universal primitive tag 6 is OBJECT IDENTIFIER. It must come first, or decode fails
            // as a missing required field.
            eContentType = new Asn1ObjectIdentifier();
            eContentType.decode (_bb, true, implicitLength.value);
            if (CMSVersion.enabled)
                throw new Asn1MissingRequiredException (_bb, labels[0]);
        }
        else {
            /* eContentType is a required field. */
            throw new Asn1MissingRequiredException (_bb, labels[0]);
        }

        /* eContent */
        if (_bc.matchElemTag ((short)0x80, (short)0x0020, 0x0000, implicitLength, true)) {
            /* constructed (explicit) tag */
            /* Count the bytes consumed to check them against the declared length. */
            int startByteCount = _bb.getByteCount ();

            // This match uses context class 0x80, constructed, number 0, with its last argument
            // true, so the [0] tag and length are consumed and implicitLength holds the wrapper's
            // content length. The inner decode then reads the OCTET STRING's own tag.
            eContent = new Asn1OctetString();
            eContent.decode (_bb, true, implicitLength.value);

            // Example: a [0] wrapper of length 7 that holds 04 05 and five bytes consumes 7, which
            // matches. Any other count throws Asn1InvalidLengthException, unless the wrapper
            // length is indefinite (-9999).
            int bytesConsumed = (_bb.getByteCount () - startByteCount);
            if (bytesConsumed != implicitLength.value) {
                /* Length has been specified for the sequence. */
                if (implicitLength.value != -9999)
                    throw new Asn1InvalidLengthException ();
            }

            /* indefinite length (-9999) ends with EOC */
            if (implicitLength.value == -9999)
                matchTag (_bb, Asn1Tag.EOC);
        }

        // Trailing bytes that begin with an OBJECT IDENTIFIER or another [0] tag mean the fields
        // came out of order. Any other tag is left unread.
        if (!_bc.expired ()) {
            Asn1Tag _tempTag = _bb.peekTag();
            if (_tempTag.equals((short) 0, (short) 0, 6) ||
                    _tempTag.equals((short) 128, (short) 32, 0))
                throw new Asn1SeqOrderException();
        }

        if (explicit && (_bytesDecoded == -9999))
            /* matchEOC */
            matchTag (_bb, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written, counted from the end of the buffer toward its start.
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception {
        int _lenBytes = 0;
        int _saveBytes;

        /* The fields of sequence are encoded in reverse order. */

        if (eContent != null) {
            /* OPTIONAL component */
            _saveBytes = eContent.encode (_bb, true);
            // _saveBytes is the size of the inner encoding, and the [0] header is written in front
            // of it. Content of 5 bytes gives 04 05 and 5 bytes, which is 7, and the header A0 07
            // brings the element to 9.
            _lenBytes += _saveBytes + _bb.encodeTagAndLength (
                    (short) 128, (short) 32, 0, _saveBytes);
        }

        if (eContentType != null)
            _lenBytes += eContentType.encode (_bb, true);
        else {
            // Thrown after eContent may already be in the buffer.
            throw new Asn1MissingRequiredException (labels[1]);
        }

        if (CMSVersion.enabled)
            throw new Asn1MissingRequiredException (labels[1]);

        // The outer header's length is the sum of both fields, so it can only be written after
        // both.
        if (explicit)
            _lenBytes += _bb.encodeTagAndLength (
                    Asn1Tag.SEQUENCE, _lenBytes);

        return _lenBytes;
    }

    /**
     * Prints the header line, each non-null field one level deeper, and then an indented blank
     * line.
     */
    public void print (PrintStream _ps, String _tag, int _level) {

        indent (_ps, _level);
        _ps.println (_tag + labels[2]);

        if (eContentType != null)
            /* eContentType */
            eContentType.print (_ps, labels[3], _level + 1);

        if (eContent != null)
            /* eContent */
            eContent.print (_ps, labels[4], _level + 1);

        indent (_ps, _level);
        _ps.println ("");
    }

    /**
     * Five entries: decode's missing-type error uses index 0, encode's uses 1, and print uses 2 to
     * 4.
     */
    private static final String[] labels;
    static {
        String[] descrOfEncapsulatedContentInfo = new String[5];
        descrOfEncapsulatedContentInfo[0] = decodeLabel("");
        descrOfEncapsulatedContentInfo[1] = decodeLabel("");
        descrOfEncapsulatedContentInfo[2] = decodeLabel("");
        descrOfEncapsulatedContentInfo[3] = decodeLabel("");
        descrOfEncapsulatedContentInfo[4] = decodeLabel("");
        labels = descrOfEncapsulatedContentInfo;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }

    /* Labels are stored XOR-masked with a repeating five-value key. */
    private static String decodeLabel(String masked) {
        // Same cycle as before with this class's own five masks: index 6 falls on case 1 and is
        // XORed with 64. intern() lets equal labels share one pooled String.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
} /* end of class */
