package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTrustCondition extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1Boolean attributeMandated;

    public HowCertAttribute howCertAttribute;

    public CertificateTrustTrees attrCertificateTrustTrees;
    public CertRevReq attrRevReq;
    public AttributeConstraints attributeConstraints;

    public AttributeTrustCondition() {
        howCertAttribute = null;
        init();
    }

    public AttributeTrustCondition(final Asn1Boolean attributeMandated_, final HowCertAttribute howCertAttribute_, final CertificateTrustTrees attrCertificateTrustTrees_,
                                    final CertRevReq attrRevReq_, final AttributeConstraints attributeConstraints_) {
        attributeMandated = attributeMandated_;
        howCertAttribute = howCertAttribute_;
        attrCertificateTrustTrees = attrCertificateTrustTrees_;
        attrRevReq = attrRevReq_;
        attributeConstraints = attributeConstraints_;
    }

    public AttributeTrustCondition(final Asn1Boolean attributeMandated_, final HowCertAttribute howCertAttribute_) {
        attributeMandated = attributeMandated_;
        howCertAttribute = howCertAttribute_;
    }

    public AttributeTrustCondition(final boolean attributeMandated_, final HowCertAttribute howCertAttribute_, final CertificateTrustTrees attrCertificateTrustTrees_, final CertRevReq attrRevReq_,
                                    final AttributeConstraints attributeConstraints_) {
        attributeMandated = new Asn1Boolean(attributeMandated_);
        howCertAttribute = howCertAttribute_;
        attrCertificateTrustTrees = attrCertificateTrustTrees_;
        attrRevReq = attrRevReq_;
        attributeConstraints = attributeConstraints_;
    }

    public AttributeTrustCondition(final boolean attributeMandated_, final HowCertAttribute howCertAttribute_) {
        attributeMandated = new Asn1Boolean(attributeMandated_);
        howCertAttribute = howCertAttribute_;
    }

    public void init() {
        attributeMandated = null;
        howCertAttribute = null;
        attrCertificateTrustTrees = null;
        attrRevReq = null;
        attributeConstraints = null;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer _b, final boolean expl, final int explContentLen) throws Asn1Exception, IOException {
        int seqContentLen = explContentLen;
        if (expl) {
            try {
                seqContentLen = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        init();
        final Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, seqContentLen);
        final IntHolder elmLen = new IntHolder();
        try {
            if (_c.matchElemTag((short) 0x0, (short) 0x0, 1, elmLen, false)) {
                attributeMandated = new Asn1Boolean();
                attributeMandated.decode(_b, true, elmLen.value);
            } else throw new Asn1MissingRequiredException(_b, printLabels[9]);
        } catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            if (_c.matchElemTag((short) 0x0, (short) 0x0, 10, elmLen, false)) {
                final int tempvalue = _b.decodeEnumValue(HowCertAttribute.TAG, true, elmLen.value);
                howCertAttribute = HowCertAttribute.valueOf(tempvalue);
            } else throw new Asn1MissingRequiredException(_b, printLabels[8]);
        } catch (Asn1Exception ex2) {
            throw ex2;
        }
        if (_c.matchElemTag((short) 0x80, (short) 0x20, 0, elmLen, true)) {
            final int totalLen = _b.getByteCount();
            attrCertificateTrustTrees = new CertificateTrustTrees();
            attrCertificateTrustTrees.decode(_b, true, elmLen.value);
            final int actualLen = _b.getByteCount() - totalLen;
            try {
                if (actualLen != elmLen.value) {
                    if (elmLen.value != -9999) throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }
        if (_c.matchElemTag((short) 0x80, (short) 0x20, 1, elmLen, true)) {
            final int totalLen = _b.getByteCount();
            attrRevReq = new CertRevReq();
            attrRevReq.decode(_b, true, elmLen.value);
            final int actualLen = _b.getByteCount() - totalLen;
            try {
                if (actualLen != elmLen.value) {
                    if (elmLen.value != -9999) throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }
        if (_c.matchElemTag((short) 0x80, (short) 0x20, 2, elmLen, true)) {
            final int totalLen = _b.getByteCount();
            attributeConstraints = new AttributeConstraints();
            attributeConstraints.decode(_b, true, elmLen.value);
            final int actualLen = _b.getByteCount() - totalLen;
            try {
                if (actualLen != elmLen.value) {
                    if (elmLen.value != -9999) throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }
        if (!_c.expired()) {
            final Asn1Tag elmTag = _b.peekTag();
            try {
                if (elmTag.equals((short) 0x0, (short) 0x0, 1) || elmTag.equals((short) 0x0, (short) 0x0, 10) || elmTag.equals((short) 0x80, (short) 0x20, 0) || elmTag.equals((short) 0x80, (short) 0x20, 1) || elmTag.equals((short) 0x80, (short) 0x20, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer _b, final boolean explTag) throws Asn1Exception {
        int encLen = 0;
        if (attributeConstraints != null) {
            int elmLen = 0;
            elmLen = attributeConstraints.encode(_b, true);
            elmLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elmLen);
            encLen += elmLen;
        }
        if (attrRevReq != null) {
            int elmLen = 0;
            elmLen = attrRevReq.encode(_b, true);
            elmLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elmLen);
            encLen += elmLen;
        }
        if (attrCertificateTrustTrees != null) {
            int elmLen = 0;
            elmLen = attrCertificateTrustTrees.encode(_b, true);
            elmLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elmLen);
            encLen += elmLen;
        }
        if (howCertAttribute != null) {
            final int elmLen = howCertAttribute.encode(_b, true);
            encLen += elmLen;
        } else throw new Asn1MissingRequiredException(printLabels[6]);
        if (attributeMandated != null) {
            final int elmLen = attributeMandated.encode(_b, true);
            encLen += elmLen;
        } else throw new Asn1MissingRequiredException(printLabels[7]);
        if (explTag) encLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, encLen);
        return encLen;
    }

    @Override
    public void print(final PrintStream _out, final java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + printLabels[4]);
            if (attributeMandated != null) attributeMandated.print(_out, printLabels[1], _level + 1);
        } catch (Asn1MissingRequiredException ex1) {
            throw ex1;
        }
        try {
            if (howCertAttribute != null) howCertAttribute.print(_out, printLabels[5], _level + 1);
        } catch (Asn1MissingRequiredException ex1) {
            throw ex1;
        }
        try {
            if (attrCertificateTrustTrees != null) attrCertificateTrustTrees.print(_out, printLabels[3], _level + 1);
        } catch (Asn1MissingRequiredException ex1) {
            throw ex1;
        }
        try {
            if (attrRevReq != null) attrRevReq.print(_out, printLabels[2], _level + 1);
        } catch (Asn1MissingRequiredException ex1) {
            throw ex1;
        }
        try {
            if (attributeConstraints != null) attributeConstraints.print(_out, printLabels[0], _level + 1);
        } catch (Asn1MissingRequiredException ex1) {
            throw ex1;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] printLabels = {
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

    static {
        // XOR-decode each label in place with a repeating five-value key
        {
            String classKey = printLabels[0];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[0] = classKey;
        }

        {
            String classKey = printLabels[1];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[1] = classKey;
        }

        {
            String classKey = printLabels[2];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[2] = classKey;
        }

        {
            String classKey = printLabels[3];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[3] = classKey;
        }

        {
            String classKey = printLabels[4];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[4] = classKey;
        }

        {
            String classKey = printLabels[5];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[5] = classKey;
        }

        {
            String classKey = printLabels[6];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[6] = classKey;
        }

        {
            String classKey = printLabels[7];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[7] = classKey;
        }

        {
            String classKey = printLabels[8];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[8] = classKey;
        }

        {
            String classKey = printLabels[9];
            final int _n = classKey.length();
            final char[] _c = classKey.toCharArray();
            for (int _i = 0; _i < _n; _i++) {
                _c[_i] ^= _i %5 == 3 ? 'M' : _i %5==2? '\u001f' : _i %5==1?'u':_i%5==0?'\u0001':'h';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[9] = classKey;
        }

        setKey(KeyHolder.ESignatureTypeMap);
    }
}
