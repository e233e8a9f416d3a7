/*
 * Models the version INTEGER of the EC private key structure, accepting only the value 1 both when
 * it is read and when it is written. decode lets the Asn1Integer superclass parse the value and
 * then checks it. encode checks the value before calling the superclass, and print writes the
 * name, a label and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey_version
        extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public ECPrivateKey_version() {
    }

    public ECPrivateKey_version(long value_) {
        super(value_);
    }

    /**
     * The only value that decode and encode accept.
     */
    public static final int ecPrivkeyVer1 = 1;

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
            throws Asn1Exception, IOException {
        try {
            // The value is checked only after the superclass has parsed it, so the buffer has
            // already advanced past the INTEGER when this throws.
            super.decode(_b, _explicit, _tlvByteCount);
            if (value != ecPrivkeyVer1)
                throw new Asn1ConsVioException(labels[2], value);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        try {
            // Checked before anything reaches the buffer, so a bad value leaves the buffer
            // unchanged.
            if (value != ecPrivkeyVer1)
                throw new Asn1ConsVioException(labels[0], value);

        } catch (Asn1Exception _ex) {
            throw _ex;
        }

        return super.encode(_b, _explicit);
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints everything on a single indented line, unlike the multi-line block that
        // ECPrivateKey.print produces.
        _out.println(_varName + labels[1] + toString());
    }

    /**
     * Entries are looked up by fixed index in decode, encode and print, so their order matters.
     */
    private static final String[] labels;
    static {
        // encoded labels, decoded in order with a repeating five-value XOR key
        String[] encoded = new String[] {"", "", ""};

        String[] strings = new String[3];
        for (int n = 0; n < encoded.length; n++)
        {
            strings[n] = decodeLabel(encoded[n]);
        }
        labels = strings;
        setKey(KeyHolder.key);
    }

    /**
     * Uses the same position-modulo-5 XOR scheme as ECPrivateKey, but with its own mask values.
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
                    mask = 17;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 27;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
