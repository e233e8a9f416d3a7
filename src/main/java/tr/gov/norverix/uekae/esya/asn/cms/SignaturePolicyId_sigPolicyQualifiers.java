/*
 * Holds the SEQUENCE OF SigPolicyQualifierInfo that SignaturePolicyId uses as its optional
 * qualifier list, kept in the public elements array. decode collects items into a list until the
 * enclosing length is used up, then copies them into a new array. encode writes them last to first
 * and optionally adds the SEQUENCE header. Both directions require at least one element and raise
 * Asn1ConsVioException for an empty list. print emits each element under the variable name with
 * its index appended.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-argument constructor; getLength and encode dereference it, so it must be
     * set before they run.
     */
    public SigPolicyQualifierInfo[] elements;

    public SignaturePolicyId_sigPolicyQualifiers() {
        elements = null;
    }

    public SignaturePolicyId_sigPolicyQualifiers(int numRecords) {
        // Allocates numRecords null slots, which the caller must fill before encode.
        elements = new SigPolicyQualifierInfo[numRecords];
    }

    public SignaturePolicyId_sigPolicyQualifiers(SigPolicyQualifierInfo[] array) {
        elements = array;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len$)
            throws Asn1Exception, IOException {
        boolean controlFlag = CMSVersion.controlFlag;

        int _seqLen_;

        try {
            // With explicit, takes the length from a checked SEQUENCE header; otherwise the caller
            // supplies it in _len$.
            _seqLen_ = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len$;
        } catch (Asn1Exception _e_) {
            throw _e_;
        }

        LinkedList _list_ = new LinkedList();

        SigPolicyQualifierInfo _elem_;
        // Each item decodes its own tag (explicit=true, length 0). The loop runs until the context
        // reports the sequence content consumed, and with controlFlag set it stops after the first
        // item.
        Asn1BerDecodeContext _context_ = new Asn1BerDecodeContext(_b, _seqLen_);
        while (!_context_.expired()) {
            _elem_ = new SigPolicyQualifierInfo();
            _elem_.decode(_b, true, 0);
            _list_.add(_elem_);
            if (controlFlag) break;
        }

        try {
            // An empty sequence, such as the bytes 30 00, gives an array of length 0 and fails the
            // at-least-one rule below.
            elements = new SigPolicyQualifierInfo[_list_.size()];
            _list_.toArray(elements);
            if (elements.length < 1) {
                throw new Asn1ConsVioException(strings[1], elements.length);
            }
        } catch (Asn1Exception _e_) {
            throw _e_;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        boolean controlFlag = CMSVersion.controlFlag;
        int _size_ = 0;

        try {
            // Same at-least-one rule as decode, checked before any bytes are written.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(strings[0], elements.length);
            }
        } catch (Asn1Exception _e_) {
            throw _e_;
        }

        // Encode the elements in reverse order.
        for (int _i_ = elements.length - 1; _i_ >= 0; _i_--) {
            _size_ += elements[_i_].encode(_b, true);
            if (controlFlag) break;
        }

        if (explicit) {
            // For a list of three items, the header is written after all three, so its length
            // covers their summed sizes.
            _size_ += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _size_);
        }

        return _size_;
    }

    @Override
    public void print(PrintStream _ps_, String varName, int _indent_) {
        boolean controlFlag = CMSVersion.controlFlag;
        if (elements != null) {
            for (int _cnt_ = 0; _cnt_ < elements.length; _cnt_++) {
                // Appends the index to the name, so varName q gives q0, q1 and so on.
                String newname = varName + "" + _cnt_ + "";
                elements[_cnt_].print(_ps_, newname, _indent_);
                if (controlFlag) break;
            }
        }
    }

    /**
     * Labels passed to the size-constraint exceptions.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // XOR each character with a repeating five-value key
            while (pos < chars.length) {
                chars[pos] ^= (pos % 5) == 0 ? 1
                        : (pos % 5) == 1 ? 42
                        : (pos % 5) == 2 ? 2
                        : (pos % 5) == 3 ? 95
                        : 54;
                pos++;
            }
            // Interned so that equal labels share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(AsnStringKeys.KEY);
    }
}
