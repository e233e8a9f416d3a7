/*
 * Converts a two-element ASN.1 SEQUENCE to and from BER: a required algorithm identifier followed
 * by an optional one. decode reads the SEQUENCE header, or takes the length from the caller, and
 * resets both fields through init. It then decodes sigIdentifier and certIdentifier in that order
 * inside a length-bounded context. encode works in the reverse order, because the encode buffer
 * fills from the end: the optional element goes first, then the required one, then the outer
 * header. print walks the same two fields, and all three methods take their names from the static
 * elementLabels table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends Asn1Type {

    /**
     * Required first element: decode throws if the input does not start with a SEQUENCE, and
     * encode throws if this is null.
     */
    public AlgorithmIdentifier sigIdentifier;
    /**
     * Optional second element; null means absent, and encode then writes nothing for it.
     */
    public AlgorithmIdentifier certIdentifier;

    public PreferredSignatureAlgorithm() {
        init();
    }

    /**
     * Constructor for all elements.
     */
    public PreferredSignatureAlgorithm(
            AlgorithmIdentifier sigIdentifier_,
            AlgorithmIdentifier certIdentifier_) {

        sigIdentifier = sigIdentifier_;
        certIdentifier = certIdentifier_;
    }

    /**
     * Constructor for required elements.
     */
    public PreferredSignatureAlgorithm(
            AlgorithmIdentifier sigIdentifier_) {

        sigIdentifier = sigIdentifier_;
    }

    /**
     * Runs in the no-arg constructor and at the start of each decode, so a reused instance starts
     * every decode with both fields cleared.
     */
    public void init() {
        sigIdentifier = null;
        certIdentifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuffer, boolean explicit, int implicitTagLen)
            throws Asn1Exception, IOException {
        int lengthVal;

        /* Choose element size */
        try {
            // With explicit set, matchTag consumes the universal SEQUENCE header and returns its
            // content length; otherwise the caller has already read a tag and passes that length
            // in implicitTagLen.
            lengthVal = (explicit) ? (int) matchTag(_aBuffer, Asn1Tag.SEQUENCE) : implicitTagLen;
        } catch (Asn1Exception e) {
            throw e;
        }

        init();

        // The context limits matchElemTag and expired to the lengthVal content bytes of this
        // SEQUENCE.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_aBuffer, lengthVal);

        IntHolder _lengthHolder = new IntHolder();
        /* Decode child components of this type. */
        try {
            // Class 0 (universal), form bit 32 (constructed) and number 16 make the SEQUENCE
            // header that an AlgorithmIdentifier starts with; the child is decoded with explicit
            // set, so it reads that header itself.
            if (_context.matchElemTag((short)0, (short)32, 16,
                    _lengthHolder, false)) {
                sigIdentifier = new AlgorithmIdentifier();
                sigIdentifier.decode(_aBuffer, true, _lengthHolder.value);
            } else {
                throw new Asn1MissingRequiredException(_aBuffer,
                        elementLabels[0]);
            }
            /* A non-zero runtime mode rejects the decoded element. */
            if (_ocspValues.mode != 0)
                throw new Asn1MissingRequiredException(_aBuffer,
                        elementLabels[0]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Both elements carry the same SEQUENCE tag, so the second one is recognised only by
            // position: any SEQUENCE after sigIdentifier becomes certIdentifier.
            if (_context.matchElemTag((short)0, (short)32, 16,
                    _lengthHolder, false)) {
                certIdentifier = new AlgorithmIdentifier();
                certIdentifier.decode(_aBuffer, true, _lengthHolder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Content left after both elements is checked only for a third SEQUENCE tag; other
        // trailing tags raise no error here.
        if ( _context.expired() == false ) {
            Asn1Tag nextTag = _aBuffer.peekTag();
            /* A known element tag here means the elements are out of order. */
            try {
                if (nextTag.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuffer, boolean explicit)
            throws Asn1Exception {
        int _totalEncodedLen = 0;
        int _lengthVal;

        /* Encode child components. */

        if (certIdentifier != null)
            _totalEncodedLen += certIdentifier.encode(_aBuffer, true);

        if (sigIdentifier != null)
            _totalEncodedLen += sigIdentifier.encode(_aBuffer, true);
        else
            try {
                throw new Asn1MissingRequiredException(elementLabels[4]);
            } catch (Asn1Exception e) {
                throw e;
            }

        /* A non-zero runtime mode rejects the encoded element. */
        if (_ocspValues.mode != 0)
            throw new Asn1MissingRequiredException(elementLabels[4]);

        // The header is written after the contents but lands in front of them. For example, two
        // 13-byte children give 26 content bytes, and a one-byte tag plus a one-byte short-form
        // length bring the total to 28.
        if (explicit) {
            _lengthVal = _totalEncodedLen;
            _lengthVal += _aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    _lengthVal);
            _totalEncodedLen = _lengthVal;
        }

        // Header bytes are counted only when explicit is true, so a caller that applies its own
        // implicit tag adds that header's size itself.
        return _totalEncodedLen;
    }

    /**
     * Names used in missing-element errors (indexes 0 and 4) and in print output (indexes 1 to 3).
     */
    private static final java.lang.String[] elementLabels;

    static {
        String[] labels = new String[5];
        labels[0] = decodeLabel("");
        labels[1] = decodeLabel("");
        labels[2] = decodeLabel("");
        labels[3] = decodeLabel("");
        labels[4] = decodeLabel("");
        elementLabels = labels;
        setKey(KeyHolder.key);
    }

    /* Labels are stored XOR-encoded with a key that repeats every five characters. */
    private static String decodeLabel(String s) {
        // Each character is XORed with a key picked by its index modulo 5. For example, index 5
        // reuses the index-0 key 43, and index 8 uses 8 % 5 = 3, key 4; applying the same pass
        // twice returns the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern hands back the pooled instance, so equal labels share one String object.
        return new String(chars).intern();
    }

    @Override
    public void print(PrintStream _out, java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            // The header line joins the caller's variable name with a label; each present child
            // prints one level deeper, and an absent certIdentifier prints nothing.
            _out.println(_varName + elementLabels[3]);

            if (sigIdentifier != null)
                sigIdentifier.print(_out, elementLabels[1], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (certIdentifier != null)
                certIdentifier.print(_out, elementLabels[2], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;

}
