/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;

/** A character string type: its tag and the character set its octets are in. */
public abstract class Asn1CharString extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public String value;

    private final transient Asn1Tag tag;
    private final transient Charset charset;

    protected Asn1CharString(String value, int tagId, Charset charset) {
        this.value = value;
        this.tag = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, tagId);
        this.charset = charset;
    }

    @Override
    public int getLength() {
        return value == null ? 0 : value.length();
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, tag) : implicitLength;
        value = new String(buffer.readContents(len), charset);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        byte[] b = (value == null ? "" : value).getBytes(charset);
        buffer.copy(b);
        return explicit ? b.length + buffer.encodeTagAndLength(tag, b.length) : b.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass()
                && (value == null ? ((Asn1CharString) obj).value == null : value.equals(((Asn1CharString) obj).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
