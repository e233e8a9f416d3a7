/*
 * Encodes and decodes, in BER, a SEQUENCE that carries two optional elements: an OBJECT IDENTIFIER
 * followed by a NameRegistrationAuthorities value. decode clears both fields through init, then
 * fills each one only when its tag appears in the expected order, so an absent element stays null.
 * encode writes only the non-null fields and, when explicit, wraps them in a SEQUENCE header.
 * print writes the same fields under names taken from the labels table, which the static
 * initializer builds at class load.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type {
    /**
     * Null means the OID element is absent: encode skips it and print omits it.
     */
    public Asn1ObjectIdentifier semanticsIndentifier;
    public NameRegistrationAuthorities
            nameRegistrationAuthorities;

    private static final long serialVersionUID = 55L;

    public SemanticsInformation() {
        init();
    }

    /**
     * Stores both references as given; passing null for either leaves that element out of the
     * encoding.
     */
    public SemanticsInformation(Asn1ObjectIdentifier semanticsIndentifier_,
                                NameRegistrationAuthorities nameRegistrationAuthorities_) {
        semanticsIndentifier = semanticsIndentifier_;
        nameRegistrationAuthorities = nameRegistrationAuthorities_;
    }

    /**
     * Builds the identifier from its integer arcs, so the caller does not construct an
     * Asn1ObjectIdentifier.
     */
    public SemanticsInformation(int[] semanticsIndentifier_, NameRegistrationAuthorities
            nameRegistrationAuthorities_) {
        semanticsIndentifier = new Asn1ObjectIdentifier(semanticsIndentifier_);
        nameRegistrationAuthorities = nameRegistrationAuthorities_;
    }

    /**
     * decode calls this before reading, so a field missing from the input ends up null instead of
     * keeping a value from an earlier decode.
     */
    public void init() {
        semanticsIndentifier = null;
        nameRegistrationAuthorities = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
                       int _tlvByteCount)
            throws Asn1Exception, IOException {
        try {
            // In explicit mode matchTag consumes the SEQUENCE tag and length and returns the
            // content length; otherwise the length the caller passed is used unchanged.
            if (_explicit)
                _tlvByteCount = matchTag(_b, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception ex) {
            throw ex;
        }
        int _seqLen = _tlvByteCount;

        init();

        // The context is bounded by the content length, so element matching stops at the end of
        // this SEQUENCE.
        Asn1BerDecodeContext _lstCtx = new Asn1BerDecodeContext(_b, _seqLen);
        IntHolder _lenHolder = new IntHolder();
        {
            try {
                // Universal, primitive, tag 6 is OBJECT IDENTIFIER; when the next tag differs, the
                // field stays null and the same tag is tried against the second element.
                if (_lstCtx.matchElemTag((short) 0x00, (short) 0x00, 0x06, _lenHolder, false)) {
                    semanticsIndentifier = new Asn1ObjectIdentifier();
                    semanticsIndentifier.decode(_b, true, _lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        {
            try {
                // Universal, constructed, tag 16 is SEQUENCE, the tag of
                // NameRegistrationAuthorities.
                if (_lstCtx.matchElemTag((short) 0x00, (short) 0x20, 0x10, _lenHolder, false)) {
                    nameRegistrationAuthorities =
                            new NameRegistrationAuthorities();
                    nameRegistrationAuthorities.decode(_b, true, _lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // A known tag still present here means an element repeated or out of order, so it raises
        // Asn1SeqOrderException; any other trailing tag passes without error.
        if (!_lstCtx.expired()) {
            Asn1Tag _tmpTag = _b.peekTag();
            try {
                if (_tmpTag.equals((short) 0x00, (short) 0x00, 0x06) ||
                        _tmpTag.equals((short) 0x00, (short) 0x20, 0x10)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _codeLen = 0;
        {
            // The encode buffer fills from the end backwards, so the later element is written
            // first and the OID still comes first in the output. For example, a 5-byte OID TLV
            // plus a 10-byte authorities TLV gives 15, and explicit mode adds a 2-byte header,
            // returning 17.
            if (nameRegistrationAuthorities != null) {
                _codeLen += nameRegistrationAuthorities.encode(_b, true);
            }
            if (semanticsIndentifier != null) {
                _codeLen += semanticsIndentifier.encode(_b, true);
            }
        }
        if (_explicit)
            _codeLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
        return _codeLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // labels[1] heads the block, labels[2] names the OID, and labels[0] names the
            // authorities, each printed one level deeper.
            _out.println(_varName + labels[1]);
            if (semanticsIndentifier != null) {
                semanticsIndentifier.print(_out, labels[2], _level + 1);
            }
        } catch (Asn1SeqOrderException ex) {
            throw ex;
        }
        try {
            if (nameRegistrationAuthorities != null) {
                nameRegistrationAuthorities.print(_out, labels[0], _level + 1);
            }
        } catch (Asn1SeqOrderException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;

    static {
        // element names are stored XOR-masked and unmasked once at class load
        String[] temp = new String[3];
        String[] masked = {"", "", ""};
        for (int index = 0; index < masked.length; index++) {
            // Each character is XORed with a key chosen by its position modulo 5, so the key
            // sequence repeats every five characters.
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            temp[index] = new String(chars).intern();
        }
        labels = temp;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
