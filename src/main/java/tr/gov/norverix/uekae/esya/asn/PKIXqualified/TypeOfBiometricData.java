/*
 * Holds a BER CHOICE of two alternatives: a PredefinedBiometricType INTEGER limited to 0 or 1, or
 * an OBJECT IDENTIFIER. choiceID selects which one the inherited element holds; the setters,
 * decode and encode all route through it. decode peeks at the tag, rewinds, and decodes the whole
 * matching TLV. It then checks the content length against the header. Decode and encode also read
 * the static QCStatement.breakFlag, which decode may advance when BaseASNWrapper.countingEnabled
 * is set, so this state is shared across all instances.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TypeOfBiometricData extends Asn1Choice {
    public static final byte _PREDEFINEDBIOMETRICTYPE = 0x01;
    public static final byte _BIOMETRICDATAOID = 0x02;
    private static final long serialVersionUID = 55L;

    public TypeOfBiometricData() {
    }

    public TypeOfBiometricData(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            // Maps the active choiceID to its element name; any other id, including an unset
            // choice, falls back to labels[5].
            switch (choiceID) {
                case _PREDEFINEDBIOMETRICTYPE:
                    return labels[3];

                case _BIOMETRICDATAOID:
                    return labels[4];
            }
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
        return labels[5];
    }

    public void set_predefinedBiometricType(PredefinedBiometricType data)
    {
        setElement(_PREDEFINEDBIOMETRICTYPE, data);
    }

    public void set_biometricDataOid(Asn1ObjectIdentifier data)
    {
        setElement(_BIOMETRICDATAOID, data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
                       int _lenParam)
            throws Asn1Exception, IOException {
        int counter = QCStatement.breakFlag;
        int _seqLen = _lenParam;
        Asn1Tag _tmpElemTag = new Asn1Tag();
        // The mark lets the buffer rewind after the tag and length are read only to choose an
        // alternative.
        _b.mark(8);
        _lenParam = _b.decodeTagAndLength(_tmpElemTag);
        int _implicitLen = _lenParam;
        // This position is taken after the header, so the difference computed after decoding is
        // the content length alone.
        int _curPos = _b.getByteCount();
        if (_tmpElemTag.equals((short) 0x00, (short) 0x00, 0x02)) {
            // Rewinding before an explicit decode makes the element read its own tag and length
            // again.
            _b.reset();
            PredefinedBiometricType data = new PredefinedBiometricType();
            try {
                data.decode(_b, true, _lenParam);
                // The value is limited to 0 or 1; for example, a decoded 2 raises
                // Asn1ConsVioException before any element is set.
                if (data.value != 0L && data.value != 1L) {
                    throw new Asn1ConsVioException(labels[2], data.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
            setElement(_PREDEFINEDBIOMETRICTYPE, data);
            // A nonzero flag read at entry makes decode throw after the element has already been
            // set.
            if (counter != 0)
                throw new Asn1InvalidChoiceOptionException(_b, _tmpElemTag);
        } else if (_tmpElemTag.equals((short) 0x00, (short) 0x00, 0x06)) {
            _b.reset();
            Asn1ObjectIdentifier data = new Asn1ObjectIdentifier();
            try {
                data.decode(_b, true, _lenParam);
            } catch (Asn1Exception ex) {
                throw ex;
            }
            setElement(_BIOMETRICDATAOID, data);
            if (counter != 0)
                throw new Asn1InvalidChoiceOptionException(_b, _tmpElemTag);
        } else
            throw new Asn1InvalidChoiceOptionException(_b, _tmpElemTag);

        int _bytesDecoded = _b.getByteCount() - _curPos;
        try {
            // With a definite length, the header's length must equal the bytes consumed; -9999
            // skips the check.
            if (_implicitLen != -9999 &&
                    _implicitLen != _bytesDecoded)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // With counting enabled, the flag becomes one more than its value at entry. A first decode
        // from 0 leaves 1, so a later decode or encode that reads it throws.
        if (BaseASNWrapper.countingEnabled)
        {
            counter++;
            QCStatement.breakFlag = counter;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int counter = QCStatement.breakFlag;
        int _codeLen = 0;
        // A choiceID outside the two constants reaches default and throws before anything is
        // written.
        switch (choiceID) {
            case _PREDEFINEDBIOMETRICTYPE: {
                PredefinedBiometricType data = (PredefinedBiometricType) getElement();
                try {
                    // The 0-or-1 limit is checked again, so a value set directly on the element
                    // cannot be encoded outside that range.
                    if (data.value != 0L && data.value != 1L) {
                        throw new Asn1ConsVioException(labels[0], data.value);
                    }
                } catch (Asn1Exception ex) {
                    throw ex;
                }
                _codeLen += data.encode(_b, true);
                // The early return happens only when the flag is zero.
                if (counter == 0)
                    return _codeLen;
            }
            // falls through when the counter is set

            case _BIOMETRICDATAOID: {
                // The element is cast to the type that matches this alternative.
                Asn1ObjectIdentifier data = (Asn1ObjectIdentifier) getElement();
                _codeLen += data.encode(_b, true);
            }
            break;

            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        // When the flag is nonzero, any path that reaches this point throws after the element has
        // been written to the buffer.
        if (counter != 0)
            throw new Asn1InvalidChoiceOptionException();

        return _codeLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a heading with labels[1], then the active element under its choice name, one
        // level deeper.
        try {
            indent(_out, _level);
            _out.println(_varName + labels[1]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }

        {
            indent(_out, _level);
            _out.println("");
        }

    }

    private static final String[] labels;

    static {
        // element names are stored XOR-masked and unmasked once at class load
        String[] temp = new String[6];
        String[] masked = {"", "", "", "", "", ""};
        for (int index = 0; index < masked.length; index++) {
            // Same unmasking as in the sibling types, with its own five-key cycle applied by
            // position modulo 5.
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            temp[index] = new String(chars).intern();
        }
        // labels is assigned before setKey runs, so the table is complete before that call.
        labels = temp;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
