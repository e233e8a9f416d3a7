/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;

public class Asn1Integer extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public long value;

    public Asn1Integer() {
    }

    public Asn1Integer(long value) {
        this.value = value;
    }

    /** The value of two's-complement contents octets. */
    static long decodeValue(byte[] contents) {
        if (contents.length == 0 || contents.length > 8) {
            throw new Asn1InvalidLengthException();
        }
        long v = contents[0];
        for (int i = 1; i < contents.length; i++) {
            v = (v << 8) | (contents[i] & 0xFF);
        }
        return v;
    }

    /** The shortest two's-complement contents octets of a value. */
    static byte[] encodeValue(long v) {
        int n = 1;
        while (n < 8 && (v >> (n * 8 - 1)) != 0 && (v >> (n * 8 - 1)) != -1) {
            n++;
        }
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--, v >>= 8) {
            b[i] = (byte) v;
        }
        return b;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        value = decodeValue(buffer.readBytes(len));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        byte[] b = encodeValue(value);
        buffer.copy(b);
        return explicit ? b.length + buffer.encodeTagAndLength(TAG, b.length) : b.length;
    }

    public boolean equals(long v) {
        return value == v;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Integer && ((Asn1Integer) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
