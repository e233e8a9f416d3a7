/*
 * Holds a SignaturePolicyId ASN.1 SEQUENCE in public fields: a required object identifier, a
 * required OtherHashAlgAndValue and an optional qualifier list. decode walks the sequence with an
 * Asn1BerDecodeContext and fills the fields in order. It rejects a missing required member, or a
 * stray trailing member whose tag this sequence already uses. encode writes the members last to
 * first, because the BER encode buffer builds output from the end, then optionally wraps them in a
 * SEQUENCE header. print dumps the set fields with labels from a static string table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier sigPolicyId;
    public OtherHashAlgAndValue sigPolicyHash;
    public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;

    public SignaturePolicyId() {
        // Starts with all fields null, for decode or the caller to fill.
        init();
    }

    public SignaturePolicyId(Asn1ObjectIdentifier sigpolicyid, OtherHashAlgAndValue sigpolicyhash, SignaturePolicyId_sigPolicyQualifiers sigpolicyqualifiers) {
        sigPolicyId = sigpolicyid;
        sigPolicyHash = sigpolicyhash;
        sigPolicyQualifiers = sigpolicyqualifiers;
    }

    /**
     * Leaves sigPolicyQualifiers null, so encode omits it.
     */
    public SignaturePolicyId(Asn1ObjectIdentifier sigpolicyid, OtherHashAlgAndValue sigpolicyhash) {
        sigPolicyId = sigpolicyid;
        sigPolicyHash = sigpolicyhash;
    }

    /**
     * Builds the identifier from its arc numbers, for example {1, 2, 3}.
     */
    public SignaturePolicyId(int[] sigpolicyid, OtherHashAlgAndValue sigpolicyhash, SignaturePolicyId_sigPolicyQualifiers sigpolicyqualifiers) {
        sigPolicyId = new Asn1ObjectIdentifier(sigpolicyid);
        sigPolicyHash = sigpolicyhash;
        sigPolicyQualifiers = sigpolicyqualifiers;
    }

    public SignaturePolicyId(int[] sigpolicyid, OtherHashAlgAndValue sigpolicyhash) {
        sigPolicyId = new Asn1ObjectIdentifier(sigpolicyid);
        sigPolicyHash = sigpolicyhash;
    }

    /**
     * decode calls this first, so no value from an earlier decode survives a partial or failed
     * one.
     */
    public void init() {
        sigPolicyId = null;
        sigPolicyHash = null;
        sigPolicyQualifiers = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len$)
            throws Asn1Exception, IOException {
        boolean controlFlag = CMSVersion.controlFlag;

        Asn1Tag _tag_;
        int _seqLen_;

        try {
            // With explicit, reads and checks the SEQUENCE tag and takes the length from it.
            // Otherwise the caller has already consumed the header and passes the length in _len$.
            _seqLen_ = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len$;
        } catch (Asn1Exception _e_) {
            throw _e_;
        }

        init();
        // The context tracks how much of the sequence content remains, so matchElemTag and
        // expired() stop at its end.
        Asn1BerDecodeContext _context_ = new Asn1BerDecodeContext(_b, _seqLen_);
        IntHolder _lenHolder_ = new IntHolder();
        try {
            // The OID (universal primitive tag 6) must come first; if the next tag differs, the
            // required member is reported missing.
            if (_context_.matchElemTag((short) 0, (short) 0, (int) 6, _lenHolder_, false)) {
                sigPolicyId = new Asn1ObjectIdentifier();
                sigPolicyId.decode(_b, true, _lenHolder_.value);
                if (controlFlag) throw new Asn1MissingRequiredException(_b, strings[1]);
            } else {
                throw new Asn1MissingRequiredException(_b, strings[1]);
            }
            // The hash must follow as a SEQUENCE (universal constructed tag 16), or it is reported
            // missing.
            if (_context_.matchElemTag((short) 0, (short) 32, (int) 16, _lenHolder_, false)) {
                sigPolicyHash = new OtherHashAlgAndValue();
                sigPolicyHash.decode(_b, true, _lenHolder_.value);
                if (controlFlag) throw new Asn1MissingRequiredException(_b, strings[0]);
            } else {
                throw new Asn1MissingRequiredException(_b, strings[0]);
            }
            // The optional qualifier list has the same SEQUENCE tag; it is told apart from the
            // hash only by coming after it. When absent, the field stays null from init().
            if (_context_.matchElemTag((short) 0, (short) 32, (int) 16, _lenHolder_, false)) {
                sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
                sigPolicyQualifiers.decode(_b, true, _lenHolder_.value);
            }
        } catch (Asn1Exception _e_) {
            throw _e_;
        }

        if (!_context_.expired()) {
            // next element is supposed to be last thing inside sequence
            // but it isn't so throw an error
            // But its ok to have a different tag inside of sequence
            // so check tag
            _tag_ = _b.peekTag();
            try {
                // Content left over in the sequence is allowed unless its tag is a second OID or
                // SEQUENCE. That would be a repeated or out-of-order member, while an unrelated
                // tag is left unread in the buffer.
                if (_tag_.equals((short) 0, (short) 0, (int) 6) || _tag_.equals((short) 0, (short) 32, (int) 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e_) {
                throw _e_;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        boolean controlFlag = CMSVersion.controlFlag;
        int _size_ = 0;
        int _totalSize_ = 0;

        // Members go in last to first because the encode buffer grows backward; the optional
        // qualifiers are written only when set.
        if (sigPolicyQualifiers != null)
            _totalSize_ += sigPolicyQualifiers.encode(_b, true);

        try {
            // A null hash or identifier raises Asn1MissingRequiredException, so both must be set
            // before encoding.
            if (sigPolicyHash != null) {
                _totalSize_ += sigPolicyHash.encode(_b, true);
                if (controlFlag) throw new Asn1MissingRequiredException(strings[6]);
            } else
                throw new Asn1MissingRequiredException(strings[6]);
            if (sigPolicyId != null) {
                _totalSize_ += sigPolicyId.encode(_b, true);
                if (controlFlag) throw new Asn1MissingRequiredException(strings[7]);
            } else
                throw new Asn1MissingRequiredException(strings[7]);
            if (explicit) {
                // The header covers the summed member sizes. For example, 40 content bytes get a
                // 2-byte header (tag plus short-form length), for 42 in total.
                _totalSize_ += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalSize_);
            }
        } catch (Asn1Exception _e_) {
            throw _e_;
        }
        _size_ += _totalSize_;

        return _size_;
    }

    @Override
    public void print(PrintStream _ps_, String varName, int _indent_) {
        try {
            indent(_ps_, _indent_);
            // Prints a header line, then each non-null field one indent deeper under its label.
            // Null fields are skipped, so a missing required member does not stop printing.
            _ps_.println(varName + strings[4]);
            if (sigPolicyId != null)
                sigPolicyId.print(_ps_, strings[2], _indent_ + 1);
        } catch (Asn1MissingRequiredException _e_) {
            throw _e_;
        }

        try {
            if (sigPolicyHash != null)
                sigPolicyHash.print(_ps_, strings[3], _indent_ + 1);
        } catch (Asn1MissingRequiredException _e_) {
            throw _e_;
        }

        try {
            if (sigPolicyQualifiers != null)
                sigPolicyQualifiers.print(_ps_, strings[5], _indent_ + 1);
        } catch (Asn1MissingRequiredException _e_) {
            throw _e_;
        }

        indent(_ps_, _indent_);
        // Ends the block with a blank line at the starting indent.
        _ps_.println("");
    }

    /**
     * Labels used both by print and by the missing-member exceptions in decode and encode.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // XOR each character with a repeating five-value key
            while (pos < chars.length) {
                chars[pos] ^= (pos % 5) == 0 ? 81
                        : (pos % 5) == 1 ? 18
                        : (pos % 5) == 2 ? 20
                        : (pos % 5) == 3 ? 39
                        : 104;
                pos++;
            }
            // Interned so that equal labels share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(AsnStringKeys.KEY);
    }
}
