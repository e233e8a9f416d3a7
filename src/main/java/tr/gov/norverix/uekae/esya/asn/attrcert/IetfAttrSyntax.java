/*
 * Holds an ASN.1 SEQUENCE made of an optional policy authority (GeneralNames carried under the
 * context-specific constructed tag [0]) and a required values element, and converts it to and from
 * BER. decode reads the optional [0] field first, then requires a universal SEQUENCE for values,
 * and rejects a repeat of either tag after them. encode writes the fields last-to-first: values,
 * then policyAuthority with its [0] header, then the outer SEQUENCE header when asked. print
 * writes an indented listing of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Optional field: null means absent, so encode omits the [0] element and print skips it.
     */
    public GeneralNames policyAuthority;
    /**
     * Required field: encode throws Asn1MissingRequiredException while it is null, and decode
     * throws the same exception when its tag is not found.
     */
    public _SeqOfIetfAttrSyntax_values_element values;

    /**
     * Label table filled once by the static block and used for exception messages and print
     * output.
     */
    private static final String[] _asn1TypeInformation;

    static {
        String[] data = new String[5];
        String[] encoded = { "", "", "", "", "" };

        for (int part_index = 0; part_index < encoded.length; part_index++) {
            char[] value = encoded[part_index].toCharArray();

            // each character is XORed with a repeating five-value key
            for (int pointer = 0; pointer < value.length; pointer++) {
                value[pointer] ^= ((pointer % 5) == 0) ? 98
                              : ((pointer % 5) == 1) ? 31
                              : ((pointer % 5) == 2) ? 1
                              : ((pointer % 5) == 3) ? 89
                              : 101;
            }

            data[part_index] = new String(value).intern();
        }

        _asn1TypeInformation = data;
        setKey(KeyHolder.ESignatureTypeMap);
    }

    // Constructors

    /**
     * Constructs an empty IetfAttrSyntax.
     */
    public IetfAttrSyntax() {
        // Starts with both fields null, so values must be set before encoding.
        init();
    }

    /**
     * Constructs an IetfAttrSyntax using the specified field values.
     *
     * @param policyAuthority_ policyAuthority field value.
     * @param values_ values field value.
     */
    public IetfAttrSyntax(
    GeneralNames policyAuthority_,
    _SeqOfIetfAttrSyntax_values_element values_
    ) {
        policyAuthority = policyAuthority_;
        values = values_;
    }

    /**
     * Constructs an IetfAttrSyntax using the specified field values.
     *
     * @param values_ values field value.
     */
    public IetfAttrSyntax(
    _SeqOfIetfAttrSyntax_values_element values_
    ) {
        // policyAuthority keeps its default null here, so an encoding from this object has no [0]
        // element.
        values = values_;
    }

    /**
     * decode calls this first, so a reused object keeps nothing from an earlier decode.
     */
    public void init() {
        policyAuthority = null;
        values = null;
    }

    @Override
    public void decode
        (Asn1BerDecodeBuffer _b, boolean expl, int tlvByteCount)
    throws Asn1Exception, IOException
    {
        int total_len = 0;
        Asn1BerDecodeContext context = null;

        try {
            // With expl the SEQUENCE tag and length are read here; otherwise the caller has
            // already consumed the tag and passes the content length in tlvByteCount.
            if (expl) {
                total_len = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            else {
                total_len = tlvByteCount;
            }

            init();
            // The context limits tag matching to total_len bytes, so the optional field is not
            // looked for past the end of this sequence.
            context = new Asn1BerDecodeContext (_b, total_len);
            IntHolder lv = new IntHolder();

            // Class 128 (context-specific), form 32 (constructed), number 0 is the [0] tag; lv
            // receives its content length.
            if (context.matchElemTag ((short) 128, (short) 32,
                0, lv, true)) {
                    int st_len = _b.getByteCount();
                    policyAuthority = new GeneralNames();
                    // The [0] tag replaces the GeneralNames tag, so it is decoded with expl false
                    // and the length taken from lv.
                    policyAuthority.decode(_b, false, lv.value);
                    int end_len = _b.getByteCount();

                    // The bytes consumed must equal the declared length, e.g. lv.value 20 needs
                    // end_len - st_len of 20; a length of -9999 skips the check.
                    if ((end_len - st_len == lv.value) || lv.value == -9999) {
                    }
                    else {
                        throw new Asn1InvalidLengthException();
                    }
            }

            // Universal class, constructed, number 16 is SEQUENCE; values is then decoded with
            // expl true, so it handles its own SEQUENCE tag.
            if (context.matchElemTag ((short) 0, (short) 32,
                16, lv, false)) {
                    values = new _SeqOfIetfAttrSyntax_values_element();
                    values.decode(_b, true, lv.value);
            }
            else {
                throw new Asn1MissingRequiredException(_b, _asn1TypeInformation[0]);
            }

            if (IssuerSerial.flowSwitch) {
                throw new Asn1MissingRequiredException(_b, _asn1TypeInformation[0]);
            }

            // If bytes remain and the next tag is [0] or SEQUENCE again, a field is repeated or
            // out of order; other trailing tags are left unread.
            if (!context.expired()) {
                Asn1Tag tmpTag = _b.peekTag();

                if (tmpTag.equals ((short) 128, (short) 32, 0) ||
                    tmpTag.equals ((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }

        catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean expl)
    throws Asn1Exception
    {
        int size = 0;
        int seq_size = 0;

        // values is written first because the fields are emitted in reverse; seq_size adds up
        // content bytes.
        if (values != null) {
            seq_size += values.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException(_asn1TypeInformation[4]);
        }

        if (IssuerSerial.flowSwitch) {
            throw new Asn1MissingRequiredException(_asn1TypeInformation[4]);
        }

        if (policyAuthority != null) {
            // GeneralNames is encoded without its own tag, then the [0] header is written in
            // front, e.g. 20 content bytes plus a 2-byte header add 22 to seq_size.
            int lenpos, seq_len = policyAuthority.encode(_b, false);
            seq_size += seq_len;
            lenpos = _b.encodeTagAndLength ((short) 128,
            (short) 32,
            0, seq_len);
            seq_size += lenpos;
        }

        if (expl) {
            // The returned size counts the SEQUENCE header bytes only when expl is true.
            size += seq_size + _b.encodeTagAndLength(Asn1Tag.SEQUENCE, seq_size);
        }
        else {
            size += seq_size;
        }

        return size;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // The header line comes first, then each set field one level deeper.
        _out.println (_varName + _asn1TypeInformation[2]);

        if (policyAuthority != null) {
            policyAuthority.print (_out, _asn1TypeInformation[3], _level + 1);
        }

        if (values != null) {
            values.print (_out, _asn1TypeInformation[1], _level + 1);
        }

        indent (_out, _level);_out.println();
    }
}
