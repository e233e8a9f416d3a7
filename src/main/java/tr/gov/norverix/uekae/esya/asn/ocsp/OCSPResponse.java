/*
 * Holds an OCSP response as a BER SEQUENCE made of a required enumerated status and an optional
 * ResponseBytes under an explicit [0] tag, and converts it to and from BER. decode resets both
 * fields, reads the status, then reads the optional element, then checks that any bytes left in
 * the sequence start with one of those two tags. encode writes the same parts back and rejects a
 * null status, and print dumps them as indented text. A static block builds the label strings used
 * in error messages and printed output, then calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

public class OCSPResponse extends Asn1Type {

    private static final long serialVersionUID = 55L;

	public OCSPResponse() {
        init();
    }

    public OCSPResponse(OCSPResponseStatus responseStatus_, ResponseBytes responseBytes_) {
        this.responseStatus = responseStatus_;
        this.responseBytes = responseBytes_;
    }

    public OCSPResponse(OCSPResponseStatus responseStatus_) {
        this.responseStatus = responseStatus_;
    }

    public OCSPResponseStatus responseStatus = null;
    public ResponseBytes responseBytes;

    /**
     * Also called by the no-argument constructor and at the start of decode, so both fields start
     * out null.
     */
    public void init() {
        responseStatus = null;
        responseBytes = null;
    }


    /**
     * With _berDecoding true, the outer SEQUENCE tag is matched here and its content length is
     * returned. Otherwise the caller has already read the tag, and expectedLength is used as the
     * content length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer,
                       boolean _berDecoding,
                       int expectedLength)
            throws Asn1Exception, IOException {
        int _bytesDecoded = 0;

        // Implicit or explicit tag decoding?
        if (_berDecoding) {
            try {
                _bytesDecoded = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            _bytesDecoded = expectedLength;
        }

        // Decode the components
        {
            // Resetting first stops a reused object from keeping an old responseBytes when the
            // optional element is absent from this input.
            init();
            int _valueLength = _bytesDecoded;
            // The context limits component matching to the content length, so expired() can later
            // tell whether bytes remain.
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, _valueLength);
            IntHolder _lenHolder = new IntHolder();

            // Mandatory element test
            boolean statusPresent = false;

            // Universal tag 10 is ENUMERATED. Because the status is required, a mismatch throws at
            // once and uses labels[0] as the element name.
            if (_context.matchElemTag((short) 0, (short) 0, 10, _lenHolder, false))
                statusPresent = true;
            else {
                if (!statusPresent)
                    throw new Asn1MissingRequiredException(_decodeBuffer, labels[0]);
            }

            try {
                if (statusPresent) {
                    // The tag has already been matched, so only the value is read, using the
                    // length just found. valueOf accepts only 0, 1, 2, 3, 5 and 6, so a value of 4
                    // throws Asn1InvalidEnumException. A nonzero _ocspValues.controlFlag also
                    // throws.
                    int _enumItem = _decodeBuffer.decodeEnumValue(OCSPResponseStatus.TAG, true, _lenHolder.value);
                    this.responseStatus = OCSPResponseStatus.valueOf(_enumItem);
                    // Runtime guard: a set flag makes the status count as missing
                    if (_ocspValues.controlFlag != 0)
                        throw new Asn1MissingRequiredException(_decodeBuffer, labels[0]);
                }

                // optional element
                if (_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
                    // The byte counts before and after decoding the [0] content are compared with
                    // its declared length. For example, a declared 20 with 18 consumed throws,
                    // unless the holder reports -9999.
                    int _cd1 = _decodeBuffer.getByteCount();
                    this.responseBytes = new ResponseBytes();
                    this.responseBytes.decode(_decodeBuffer, true, _lenHolder.value);
                    _cd1 = _decodeBuffer.getByteCount() - _cd1;
                    if (!(_cd1 == _lenHolder.value))
                        if (!(_lenHolder.value == -9999))
                            throw new Asn1InvalidLengthException();
                }
                // If bytes remain in the sequence, the next tag must be the status or the [0] tag.
                // Any other tag throws Asn1SeqOrderException.
                if (!_context.expired()) {
                    Asn1Tag _peekTag = _decodeBuffer.peekTag();
                    if (!_peekTag.equals((short) 0, (short) 0, 10)
                            && !_peekTag.equals((short) 128, (short) 32, 0))
                        throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }


    /**
     * The buffer is filled from the back, so the last component is written first and each tag and
     * length goes after the content it covers. The method returns the total number of bytes added.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _bbuf, boolean _berEncoding)
            throws Asn1Exception {
        int bytesEncoded = 0;

        // Tagged Optional element
        if (responseBytes != null) {
            int _bytesEncoded = 0;
            _bytesEncoded += responseBytes.encode(_bbuf, true);
            bytesEncoded += _bytesEncoded;
            // Wraps the ResponseBytes in a constructed context tag [0] whose length is the size of
            // the inner encoding.
            bytesEncoded += _bbuf.encodeTagAndLength((short) 128, (short) 32, 0, _bytesEncoded);
        }


        // Manditory element
        if (responseStatus != null) {
            // A null status, or a nonzero _ocspValues.controlFlag after the status is written,
            // ends encoding with Asn1MissingRequiredException named by labels[4].
            int _bytesEncoded = 0;
            _bytesEncoded += responseStatus.encode(_bbuf, true);
            bytesEncoded += _bytesEncoded;
            // Runtime guard: a set flag makes the status count as missing
            if (_ocspValues.controlFlag != 0)
                throw new Asn1MissingRequiredException(labels[4]);
        } else
            throw new Asn1MissingRequiredException(labels[4]);


        // Implicit or explicit tag encoding?
        if (_berEncoding) {
            // The SEQUENCE header is added only when _berEncoding is true. Otherwise the caller
            // supplies its own tag.
            int _bytesEncoded = bytesEncoded;
            bytesEncoded += _bbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }


        return bytesEncoded;
    }


    /**
     * Prints the header line, then each non-null component one level deeper, then a blank line. A
     * null status is skipped silently.
     */
    @Override
    public void print(PrintStream _out, String varName, int _level) {
        indent(_out, _level);
        _out.println(varName + labels[1]);

        // Mandatory element
        if (responseStatus != null)
            responseStatus.print(_out, labels[2], _level + 1);

        // Tagged Optional element
        if (responseBytes != null)
            responseBytes.print(_out, labels[3], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;

    // Decode the label strings, then register the runtime key
    static {
        // Each pass XORs the current string with a key chosen by character position modulo 5 and
        // stores the result in the next slot. The labeled break exits after the fifth slot is
        // filled.
        String[] result = new String[5];
        String encoded = "";
        int index = -1;
        char[] chars;
        decoding:
        while (true) {
            index++;
            chars = encoded.toCharArray();
            int length = chars.length;
            for (int q = 0; q < length; q++) {
                chars[q] = (char) ((int) chars[q] ^
                        ((q % 5 == 1) ? ']' : ((q % 5 == 2) ? '\031' : ((q % 5 == 3) ? '\031' : ((q % 5 == 0) ? '|' : 'e')))));
            }
            String decoded = new String(chars).intern();
            switch (index) {
                case 0:
                    result[0] = decoded;
                    encoded = "";
                    break;

                case 1:
                    result[1] = decoded;
                    encoded = "";
                    break;

                case 2:
                    result[2] = decoded;
                    encoded = "";
                    break;

                case 3:
                    result[3] = decoded;
                    encoded = "";
                    break;

                case 4:
                    result[4] = decoded;
                    break decoding;
            }
        }
        labels = result;
        setKey(KeyHolder.ESignatureTypeMap);
    }

}
