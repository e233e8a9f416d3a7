/*
 * Models a CMS key-agreement recipient identifier as a two-option ASN.1 choice: either an
 * IssuerAndSerialNumber or a RecipientKeyIdentifier wrapped in a context-specific [0] tag. Callers
 * pick the option through the setters or the two-argument constructor, which store the value and
 * its choice ID in the inherited Asn1Choice state. decode reads the leading tag to select the
 * option and then checks the consumed length, while encode switches on the stored choice ID.
 * Element names used by print come from a table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KeyAgreeRecipientIdentifier extends Asn1Choice {

    /**
     * Choice IDs, which also index elemNames; slot 0 is the fallback when no valid option is set.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _RKEYID = 2;
    private static final String elemNames[];

    public KeyAgreeRecipientIdentifier() {
    }

    public KeyAgreeRecipientIdentifier(byte tag, Asn1Type value) {
        setElement(tag, value);
    }

    /**
     * Looks up the name by choiceID, so it depends on the static table being filled before any
     * instance is printed.
     */
    public String getElemName() {
        switch (choiceID) {
            case KeyAgreeRecipientIdentifier._ISSUERANDSERIALNUMBER:
                return KeyAgreeRecipientIdentifier.elemNames[KeyAgreeRecipientIdentifier._ISSUERANDSERIALNUMBER];

            case KeyAgreeRecipientIdentifier._RKEYID:
                return KeyAgreeRecipientIdentifier.elemNames[KeyAgreeRecipientIdentifier._RKEYID];

            default:
                return KeyAgreeRecipientIdentifier.elemNames[0];
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber val) {
        setElement(KeyAgreeRecipientIdentifier._ISSUERANDSERIALNUMBER, val);
    }

    public void set_rKeyId(RecipientKeyIdentifier val) {
        setElement(KeyAgreeRecipientIdentifier._RKEYID, val);
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean implicit, int implicitLength)
            throws Asn1Exception,
            IOException {
        Asn1Tag tag = new Asn1Tag();
        boolean b = CMSVersion.controlFlag;
        int explicitLength;
        int pbytelen;
        int seqBytelen;

        // The mark lets the SEQUENCE branch rewind to before the tag and length it has just read.
        buf.mark(8);
        explicitLength = buf.decodeTagAndLength(tag);
        // The byte count taken after the header is subtracted later to measure only the content
        // bytes.
        pbytelen = buf.getByteCount();


        // A universal constructed tag with number 16 (a SEQUENCE) selects the
        // issuer-and-serial-number option.
        if (tag.equals((short) 0x00, (short) 0x20, 0x10)) {
            buf.reset();
            IssuerAndSerialNumber val = new IssuerAndSerialNumber();
            val.decode(buf, true, explicitLength);
            setElement(KeyAgreeRecipientIdentifier._ISSUERANDSERIALNUMBER, val);
            if (b) {
                throw new Asn1InvalidChoiceOptionException(buf, tag);
            }
        }

        else if (tag.equals((short) 0x80, (short) 0x20, 0x00)) {
            // A constructed [0] tag, the single byte 0xA0, selects rKeyId; its content carries the
            // identifier with its own tag, hence implicit is false.
            RecipientKeyIdentifier val = new RecipientKeyIdentifier();
            val.decode(buf, false, explicitLength);
            setElement(KeyAgreeRecipientIdentifier._RKEYID, val);
            // -9999 marks an indefinite length, closed by an end-of-contents tag
            if (explicitLength == -9999)
                matchTag(buf, Asn1Tag.EOC);
            if (b)
                throw new Asn1InvalidChoiceOptionException(buf, tag);
        }

        else
            throw new Asn1InvalidChoiceOptionException(buf, tag);

        /*
		 *  Get the total decoded length and perform length checks if needed.
		*/
        seqBytelen = (buf.getByteCount() - pbytelen);

        // Unless the length is indefinite, the consumed content must match the declared length.
        // For example, a header declaring 22 passes with 22 bytes consumed but throws with 20.
        if (!(explicitLength == -9999 || explicitLength == seqBytelen))
            throw new Asn1InvalidLengthException();
    }

    /**
     * The BER encode buffer fills from the end, so each option's content is written before any tag
     * that wraps it. The return value is the total number of bytes added.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean implicit)
            throws Asn1Exception {
        int encodeLength = 0;
        boolean b = CMSVersion.controlFlag;
        switch (choiceID) {
            case KeyAgreeRecipientIdentifier._ISSUERANDSERIALNUMBER: {
                IssuerAndSerialNumber val = (IssuerAndSerialNumber) getElement();
                encodeLength += val.encode(buf, true);
                if (!b) {
                    break;
                }
            }

            case KeyAgreeRecipientIdentifier._RKEYID: {
                RecipientKeyIdentifier val = (RecipientKeyIdentifier) getElement();
                int valLen = 0;
                encodeLength += valLen = val.encode(buf, false);
                // Wraps the inner encoding in [0]. For a 22-byte inner value this adds the two
                // bytes 0xA0 0x16, giving 24 in total.
                encodeLength += buf.encodeTagAndLength((short) 0x80, (short) 0x20, 0, valLen);
                if (!b) {
                    break;
                }
            }

            // Reached when choiceID matches neither option, for example on an instance whose
            // element was never set.
            default:
                throw new Asn1InvalidChoiceOptionException();

        }
        return encodeLength;
    }

    /**
     * Prints varName followed by the name in slot 3, then the chosen element one level deeper
     * under its own choice name.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + KeyAgreeRecipientIdentifier.elemNames[3]);
        if (null != element)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    static {
        // Builds the four-slot name table. Each pass of the outer loop unmasks s, interns the
        // result and stores it in slot n, while state steps from -1 to 2.
        String elemNames2[] = new String[4];
        String s = "";
        int state = -1, n = 0;
        decoding:
        while (true) {
            int prevState = state;
            char strChars[] = s.toCharArray();
            int ii = 0;
            // each name is stored masked with a five-value XOR key
            while (ii < strChars.length) {
                char c = strChars[ii];
                // The key value depends on the character's position modulo 5, so positions 0 and 5
                // use the same value, 0x4e.
                switch (ii % 5) {
                    case 0:
                        c ^= 0x4e;
                        break;
                    case 1:
                        c ^= 0x6f;
                        break;
                    case 2:
                        c ^= 0x2e;
                        break;
                    case 3:
                        c ^= 0x76;
                        break;
                    default:
                        c ^= 0x48;
                        break;
                }
                strChars[ii++] = c;
            }
            String elemName = (new String(strChars)).intern();
            switch (prevState) {
                case -1:
                    elemNames2[n] = elemName;
                    n = 1;
                    state = 0;
                    break;

                case 0:
                    elemNames2[n] = elemName;
                    n = 2;
                    state = 1;
                    break;

                case 1:
                    elemNames2[n] = elemName;
                    n = 3;
                    state = 2;
                    break;

                case 2:
                    elemNames2[n] = elemName;
                    // The array is published only after all four slots are filled; setKey then
                    // receives KeyHolder.KEY before the loop exits.
                    elemNames = elemNames2;
                    setKey(KeyHolder.KEY);
                    break decoding;
            }
        }
    }
}
