/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/**
 * Keeps an INTEGER as a BigInteger. Decode reads the two's-complement contents and rejects a zero
 * length. Encode writes toByteArray, adding tag and length when explicit.
 */
public class Asn1BigInteger extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = Asn1Integer.TAG;

    public BigInteger value;

    public Asn1BigInteger() {
        value = BigInteger.ZERO;
    }

    public Asn1BigInteger(BigInteger value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        if (len == 0) {
            throw new Asn1InvalidLengthException();
        }
        value = new BigInteger(buffer.readBytes(len));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        byte[] b = value.toByteArray();
        buffer.copy(b);
        return explicit ? b.length + buffer.encodeTagAndLength(TAG, b.length) : b.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1BigInteger && value.equals(((Asn1BigInteger) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
