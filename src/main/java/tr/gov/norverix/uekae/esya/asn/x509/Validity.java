/*
 * Models an ASN.1 SEQUENCE of two Time values, the start and end of a validity period, and moves
 * it to and from BER through the runtime's buffers. decode reads a SEQUENCE header, or takes the
 * caller's implicit length, and then reads notBefore followed by notAfter. Before each one it
 * checks that bytes remain and that the next tag is universal 23 or 24. encode writes the two
 * values in reverse order and then prepends the header. equals and hashCode compare both fields
 * and treat two nulls as equal.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Validity extends Asn1Type {


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Validity)) return false;

        Validity this_ = this;
        Validity that_ = (Validity) obj;

        if (this_.notBefore == null) {
            if (that_.notBefore != null) return false;
        } else if (!this_.notBefore.equals(that_.notBefore)) return false;
        if (this_.notAfter == null) {
            if (that_.notAfter != null) return false;
        } else if (!this_.notAfter.equals(that_.notAfter)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields are skipped rather than counted as zero. If both are null the result is 1,
        // and a lone notBefore with hash h gives 31 + h, the same as a lone notAfter with hash h;
        // equal objects still hash alike.
        int result = 1;
        if (notBefore != null) result = 31 * result + notBefore.hashCode();
        if (notAfter != null) result = 31 * result + notAfter.hashCode();
        return result;
    }

    private final static long serialVersionUID = 55L;

    public Time notBefore;
    public Time notAfter;

    public Validity() {
        init();
    }

    /**
     * Stores the given references as they are. A null is not rejected here but makes encode throw
     * Asn1MissingRequiredException later.
     */
    public Validity(Time notBefore_, Time notAfter_) {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf,
                       boolean berEncoded,
                       int implicitLength)
            throws Asn1Exception,
            IOException {
        boolean strictChecks = AlgorithmIdentifier.strictChecks;

        // With berEncoded the SEQUENCE tag is matched and its content length is returned.
        // Otherwise the caller has already consumed the tag and passes the length in.
        int seqlen = berEncoded ? this.matchTag(buf,
                Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing both fields first means that a decode which throws part way leaves no value
        // from an earlier decode behind.
        init();

        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buf, seqlen);

        IntHolder implicitLengthHolder =
                new IntHolder();
        // expired reports that seqlen bytes have already been consumed, so an empty sequence fails
        // here before any tag is read.
        if (context.expired())
            throw new Asn1MissingRequiredException(buf, messages[2]);
        // peekTag looks at the next tag without consuming it, so Time.decode can still read that
        // tag itself.
        Asn1Tag tagEncountered = buf.peekTag();
        // both components must be a universal UTCTime (23) or GeneralizedTime (24)
        if (!tagEncountered.equals((short) 0, (short) 0, 23)
                && !tagEncountered.equals((short) 0, (short) 0, 24))
            throw new Asn1MissingRequiredException(buf, messages[3]);
        notBefore = new tr.gov.norverix.uekae.esya.asn.x509.Time();
        // Passing true makes the Time read its own tag. The holder's value is never set in this
        // method and stays 0.
        notBefore.decode(buf, true, implicitLengthHolder.value);
        if (strictChecks)
            throw new Asn1MissingRequiredException(buf, messages[3]);

        if (context.expired())
            throw new Asn1MissingRequiredException(buf, messages[5]);
        tagEncountered = buf.peekTag();
        if (!tagEncountered.equals((short) 0, (short) 0, 23)
                && !tagEncountered.equals((short) 0, (short) 0, 24))
            throw new Asn1MissingRequiredException(buf, messages[4]);
        notAfter = new tr.gov.norverix.uekae.esya.asn.x509.Time();
        notAfter.decode(buf, true, implicitLengthHolder.value);
        if (strictChecks)
            throw new Asn1MissingRequiredException(buf, messages[4]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf,
                      boolean berEncoded)
            throws Asn1Exception {
        boolean strictChecks = AlgorithmIdentifier.strictChecks;

        // Components are written in reverse, notAfter before notBefore, and the SEQUENCE header
        // goes last because it needs the content size; the output still reads header, notBefore,
        // notAfter. For example, if each time takes 15 bytes, size reaches 30, the two-byte header
        // is added and 32 is returned.
        int size = 0;
        if (notAfter == null)
            throw new Asn1MissingRequiredException(messages[0]);
        size += notAfter.encode(buf, true);
        if (strictChecks)
            throw new Asn1MissingRequiredException(messages[0]);
        if (notBefore == null)
            throw new Asn1MissingRequiredException(messages[1]);
        size += notBefore.encode(buf, true);
        if (strictChecks)
            throw new Asn1MissingRequiredException(messages[1]);
        // Without berEncoded only the content bytes are counted, which leaves the header to a
        // caller that applies its own tag.
        if (berEncoded)
            size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        return size;
    }

    @Override
    public void print(PrintStream _out,
                      String _varName,
                      int _level) {

        // Prints a line for the name, then each non-null field one level deeper, then a closing
        // line at the original indent.
        indent(_out, _level);
        _out.println(_varName + messages[8]);
        if (notBefore != null)
            notBefore.print(_out, messages[7], _level + 1);
        if (notAfter != null)
            notAfter.print(_out, messages[6], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] messages;

    static {
        // Each entry is transformed one character at a time and interned. encode, decode and print
        // index into the result at positions 0 through 8.
        String[] messageStorage = new String[] { "", "", "", "", "", "", "", "", "" };
        for (int messageIndex = 0; messageIndex < messageStorage.length; messageIndex++) {
            char[] messageChars = messageStorage[messageIndex].toCharArray();
            int charIndex = 0;
            // each character is XOR-ed with a repeating five-value key
            while (charIndex < messageChars.length) {
                int messageXor = messageChars[charIndex];
                switch (charIndex % 5) {
                    case 0:
                        messageXor ^= 81;
                        break;
                    case 1:
                        messageXor ^= 28;
                        break;
                    case 2:
                        messageXor ^= 37;
                        break;
                    case 3:
                        messageXor ^= 95;
                        break;
                    case 4:
                        messageXor ^= 113;
                        break;
                }
                messageChars[charIndex] = (char) messageXor;
                charIndex++;
            }
            messageStorage[messageIndex] = new String(messageChars).intern();
        }
        messages = messageStorage;
        setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyHolder.ESignatureTypeMap);
    }
}
