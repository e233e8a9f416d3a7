/*
 * Holds the members of a CMS authenticated-data structure and converts them to and from BER
 * through the ASN.1 runtime's Asn1Type contract. decode reads the members in schema order from a
 * decode buffer. Along the way it checks required members, the lengths of the implicitly tagged
 * optional members and the end markers of indefinite lengths. encode writes the members in reverse
 * into an encode buffer, which is filled back to front, and puts the SEQUENCE header in front
 * last. print dumps the members that are present, and the labels it uses come from a static table
 * filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Members are public and may be set directly; null marks an absent optional member, while a null
 * required member (version, recipientInfos, macAlgorithm, encapContentInfo, mac) makes encode
 * throw.
 */
public class AuthenticatedData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; matched on the universal primitive INTEGER tag (number 2) during decode.
     */
    public CMSVersion version;

    /**
     * Optional; carried under the implicit context tag [0], constructed.
     */
    public OriginatorInfo originatorInfo;

    /**
     * Required; matched on the universal constructed SET tag (number 17).
     */
    public RecipientInfos recipientInfos;

    public AlgorithmIdentifier macAlgorithm;

    /**
     * Optional; carried under the implicit context tag [1].
     */
    public AlgorithmIdentifier digestAlgorithm;

    public EncapsulatedContentInfo encapContentInfo;

    /**
     * Optional; carried under the implicit context tag [2].
     */
    public AuthAttributes authAttrs;

    /**
     * Required; matched on the universal primitive OCTET STRING tag (number 4).
     */
    public Asn1OctetString mac;

    /**
     * Optional; carried under the implicit context tag [3].
     */
    public UnauthAttributes unauthAttrs;

    public AuthenticatedData() {
        // Leaves every member null, ready to be filled by decode or by direct assignment.
        init();
    }

    public AuthenticatedData(CMSVersion version_, OriginatorInfo originatorInfo_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, AlgorithmIdentifier digestAlgorithm_, EncapsulatedContentInfo encapContentInfo_, AuthAttributes authAttrs_, Asn1OctetString mac_, UnauthAttributes unauthAttrs_) {

        // References are stored as given; nulls are accepted here and only rejected later by
        // encode for required members.
        this.version = version_;
        this.originatorInfo = originatorInfo_;
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.digestAlgorithm = digestAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.authAttrs = authAttrs_;
        this.mac = mac_;
        this.unauthAttrs = unauthAttrs_;
    }

    public AuthenticatedData(CMSVersion version_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, EncapsulatedContentInfo encapContentInfo_, Asn1OctetString mac_) {

        // Only the five required members are set; the four optional ones stay null and are left
        // out by encode.
        this.version = version_;
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.mac = mac_;
    }

    public AuthenticatedData(long version_, OriginatorInfo originatorInfo_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, AlgorithmIdentifier digestAlgorithm_, EncapsulatedContentInfo encapContentInfo_, AuthAttributes authAttrs_, byte[] mac_, UnauthAttributes unauthAttrs_) {

        // The raw version number and MAC bytes are wrapped in runtime types; the other members are
        // stored as given.
        this.version = new CMSVersion(version_);
        this.originatorInfo = originatorInfo_;
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.digestAlgorithm = digestAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.authAttrs = authAttrs_;
        this.mac = new Asn1OctetString(mac_);
        this.unauthAttrs = unauthAttrs_;
    }

    public AuthenticatedData(long version_, RecipientInfos recipientInfos_, AlgorithmIdentifier macAlgorithm_, EncapsulatedContentInfo encapContentInfo_, byte[] mac_) {

        // Same wrapping as the longer long/byte[] constructor, with the optional members left
        // null.
        this.version = new CMSVersion(version_);
        this.recipientInfos = recipientInfos_;
        this.macAlgorithm = macAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
        this.mac = new Asn1OctetString(mac_);
    }

    public void init() {
        // decode calls this before reading, so no member from an earlier decode into the same
        // object survives.
        version = null;
        originatorInfo = null;
        recipientInfos = null;
        macAlgorithm = null;
        digestAlgorithm = null;
        encapContentInfo = null;
        authAttrs = null;
        mac = null;
        unauthAttrs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen) throws Asn1Exception, java.io.IOException {
        final boolean flag = CMSVersion.controlFlag;
        int _numBytes = 0;

        // explicit tag
        if (_explicit) {
            // When explicit, the outer SEQUENCE tag is read here and its content length replaces
            // _implicitLen; -9999 is the value this code treats as an indefinite length.
            _implicitLen = matchTag(_b, Asn1Tag.SEQUENCE);
        }
        init();
        /* BEGIN decode members */
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _implicitLen);
        IntHolder _lenHolder = new IntHolder();

        // On a match the element's length is left in _lenHolder; the first member must be the
        // INTEGER version, otherwise decoding stops.
        if (_context.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
            version = new CMSVersion();
            version.decode(_b, true, _lenHolder.value);
            if (flag) {
                BaseASNWrapper.controlFlag = !BaseASNWrapper.controlFlag;
                throw new Asn1MissingRequiredException(_b, fieldNames[1]);
            }
        } else {
            // The exception carries a label taken from the static table by index.
            throw new Asn1MissingRequiredException(_b, fieldNames[1]);
        }

        // Class 128 and form 32 mean a constructed context tag; the member is decoded with
        // explicit false because the [0] tag replaces its own.
        if (_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
            _numBytes = _b.getByteCount();
            originatorInfo = new OriginatorInfo();
            originatorInfo.decode(_b, false, _lenHolder.value);
            // Bytes consumed are the buffer's count after minus before; with a definite length of
            // 20, reading 18 or 22 bytes throws, while an indefinite length skips the check and
            // instead needs an end-of-contents marker.
            _numBytes = _b.getByteCount() - _numBytes;
            if (_numBytes != _lenHolder.value && _lenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            if (_lenHolder.value == -9999)
                matchTag(_b, Asn1Tag.EOC);
        }

        if (_context.matchElemTag((short) 0, (short) 32, 17, _lenHolder, false)) {
            recipientInfos = new RecipientInfos();
            recipientInfos.decode(_b, true, _lenHolder.value);
            if (flag) {
                throw new Asn1MissingRequiredException(_b, fieldNames[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, fieldNames[4]);
        }

        // macAlgorithm and encapContentInfo both carry the SEQUENCE tag (16), so only position
        // tells them apart: the first SEQUENCE after recipientInfos is taken as the MAC algorithm.
        if (_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            macAlgorithm = new AlgorithmIdentifier();
            macAlgorithm.decode(_b, true, _lenHolder.value);
            if (flag) {
                throw new Asn1MissingRequiredException(_b, fieldNames[2]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, fieldNames[2]);
        }

        // Here only an indefinite length is followed up, by reading its end marker; the
        // consumed-byte comparison used for [0], [2] and [3] is not made.
        if (_context.matchElemTag((short) 128, (short) 32, 1, _lenHolder, true)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(_b, false, _lenHolder.value);
            if (_lenHolder.value == -9999)
                matchTag(_b, Asn1Tag.EOC);
        }

        if (_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(_b, true, _lenHolder.value);
            if (flag) {
                throw new Asn1MissingRequiredException(_b, fieldNames[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, fieldNames[0]);
        }

        // Same length handling as originatorInfo, under context tag [2].
        if (_context.matchElemTag((short) 128, (short) 32, 2, _lenHolder, true)) {
            _numBytes = _b.getByteCount();
            authAttrs = new AuthAttributes();
            authAttrs.decode(_b, false, _lenHolder.value);
            _numBytes = _b.getByteCount() - _numBytes;
            if (_numBytes != _lenHolder.value && _lenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            if (_lenHolder.value == -9999)
                matchTag(_b, Asn1Tag.EOC);
        }

        if (_context.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
            mac = new Asn1OctetString();
            mac.decode(_b, true, _lenHolder.value);
            if (flag) {
                throw new Asn1MissingRequiredException(_b, fieldNames[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, fieldNames[3]);
        }

        // Same length handling as originatorInfo, under context tag [3].
        if (_context.matchElemTag((short) 128, (short) 32, 3, _lenHolder, true)) {
            _numBytes = _b.getByteCount();
            unauthAttrs = new UnauthAttributes();
            unauthAttrs.decode(_b, false, _lenHolder.value);
            _numBytes = _b.getByteCount() - _numBytes;
            if (_numBytes != _lenHolder.value && _lenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            if (_lenHolder.value == -9999)
                matchTag(_b, Asn1Tag.EOC);
        }

        // a member's tag after the last member means the members are out of order
        if (!_context.expired()) {
            // The peeked tag is compared with all eight member tags; for example a [0]
            // originatorInfo found after the mac throws Asn1SeqOrderException, while a tag
            // matching no member is not rejected here.
            Asn1Tag _peekTag = _b.peekTag();
            if (_peekTag.equals((short) 0, (short) 0, 2) || _peekTag.equals((short) 128, (short) 32, 0) || _peekTag.equals((short) 0, (short) 32, 17) || _peekTag.equals((short) 0, (short) 32, 16) || _peekTag.equals((short) 128, (short) 32, 1) || _peekTag.equals((short) 128, (short) 32, 2) || _peekTag.equals((short) 0, (short) 0, 4) || _peekTag.equals((short) 128, (short) 32, 3)) {
                throw new Asn1SeqOrderException();
            }
        }

        /* END decode members */
        // get end of sequence tag if length was indefinite
        if (_explicit && _implicitLen == -9999)
            matchTag(_b, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        final boolean flag = CMSVersion.controlFlag;
        int _enclen = 0, _seqlen = 0;

        /* encode members in reverse order */

        if (unauthAttrs != null) {
            // The set is encoded without its own tag, then the [3] context tag and the content
            // length _enclen go in front of it; both counts add into _seqlen.
            _enclen = unauthAttrs.encode(_b, false);
            _seqlen += (_enclen + _b.encodeTagAndLength((short) 128, (short) 32, 3, _enclen));
        }

        // The nested checks run from mac back to version; the first null required member throws,
        // after the members behind it have already been written into the buffer.
        if (mac != null) {
            _seqlen += mac.encode(_b, true);
            if (flag)
                throw new Asn1MissingRequiredException(fieldNames[17]);
            if (authAttrs != null) {
                _enclen = authAttrs.encode(_b, false);
                _seqlen += (_enclen + _b.encodeTagAndLength((short) 128, (short) 32, 2, _enclen));
            }
            if (encapContentInfo != null) {
                _seqlen += encapContentInfo.encode(_b, true);
                if (flag)
                    throw new Asn1MissingRequiredException(fieldNames[18]);
                if (digestAlgorithm != null) {
                    _enclen = digestAlgorithm.encode(_b, false);
                    _seqlen += (_enclen + _b.encodeTagAndLength((short) 128, (short) 32, 1, _enclen));
                }
                if (macAlgorithm != null) {
                    _seqlen += macAlgorithm.encode(_b, true);
                    if (flag)
                        throw new Asn1MissingRequiredException(fieldNames[19]);
                    if (recipientInfos != null) {
                        _seqlen += recipientInfos.encode(_b, true);
                        if (flag)
                            throw new Asn1MissingRequiredException(fieldNames[15]);
                        // Optional [0] member, written just before version so it ends up second in
                        // the output.
                        if (originatorInfo != null) {
                            _enclen = originatorInfo.encode(_b, false);
                            _seqlen += (_enclen + _b.encodeTagAndLength((short) 128, (short) 32, 0, _enclen));
                        }
                        if (version != null) {
                            _seqlen += version.encode(_b, true);
                            if (flag)
                                throw new Asn1MissingRequiredException(fieldNames[16]);
                            // With 150 content bytes, BER needs the long length form (0x81 then
                            // 150), so the header adds 3 bytes and 153 is returned; with explicit
                            // false the caller must supply its own tag, as done for implicit
                            // tagging.
                            if (explicit) {
                                _seqlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqlen);
                            }
                            return _seqlen;
                        } else {
                            throw new Asn1MissingRequiredException(fieldNames[16]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(fieldNames[15]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(fieldNames[19]);
                }
            } else {
                throw new Asn1MissingRequiredException(fieldNames[18]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[17]);
        }
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + fieldNames[5]);
        if (version != null)
            try {
                version.print(_out, fieldNames[12], _level + 1);
            } catch (Asn1MissingRequiredException _ex) {
                throw _ex;
            }
        try {
            if (originatorInfo != null)
                originatorInfo.print(_out, fieldNames[8], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (recipientInfos != null)
                recipientInfos.print(_out, fieldNames[6], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (macAlgorithm != null)
                macAlgorithm.print(_out, fieldNames[9], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (digestAlgorithm != null)
                digestAlgorithm.print(_out, fieldNames[7], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (encapContentInfo != null)
                encapContentInfo.print(_out, fieldNames[14], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (authAttrs != null)
                authAttrs.print(_out, fieldNames[11], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (mac != null)
                mac.print(_out, fieldNames[13], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (unauthAttrs != null)
                unauthAttrs.print(_out, fieldNames[10], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        // The closing line is printed at the caller's indent level, pairing with the header line.
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Labels used by print and in exception messages, picked by fixed index, so entries must keep
     * their positions.
     */
    private static final String[] fieldNames;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is passed through decodeString in order, so fieldNames[i] always comes from
        // encoded[i] and the table lengths match.
        fieldNames = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            fieldNames[i] = decodeString(encoded[i]);
        }
        setKey(CmsStringKeys.key);
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value mask
    private static String decodeString(String encoded) {
        // The mask repeats every five characters: index 7 gives 7 % 5 = 2, so mask 23; the output
        // has exactly as many characters as the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal labels share one String object.
        return new String(chars).intern();
    }

}
