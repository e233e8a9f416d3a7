/*
 * Models an ASN.1 SEQUENCE of two PrintableStrings: a type of 1 to 8 characters and a value of 1
 * to 128 characters. decode reads the optional SEQUENCE header, then type, then value, checking
 * each size as it goes. encode checks the same limits, then writes value before type, because the
 * BER encode buffer is filled from the back, and adds the SEQUENCE header last when explicit. Both
 * public fields must be non-null before encoding; equals and hashCode compare both of them.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInDomainDefinedAttribute extends Asn1Type
{
    private static final long serialVersionUID = 55;

    public Asn1PrintableString type;
    public Asn1PrintableString value;

    /**
     * Leaves both fields null, so encode throws a missing-required error until type and value are
     * assigned.
     */
    public BuiltInDomainDefinedAttribute()
    {
        init();
    }

    public BuiltInDomainDefinedAttribute(Asn1PrintableString type, Asn1PrintableString value)
    {
        this.type = type;
        this.value = value;
    }

    public BuiltInDomainDefinedAttribute(String type, String value)
    {
        this.type = new Asn1PrintableString(type);
        this.value = new Asn1PrintableString(value);
    }

    /**
     * decode calls this first, so a decode that fails partway never leaves a field from earlier
     * content in place.
     */
    public void init() {
        type = null;
        value = null;
    }

    /**
     * Two null fields count as equal. Non-null fields are compared with
     * Asn1PrintableString.equals.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof BuiltInDomainDefinedAttribute))
            return false;
        BuiltInDomainDefinedAttribute that = (BuiltInDomainDefinedAttribute)obj;
        if (this.type == null) {
            if (that.type != null)
                return false;
        } else if (!this.type.equals(that.type)) {
            return false;
        }
        if (this.value == null) {
            if (that.value != null)
                return false;
        } else if (!this.value.equals(that.value)) {
            return false;
        }
        return true;
    }

    /**
     * Null fields are skipped. For example, with only type set the result is 31 + type.hashCode(),
     * which stays consistent with equals.
     */
    public int hashCode()
    {
        int result = 1;
        if (this.type != null) {
            result = 31 * result + this.type.hashCode();
        }
        if (this.value != null) {
            result = 31 * result + this.value.hashCode();
        }
        return result;
    }

    /**
     * When explicit is true, the content length comes from the SEQUENCE header matched here.
     * Otherwise the caller passes the length in implDecodeLength, having already read the header.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implDecodeLength)
            throws Asn1Exception, IOException
    {
        int seqDecodeLength = implDecodeLength;
        if (explicit) {
            seqDecodeLength = matchTag(buf, Asn1Tag.SEQUENCE);
        }
        this.init();
        // The context limits tag matching to this sequence's contents, so matchElemTag returns
        // false once those contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, seqDecodeLength);
        IntHolder len = new IntHolder();
        // Arguments 0, 0, 19 match a universal, primitive tag 19, the PrintableString tag. A type
        // of 9 characters passes this match but fails the size check below.
        if (context.matchElemTag((short)0, (short)0, 19, len, false)) {
            this.type = new Asn1PrintableString();
            this.type.decode(buf, true, len.value);
            if (this.type.getLength() < 1) {
                throw new Asn1ConsVioException(messages[4],this.type.getLength());
            }
            if (this.type.getLength() > 8) {
                throw new Asn1ConsVioException(messages[4],this.type.getLength());
            }
            if (context.matchElemTag((short)0, (short)0, 19, len, false)) {
                this.value = new Asn1PrintableString();
                this.value.decode(buf, true, len.value);
                if (this.value.getLength() < 1) {
                    throw new Asn1ConsVioException(messages[7],this.value.getLength());
                }
                if (this.value.getLength() > 128) {
                    throw new Asn1ConsVioException(messages[7],this.value.getLength());
                }
                // Once both fields are read, another PrintableString still inside the sequence
                // means an extra element and raises a sequence-order error. Other trailing tags
                // are not checked here.
                if (!context.expired()) {
                    Asn1Tag tag = buf.peekTag();
                    if (tag.equals((short)0, (short)0, 19)) {
                        throw new Asn1SeqOrderException();
                    }
                }
            } else {
                throw new Asn1MissingRequiredException(buf, messages[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(buf, messages[6]);
        }
    }

    /**
     * Returns the number of bytes written. Value goes into the buffer first so that type ends up
     * ahead of it in the finished encoding.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        int _enclen = 0;
        if (this.value == null)
            throw new Asn1MissingRequiredException(messages[2]);
        if (this.value.getLength() < 1)
            throw new Asn1ConsVioException(messages[0],this.value.getLength());
        if (this.value.getLength() > 128)
            throw new Asn1ConsVioException(messages[0],this.value.getLength());
        _enclen += this.value.encode(buf, true);
        if (AlgorithmIdentifier.strictChecks)
            throw new Asn1MissingRequiredException(messages[2]);
        if (this.type == null)
            throw new Asn1MissingRequiredException(messages[1]);
        if (this.type.getLength() < 1)
            throw new Asn1ConsVioException(messages[3],this.type.getLength());
        if (this.type.getLength() > 8)
            throw new Asn1ConsVioException(messages[3],this.type.getLength());
        _enclen += this.type.encode(buf, true);
        if (AlgorithmIdentifier.strictChecks)
            throw new Asn1MissingRequiredException(messages[1]);
        // The header wraps the combined length of both strings; for example, 12 content bytes get
        // a SEQUENCE tag with length 12 in front of them.
        if (explicit) {
            _enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
        }
        return _enclen;
    }

    /**
     * Prints a heading line, then each non-null field one indent level deeper.
     */
    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + messages[10]);
        if (this.type != null)
            this.type.print(out, messages[9], level + 1);
        if (this.value != null)
            this.value.print(out, messages[8], level + 1);

        indent(out, level);
        out.println("");
    }

    // Decodes the XOR-encoded message strings, then registers the runtime key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        int[] mask = { 53, 100, 40, 110, 1 };
        String[] temp = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
            }
            temp[n] = new String(chars).intern();
        }
        messages = temp;
        setKey(KeyHolder.KEY);
    }

    /**
     * Assigned in the static initializer before any instance exists. Each error site picks its own
     * index.
     */
    private final static String[] messages;
}
