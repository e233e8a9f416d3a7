package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeConstraints extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public AttributeTypeConstraints attributeTypeConstarints;

    public AttributeValueConstraints attributeValueConstarints;

    public AttributeConstraints() {
        init();
    }

    public AttributeConstraints(final AttributeTypeConstraints attributeTypeConstarints_, final AttributeValueConstraints attributeValueConstarints_) {
        attributeTypeConstarints = attributeTypeConstarints_;
        attributeValueConstarints = attributeValueConstarints_;
    }

    public void init() {
        attributeTypeConstarints = null;
        attributeValueConstarints = null;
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
        if (_c.matchElemTag((short) 0x80, (short) 0x20, 0, elmLen, true)) {
            final int totalLen = _b.getByteCount();
            attributeTypeConstarints = new AttributeTypeConstraints();
            attributeTypeConstarints.decode(_b, true, elmLen.value);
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
            attributeValueConstarints = new AttributeValueConstraints();
            attributeValueConstarints.decode(_b, true, elmLen.value);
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
                if (elmTag.equals((short) 0x80, (short) 0x20, 0) || elmTag.equals((short) 0x80, (short) 0x20, 1)) {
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
        if (attributeValueConstarints != null) {
            int elmLen = 0;
            elmLen = attributeValueConstarints.encode(_b, true);
            elmLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elmLen);
            encLen += elmLen;
        }
        if (attributeTypeConstarints != null) {
            int elmLen = 0;
            elmLen = attributeTypeConstarints.encode(_b, true);
            elmLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elmLen);
            encLen += elmLen;
        }
        if (explTag) {
            encLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, encLen);
        }
        return encLen;
    }

    @Override
    public void print(final PrintStream _out, final java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + printLabels[0]);
            if (attributeTypeConstarints != null) attributeTypeConstarints.print(_out, printLabels[2], _level + 1);
        } catch (Asn1InvalidLengthException ex1) {
            throw ex1;
        }
        try {
            if (attributeValueConstarints != null) attributeValueConstarints.print(_out, printLabels[1], _level + 1);
        } catch (Asn1InvalidLengthException ex1) {
            throw ex1;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] printLabels = {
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
                _c[_i] ^= _i %5 == 3 ? '?' : _i %5==2? '\u000e' : _i %5==1?'\\':_i%5==0?'?':'I';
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
                _c[_i] ^= _i %5 == 3 ? '?' : _i %5==2? '\u000e' : _i %5==1?'\\':_i%5==0?'?':'I';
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
                _c[_i] ^= _i %5 == 3 ? '?' : _i %5==2? '\u000e' : _i %5==1?'\\':_i%5==0?'?':'I';
            }
            classKey = new String(_c);
			classKey = classKey.intern();
			printLabels[2] = classKey;
        }

        setKey(KeyHolder.ESignatureTypeMap);
    }
}
