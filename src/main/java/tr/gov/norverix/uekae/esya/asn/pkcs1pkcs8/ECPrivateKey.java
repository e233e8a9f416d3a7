/*
 * Reads and writes a BER-encoded elliptic-curve private key SEQUENCE. The SEQUENCE holds a
 * required version INTEGER that must equal 1, a required OCTET STRING key, an optional open-type
 * value under context tag [0] and an optional BIT STRING under context tag [1]. decode walks the
 * elements in that order through a length-bounded context and rejects a misplaced repeat of a
 * field. encode writes the same fields from last to first into the reverse-filling buffer. print
 * dumps the populated fields as an indented tree, and the labels table built at class load
 * supplies the field names and error texts for all three methods.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey
        extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required; both decode and encode reject any value other than 1.
     */
    public ECPrivateKey_version version;
    public Asn1OctetString privateKey;
    /**
     * Optional; stays null when tag [0] is absent, and then encode writes nothing for it.
     */
    public Asn1OpenType parameters;
    /**
     * Optional; stays null when tag [1] is absent.
     */
    public Asn1BitString publicKey;

    /**
     * Leaves every field null, so encode fails until version and privateKey are set.
     */
    public ECPrivateKey() {
        init();
    }

    public ECPrivateKey(
            ECPrivateKey_version version_,
            Asn1OctetString privateKey_,
            Asn1OpenType parameters_,
            Asn1BitString publicKey_) {
        version = version_;
        privateKey = privateKey_;
        parameters = parameters_;
        publicKey = publicKey_;
    }

    /**
     * Leaves parameters and publicKey null, so the encoding carries only the two required fields.
     */
    public ECPrivateKey(
            ECPrivateKey_version version_,
            Asn1OctetString privateKey_) {
        version = version_;
        privateKey = privateKey_;
    }

    public ECPrivateKey(
            long version_,
            byte[] privateKey_,
            Asn1OpenType parameters_,
            Asn1BitString publicKey_) {
        version = new ECPrivateKey_version(version_);
        privateKey = new Asn1OctetString(privateKey_);
        parameters = parameters_;
        publicKey = publicKey_;
    }

    /**
     * Wraps the raw long and bytes in their ASN.1 types; the optional fields stay null.
     */
    public ECPrivateKey(
            long version_,
            byte[] privateKey_) {
        version = new ECPrivateKey_version(version_);
        privateKey = new Asn1OctetString(privateKey_);
    }


    public void init() {
        version = null;
        privateKey = null;
        parameters = null;
        publicKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
            throws Asn1Exception, IOException {
        int lenExpected;
        Asn1Tag tag;
        // When explicit, the SEQUENCE tag is read here and its length bounds the elements;
        // otherwise the caller has already consumed the tag and passes the content length in
        // _tlvByteCount.
        if (_explicit) {
            try {
                lenExpected = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else
            lenExpected = _tlvByteCount;

        // Clears values left by an earlier decode so that an absent optional field reads as null.
        init();
        Asn1BerDecodeContext _b_ctxt = new Asn1BerDecodeContext(_b, lenExpected);
        IntHolder lenHolder = new IntHolder();

        // The arguments are tag class, form and number: universal primitive 2 is INTEGER and 4 is
        // OCTET STRING, while class 128 with form 32 is a context-specific constructed wrapper.
        if (_b_ctxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            version = new ECPrivateKey_version();
            version.decode(_b, true, lenHolder.value);
            try {
                // This repeats the check that ECPrivateKey_version.decode already makes.
                if (version.value != 1) {
                    throw new Asn1ConsVioException(labels[8], version.value);
                }
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        } else {
            throw new Asn1MissingRequiredException(_b, labels[10]);
        }

        if (_b_ctxt.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            privateKey = new Asn1OctetString();
            privateKey.decode(_b, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_b, labels[9]);
        }

        try {
            // [0] is an explicit wrapper; the open type keeps the complete inner TLV, so no length
            // is passed on.
            if (_b_ctxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
                parameters = new Asn1OpenType();
                parameters.decode(_b, true, 0);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }

        if (_b_ctxt.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            // Records the buffer's byte count before the BIT STRING so the bytes it consumes can
            // be compared with the [1] wrapper's length.
            int _dotnetValLen_ = _b.getByteCount();
            publicKey = new Asn1BitString();
            publicKey.decode(_b, true, lenHolder.value);
            int _dotnetActLen_ = _b.getByteCount()-_dotnetValLen_;
            try {
                // For example, a wrapper announcing 35 content bytes whose BIT STRING takes only
                // 34 fails here; the check is skipped when the holder contains -9999.
                if ((_dotnetActLen_ != lenHolder.value) &&
                  (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        // Elements left inside the SEQUENCE are ignored unless they carry a tag already consumed
        // above, INTEGER, OCTET STRING or [1], which is reported as an ordering error.
        if (!_b_ctxt.expired()) {
            tag = _b.peekTag();
            try {
                if (!tag.equals((short) 0, (short) 0, 2))
                    if (!tag.equals((short) 0, (short) 0, 4))
                        if (!tag.equals((short) 128, (short) 32, 1))
                            return;
                throw new Asn1SeqOrderException();
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        // The buffer fills from the end, so fields go in reverse order and each wrapper's tag and
        // length are written after its content length is known.
        int _totalLen = 0;

        if (publicKey != null) {
            int _encLen = publicKey.encode(_b, true);
            _totalLen += _encLen + _b.encodeTagAndLength (
                    (short)128,
                    (short)32,
                    1,
                    _encLen);
        }

        if (parameters != null) {
            // Encoded without its own tag handling, since the open type already holds its full
            // encoding; only the [0] wrapper is added.
            int _encLen = parameters.encode(_b, false);
            _totalLen += _encLen + _b.encodeTagAndLength (
                    (short)128,
                    (short)32,
                    0,
                    _encLen);
        }

        // Optional fields may already have been written to the buffer when this or the version
        // check throws.
        if (privateKey != null) {
            _totalLen += privateKey.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        try {
            if (version == null) {
                throw new Asn1MissingRequiredException(labels[2]);
            } else {
                if (version.value != 1) {
                    throw new Asn1ConsVioException(labels[1], version.value);
                }
                _totalLen += version.encode(_b, true);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Example: version 1 takes 3 bytes and a 32-byte key takes 34, giving 37; the SEQUENCE
        // header adds 2, so 39 is returned.
        if ( _explicit ) _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

        // The count includes the SEQUENCE header only when _explicit is true.
        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Null fields are skipped; the others print one level deeper than the header line.
            _out.println(_varName + labels[4]);
            if (version != null)
                version.print(_out, labels[7], _level+1);

        } catch (Asn1ConsVioException cve) {
            throw cve;
        }

        try {
            if (privateKey != null)
                privateKey.print(_out, labels[6], _level+1);

        } catch (Asn1ConsVioException cve) {
            throw cve;
        }

        try {
            if (parameters != null)
                parameters.print(_out, labels[5], _level+1);

        } catch (Asn1ConsVioException cve) {
            throw cve;
        }

        try {
            if (publicKey != null)
                publicKey.print(_out, labels[3], _level+1);

        } catch (Asn1ConsVioException cve) {
            throw cve;
        }

        // Closes the block with an indented empty line at the header's level.
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Built once at class load; decode, encode and print pick entries by fixed index, so the
     * array's order must not change.
     */
    private static final String[] labels;
    static {
        // encoded labels, decoded in order with a repeating five-value XOR key
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", ""};

        String[] strings = new String[11];
        for (int n = 0; n < encoded.length; n++)
        {
            strings[n] = decodeLabel(encoded[n]);
        }
        labels = strings;
        setKey(KeyHolder.key);
    }

    /**
     * Each character is XORed with one of five masks chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decodeLabel(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
