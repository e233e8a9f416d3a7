/*
 * Models an ASN.1 BER choice on the asn1j runtime's Asn1Choice. The choice holds either a NULL
 * that marks an implied signature policy or a SignaturePolicyId sequence. Callers pick the
 * alternative through the two-argument constructor or one of the setters, which store a choice id
 * and element in the inherited state. encode, print and getElemName then switch on that stored
 * choiceID. decode reads the next tag, rewinds and hands the whole element to the matching
 * decoder, then compares the bytes consumed with the declared length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Values stored in choiceID: 1 selects the NULL alternative and 2 the SignaturePolicyId
     * alternative. encode and getElemName dispatch on exactly these values.
     */
    public static final byte _SIGNATUREPOLICYIMPLIED = 1;
    public static final byte _SIGNATUREPOLICYID = 2;

    public SignaturePolicy() {
    }

    /**
     * choiceid should match the type of elem, since encode casts getElement() to the class implied
     * by the id.
     */
    public SignaturePolicy(byte choiceid, Asn1Type elem) {
        setElement(choiceid, elem);
    }

    @Override
    public String getElemName() {
        try {
            // Maps the current choice id to its label in the strings table; any other id,
            // including an unset one, falls to the default entry.
            switch (choiceID) {
                case _SIGNATUREPOLICYIMPLIED:
                    return strings[1];
                case _SIGNATUREPOLICYID:
                    return strings[3];
                default:
                    return strings[2];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_signaturePolicyImplied() {
        // The NULL alternative carries no content, so the shared NULL_VALUE instance is stored as
        // its element.
        setElement(_SIGNATUREPOLICYIMPLIED, Asn1Null.NULL_VALUE);
    }

    public void set_signaturePolicyId(SignaturePolicyId elem) {
        setElement(_SIGNATUREPOLICYID, elem);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len$)
            throws Asn1Exception, IOException {
        // When CMSVersion.controlFlag is false, a successful match leaves the labelled block at
        // once; when it is true, control goes on to the following tag checks.
        boolean controlFlag = CMSVersion.controlFlag;
        int implicitLen$ = _len$;

        Asn1Tag _tag_ = new Asn1Tag();
        int _curLen_;
        // Marks the position before the tag so each branch can rewind and let the element decoder
        // read the tag again itself (explicit=true).
        _b.mark(8);
        _curLen_ = _b.decodeTagAndLength(_tag_);
        // Keeps the content length from the header and the byte count at this point for the length
        // check after decoding.
        int _startVal_ = _curLen_;
        int _startCount_ = _b.getByteCount();
        try {
            decoded:
            {
                // Universal class, primitive form, tag number 5 is NULL.
                if (_tag_.equals((short) 0, (short) 0, (int) 5)) {
                    _b.reset();
                    Asn1Null nullElement = new Asn1Null();
                    nullElement.decode(_b, true, _curLen_);
                    setElement(_SIGNATUREPOLICYIMPLIED, nullElement);
                    if (!controlFlag) break decoded;
                }
                // Universal class, constructed form (0x20), tag number 16 is SEQUENCE, the form of
                // SignaturePolicyId.
                if (_tag_.equals((short) 0, (short) 32, (int) 16)) {
                    _b.reset();
                    SignaturePolicyId policyId = new SignaturePolicyId();
                    policyId.decode(_b, true, _curLen_);
                    setElement(_SIGNATUREPOLICYID, policyId);
                    if (!controlFlag) break decoded;
                }
                // Reached when the tag fits neither alternative, for example an INTEGER (tag 2) at
                // this position.
                throw new Asn1InvalidChoiceOptionException(_b, _tag_);
            }
        } catch (Asn1Exception _e_) {
            throw _e_;
        }

        // If we are decoding a DER or CER encoding we must prove
        // we decoded the correct number of bytes and if the
        // tag length is non-zero raise an exception if they
        // are not equal. NOTE: If the original encoding that
        // we are currently decoding was BER then equality
        // of the two values will only occur if the current
        // class is CONSTRUCTED before calling the check below
        int _endCount_ = _b.getByteCount();
        int _bytesDecoded_ = _endCount_ - _startCount_;
        // The code treats -9999 as a length that cannot be checked; any other declared length must
        // equal the bytes consumed, or Asn1InvalidLengthException is thrown.
        if (_startVal_ != -9999 && _startVal_ != _bytesDecoded_) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        boolean controlFlag = CMSVersion.controlFlag;
        int _size_ = 0;

        try {
            // Only the stored element is encoded, and it writes its own tag (explicit=true), so
            // the choice adds no header of its own.
            switch (choiceID) {
                case _SIGNATUREPOLICYIMPLIED:
                    _size_ += ((Asn1Null) getElement()).encode(_b, true);
                    // With controlFlag false, the element's size is returned; otherwise the case
                    // falls through to the next one.
                    if (!controlFlag) return _size_;
                case _SIGNATUREPOLICYID:
                    _size_ += ((SignaturePolicyId) getElement()).encode(_b, true);
                    if (!controlFlag) return _size_;
                default:
                    // An unset or unknown choice id cannot be encoded.
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception _e_) {
            throw _e_;
        }
    }

    @Override
    public void print(PrintStream _ps_, String varName, int _indent_) {
        try {
            indent(_ps_, _indent_);
            // Prints the variable name with a label from the strings table. The chosen element
            // follows one level deeper under its alternative's label.
            _ps_.println(varName + strings[0]);
            if (element != null) {
                // print out the chosen field...
                element.print(_ps_, getElemName(), _indent_ + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(_ps_, _indent_);
        // Ends the block with a blank line at the starting indent.
        _ps_.println("");
    }

    /**
     * Label table indexed by getElemName and print, filled once by the static initializer below.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // XOR each character with a repeating five-value key
            while (pos < chars.length) {
                chars[pos] ^= (pos % 5) == 0 ? 58
                        : (pos % 5) == 1 ? 118
                        : (pos % 5) == 2 ? 126
                        : (pos % 5) == 3 ? 127
                        : 104;
                pos++;
            }
            // Interned so that equal labels share a single String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Passes the package's shared key to the inherited setKey once the table is built.
        setKey(AsnStringKeys.KEY);
    }
}
