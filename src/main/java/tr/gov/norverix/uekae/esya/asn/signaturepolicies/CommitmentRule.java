/*
 * Represents one commitment rule as an ASN.1 SEQUENCE and converts it to and from BER using the
 * runtime's buffers. The first field is required and has a universal SEQUENCE tag; the six others
 * are optional and wrapped in context-specific constructed tags [0] to [5]. decode reads the
 * fields in tag order and rejects a known tag that reappears later. encode writes the fields from
 * last to first and returns the total byte count. A static block builds the name table that
 * decode, encode and print use for labels and exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentRule extends Asn1Type {

    /**
     * The one required field: decode throws if it is absent, and so does encode if it is null.
     */
    public SelectedCommitmentTypes selCommitmentTypes;

    /**
     * Optional, carried under tag [0]; null means absent and is skipped by encode and print.
     */
    public SignerAndVerifierRules signerAndVeriferRules;

    /**
     * Optional, carried under tag [1].
     */
    public SigningCertTrustCondition signingCertTrustCondition;

    /**
     * Optional, carried under tag [2].
     */
    public TimestampTrustCondition timeStampTrustCondition;

    /**
     * Optional, carried under tag [3].
     */
    public AttributeTrustCondition attributeTrustCondition;

    /**
     * Optional, carried under tag [4].
     */
    public AlgorithmConstraintSet algorithmConstraintSet;

    /**
     * Optional, carried under tag [5].
     */
    public SignPolExtensions signPolExtensions;

    public CommitmentRule() {
        // Starts with every field null, so encode throws until the required field is set.
        init();
    }

    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes_,
                          SignerAndVerifierRules signerAndVeriferRules_,
                          SigningCertTrustCondition signingCertTrustCondition_,
                          TimestampTrustCondition timeStampTrustCondition_,
                          AttributeTrustCondition attributeTrustCondition_,
                          AlgorithmConstraintSet algorithmConstraintSet_,
                          SignPolExtensions signPolExtensions_) {

        // Stores the arguments as given; any optional one may be null to leave it out of the
        // encoding.
        this.selCommitmentTypes = selCommitmentTypes_;
        this.signerAndVeriferRules = signerAndVeriferRules_;
        this.signingCertTrustCondition = signingCertTrustCondition_;
        this.timeStampTrustCondition = timeStampTrustCondition_;
        this.attributeTrustCondition = attributeTrustCondition_;
        this.algorithmConstraintSet = algorithmConstraintSet_;
        this.signPolExtensions = signPolExtensions_;
    }

    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes_) {
        // Sets only the required field; the six optional fields keep the Java default of null.
        this.selCommitmentTypes = selCommitmentTypes_;
    }

    public void init() {
        // Clearing every field lets one object be reused, so a field that a new input leaves out
        // does not keep a value from an earlier decode.
        this.selCommitmentTypes = null;
        this.signerAndVeriferRules = null;
        this.signingCertTrustCondition = null;
        this.timeStampTrustCondition = null;
        this.attributeTrustCondition = null;
        this.algorithmConstraintSet = null;
        this.signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bDecoder,
                       boolean explicit, int _len)
            throws Asn1Exception, IOException {
        // When explicit, matchTag consumes the outer SEQUENCE tag and returns its content length;
        // otherwise the caller has already read the tag and passes that length in.
        int implicitLength = _len;
        if (explicit)
            implicitLength = matchTag(_bDecoder, Asn1Tag.SEQUENCE);

        init();

        // The context bounds every later tag match to implicitLength bytes, so fields can't be
        // read past the end of this SEQUENCE.
        Asn1BerDecodeContext _bContext = new Asn1BerDecodeContext(_bDecoder, implicitLength);

        IntHolder elemLen = new IntHolder();

        // Class 0, form 32 and id 16 together are the universal constructed SEQUENCE tag that the
        // required field must start with.
        if (_bContext.matchElemTag((short) 0,
                (short) 32,
                16,
                elemLen, false)) {

            selCommitmentTypes = new SelectedCommitmentTypes();
            // Passing true makes the child read its own SEQUENCE tag, which matchElemTag only
            // examined.
            selCommitmentTypes.decode(_bDecoder, true, elemLen.value);

        } else {
            // Without the required first field the input is rejected before any optional field is
            // looked at.
            throw new Asn1MissingRequiredException(_bDecoder, elementNames[0]);
        }


        // Class 128 is context-specific and form 32 is constructed, so [0] wraps the child, which
        // carries its own inner tag.
        if (_bContext.matchElemTag((short) 128,
                (short) 32, 0, elemLen, true)) {

            // Counting bytes around the child decode checks that the child used exactly the length
            // declared by the [0] wrapper.
            int startCount = _bDecoder.getByteCount();
            signerAndVeriferRules = new SignerAndVerifierRules();
            signerAndVeriferRules.decode(_bDecoder, true, elemLen.value);

            int bytesDecoded = _bDecoder.getByteCount() - startCount;
            // A mismatch throws unless elemLen is -9999; for example, a [0] length of 20 with 18
            // bytes read by the child throws.
            if ((bytesDecoded != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }


        // Same pattern as [0]: an explicit wrapper [1], child decode, then a check that the byte
        // count matches.
        if (_bContext.matchElemTag((short) 128,
                (short) 32, 1, elemLen, true)) {

            int startCount = _bDecoder.getByteCount();
            signingCertTrustCondition = new SigningCertTrustCondition();
            signingCertTrustCondition.decode(_bDecoder, true, elemLen.value);

            int bytesDecoded = _bDecoder.getByteCount() - startCount;
            if ((bytesDecoded != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }


        // Tag [2] is optional; when it is missing the field stays null from init.
        if (_bContext.matchElemTag((short) 128,
                (short) 32, 2, elemLen, true)) {

            int startCount = _bDecoder.getByteCount();
            timeStampTrustCondition = new TimestampTrustCondition();
            timeStampTrustCondition.decode(_bDecoder, true, elemLen.value);

            int bytesDecoded = _bDecoder.getByteCount() - startCount;
            if ((bytesDecoded != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }


        // Tag [3], handled like the others.
        if (_bContext.matchElemTag((short) 128,
                (short) 32, 3, elemLen, true)) {

            int startCount = _bDecoder.getByteCount();
            attributeTrustCondition = new AttributeTrustCondition();
            attributeTrustCondition.decode(_bDecoder, true, elemLen.value);

            int bytesDecoded = _bDecoder.getByteCount() - startCount;
            if ((bytesDecoded != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }


        // Tag [4], handled like the others.
        if (_bContext.matchElemTag((short) 128,
                (short) 32, 4, elemLen, true)) {

            int startCount = _bDecoder.getByteCount();
            algorithmConstraintSet = new AlgorithmConstraintSet();
            algorithmConstraintSet.decode(_bDecoder, true, elemLen.value);

            int bytesDecoded = _bDecoder.getByteCount() - startCount;
            if ((bytesDecoded != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }


        // Tag [5] is the last known field; anything after it is examined below.
        if (_bContext.matchElemTag((short) 128,
                (short) 32, 5, elemLen, true)) {

            int startCount = _bDecoder.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_bDecoder, true, elemLen.value);

            int bytesDecoded = _bDecoder.getByteCount() - startCount;
            if ((bytesDecoded != elemLen.value) && (elemLen.value != -9999))
                throw new Asn1InvalidLengthException();

        }


        // Bytes left inside the SEQUENCE are only examined, never decoded.
        if (!_bContext.expired()) {

            // peekTag looks at the next tag without consuming it.
            Asn1Tag _bTag = _bDecoder.peekTag();

            // a known element appearing again here is out of order
            if (_bTag.equals((short) 0, (short) 32, 16) ||
                    _bTag.equals((short) 128, (short) 32, 0) ||
                    _bTag.equals((short) 128, (short) 32, 1) ||
                    _bTag.equals((short) 128, (short) 32, 2) ||
                    _bTag.equals((short) 128, (short) 32, 3) ||
                    _bTag.equals((short) 128, (short) 32, 4) ||
                    _bTag.equals((short) 128, (short) 32, 5))

                throw new Asn1SeqOrderException();

            // Any other leftover tag is left unread and decode returns normally.
            return;
        }
        return;

    } // decode


    @Override
    public int encode(Asn1BerEncodeBuffer _bEncoder, boolean explicit)
            throws Asn1Exception {

        // Accumulates every byte written, content plus tags and lengths, so the outer SEQUENCE
        // header can state the total.
        int _bytesEncoded = 0;
        int len;

        // Each value is written before its tag and length, and fields run from last to first, so
        // the buffer builds the output back to front.
        if (this.signPolExtensions != null) {
            len = signPolExtensions.encode(_bEncoder, true);
            // The [5] header gets the child's full length; if the child writes 10 bytes and the
            // header takes 2, the total grows by 12.
            _bytesEncoded += len + _bEncoder.encodeTagAndLength((short) 128, (short) 32, 5, len);
        }

        if (this.algorithmConstraintSet != null) {
            len = algorithmConstraintSet.encode(_bEncoder, true);
            _bytesEncoded += len + _bEncoder.encodeTagAndLength((short) 128, (short) 32, 4, len);
        }

        if (this.attributeTrustCondition != null) {
            len = attributeTrustCondition.encode(_bEncoder, true);
            _bytesEncoded += len + _bEncoder.encodeTagAndLength((short) 128, (short) 32, 3, len);
        }

        if (this.timeStampTrustCondition != null) {
            len = timeStampTrustCondition.encode(_bEncoder, true);
            _bytesEncoded += len + _bEncoder.encodeTagAndLength((short) 128, (short) 32, 2, len);
        }

        if (this.signingCertTrustCondition != null) {
            len = signingCertTrustCondition.encode(_bEncoder, true);
            _bytesEncoded += len + _bEncoder.encodeTagAndLength((short) 128, (short) 32, 1, len);
        }

        if (this.signerAndVeriferRules != null) {
            len = signerAndVeriferRules.encode(_bEncoder, true);
            _bytesEncoded += len + _bEncoder.encodeTagAndLength((short) 128, (short) 32, 0, len);
        }

        // The required field goes last in write order and so ends up first in the output; it
        // writes its own tag and gets no context wrapper.
        if (this.selCommitmentTypes != null)
            _bytesEncoded += selCommitmentTypes.encode(_bEncoder, true);

        else
            throw new Asn1MissingRequiredException(elementNames[1]);


        // Only an explicit call adds the outer SEQUENCE header, sized to everything written so
        // far.
        if (explicit)
            _bytesEncoded += _bEncoder.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);

        // The returned count includes the outer header when explicit is true.
        return _bytesEncoded;

    } // encode


    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints a header line, then each non-null field indented one level deeper, then a closing
        // blank line.
        indent(_out, _level);
        _out.println(_varName + elementNames[2]);
        try {
            // Null fields are skipped, so a partly filled object prints without a missing-field
            // error from this method.
            if (selCommitmentTypes != null)
                selCommitmentTypes.print(_out, elementNames[5], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            // The caught exception is rethrown unchanged, so it still reaches the caller.
            throw _ex;
        }


        try {
            if (signerAndVeriferRules != null)
                signerAndVeriferRules.print(_out, elementNames[7], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }


        try {
            if (signingCertTrustCondition != null)
                signingCertTrustCondition.print(_out, elementNames[4], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }


        try {
            if (timeStampTrustCondition != null)
                timeStampTrustCondition.print(_out, elementNames[6], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }


        try {
            if (attributeTrustCondition != null)
                attributeTrustCondition.print(_out, elementNames[3], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }


        try {
            if (algorithmConstraintSet != null)
                algorithmConstraintSet.print(_out, elementNames[9], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }


        try {
            if (signPolExtensions != null)
                signPolExtensions.print(_out, elementNames[8], _level + 1);

        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }


        // Indents and prints a blank line to close this object's block in the output.
        indent(_out, _level);
        _out.println("");

    } // print


    /**
     * Label table indexed by position, filled once by the static block below.
     */
    private static final String[] elementNames;

    private static final long serialVersionUID = 55L;

    static {
        // Each entry is transformed text that the loop below turns back into a label.
        String[] encodedNames = {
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
        // Output array of the same length, so decoded names keep the indices used throughout the
        // class.
        String[] decodedNames = new String[encodedNames.length];
        for (int nameIndex = 0; nameIndex < encodedNames.length; nameIndex++) {
            char[] chars = encodedNames[nameIndex].toCharArray();
            // each character is XORed with a repeating five-value key
            for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                int mask;
                // Mask choice follows charIndex modulo 5; for example, character 7 gives remainder
                // 2 and mask 66, and character 10 starts the cycle again with 8.
                switch (charIndex % 5) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                // XOR with the mask restores the character; applying the same mask again would
                // give back the input.
                chars[charIndex] = (char) (chars[charIndex] ^ mask);
            }
            // Interning makes equal labels share a single String instance.
            decodedNames[nameIndex] = new String(chars).intern();
        }
        elementNames = decodedNames;
        // Called once when the class loads, after elementNames has been filled.
        CommitmentRule.setKey(KeyHolder.ESignatureTypeMap);
    }
}
