/*
 * Represents an ASN.1 SEQUENCE with two fields: a required enumerated islemtipi (universal tag 10)
 * and an optional constructed params (universal tag 16). decode resets the fields, requires the
 * enumerated element first, and reads params only if the next tag matches. It then rejects a
 * repeat of either tag. encode writes params before islemtipi and adds the SEQUENCE header last,
 * because the buffer is filled from its end toward its start. print writes the two fields one
 * indent level below a header line.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlReqMsg
        extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    public ESYACAControlReqMsg_islemtipi islemtipi;
    public ESYAParametreleri params;

    /**
     * The no-argument constructor leaves both fields null through init, so a decode can fill them.
     */
    public ESYACAControlReqMsg() {
        islemtipi = null;
        init();
    }

    public ESYACAControlReqMsg(
            ESYACAControlReqMsg_islemtipi islemtipi_,
            ESYAParametreleri params_) {
        islemtipi = null;
        islemtipi = islemtipi_;
        params = params_;
    }

    /**
     * params is left at its default of null, so encoding this object writes only islemtipi.
     */
    public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_) {
        islemtipi = null;
        islemtipi = islemtipi_;
    }

    public void init() {
        islemtipi = null;
        params = null;
    }

    /**
     * When flag is set, the outer SEQUENCE tag is matched and its length is used. Otherwise the
     * caller-supplied length i bounds the content.
     */
    public void decode(Asn1BerDecodeBuffer asn1breaddecodebuffer, boolean flag, int i)
            throws Asn1Exception, IOException {
        int i1 = flag ? matchTag(asn1breaddecodebuffer, Asn1Tag.SEQUENCE) : i;
        // The fields are cleared first, so a reused object never keeps a params value from an
        // earlier decode.
        init();
        Asn1BerDecodeContext asn1breaddecodecontext = new Asn1BerDecodeContext(asn1breaddecodebuffer, i1);
        IntHolder intholder = new IntHolder();
        if (!asn1breaddecodecontext.matchElemTag((short) 0, (short) 0, 10, intholder, false)) {
            // An absent or differently tagged first element means the required field is missing,
            // and the error names labels[4].
            throw new Asn1MissingRequiredException(asn1breaddecodebuffer, labels[4]);
        }
        int j = asn1breaddecodebuffer.decodeEnumValue(ESYACAControlReqMsg_islemtipi.TAG, true, intholder.value);
        islemtipi = ESYACAControlReqMsg_islemtipi.valueOf(j);
        
        // params is optional: it is created and decoded only when the next element is a
        // constructed tag 16.
        if (asn1breaddecodecontext.matchElemTag((short) 0, (short) 32, 16, intholder, false)) {
            params = new ESYAParametreleri();
            params.decode(asn1breaddecodebuffer, true, intholder.value);
        }

        if (asn1breaddecodecontext.expired()) {
            return;
        }
        // If bytes remain, a second tag 10 or tag 16 means elements are repeated or out of order
        // and raises Asn1SeqOrderException. Any other trailing tag is left in the buffer.
        Asn1Tag asn1tag = asn1breaddecodebuffer.peekTag();
        if (asn1tag.equals((short) 0, (short) 0, 10) || asn1tag.equals((short) 0, (short) 32, 16)) {
            throw new Asn1SeqOrderException();
        } else {
            return;
        }
    }

    public int encode(Asn1BerEncodeBuffer asn1bercodeencodebuffer, boolean flag)
            throws Asn1Exception {
        int i = 0;

        // params is encoded before islemtipi. Because the buffer fills backward, islemtipi still
        // comes first in the output, matching the order decode expects.
        if (params != null) {
            i += params.encode(asn1bercodeencodebuffer, true);
        }

        // When islemtipi is null, the exception is raised after params may already have been
        // written to the buffer.
        if (islemtipi != null) {
            i += islemtipi.encode(asn1bercodeencodebuffer, true);
            
            if (flag) {
                 // The header is written after the contents so that i is the total content length.
                 // For example, 3 content bytes give a tag-and-length header of 2 bytes, and the
                 // method returns 5.
                 i += asn1bercodeencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
            }
            return i;
        } else {
            throw new Asn1MissingRequiredException(labels[0]);
        }
    }

    public void print(PrintStream printstream, String s, int i) {
        indent(printstream, i);
        // labels[3] follows the name on the header line. The fields print at level i + 1 under
        // labels[1] and labels[2], and a closing line at level i ends the block.
        printstream.println(s + labels[3]);

        if (islemtipi != null) {
            islemtipi.print(printstream, labels[1], i + 1);
        }

        if (params != null) {
            params.print(printstream, labels[2], i + 1);
        }
        indent(printstream, i);
        printstream.println("");
    }

    static {
        // label strings are XOR-decoded with a five-character key
        String as[] = new String[5];
        int i = 0;
        int j = 0;

        String s = "";

        // Each pass XORs the source string against the key, cycling with i1 % 5, and interns the
        // result into the next of five slots. The loop breaks after the fifth slot, so the switch
        // runs with j from 0 to 3.
        for (;;) {
            char ac[] = s.toCharArray();
            int l = ac.length;
            int i1 = 0;
            int j1 = l;

            if (l > 0) {
                do {
                    ac[i1] ^= "L;7u}".charAt(i1 % 5);

                    if (--j1 == 0) {
                        break;
                    }

                    i1++;
                } while (true);
            }

            as[i++] = (new String(ac)).intern();
            if (i >= as.length) {
                break;
            }

            switch (j++) {
                case 0:     s = ""; break;
                case 1:     s = ""; break;
                case 2:     s = ""; break;
                case 3:     s = ""; break;
                default:    s = null; break;
            }
        }

        labels = as;
        // setKey is called once the label table has been stored.
        setKey(KeyHolder.ESignatureTypeMap);
    }

    private static final String labels[];
}
