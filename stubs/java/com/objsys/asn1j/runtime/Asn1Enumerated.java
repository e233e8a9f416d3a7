/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;

/**
 * Keeps an ENUMERATED as an int under universal tag 10, sharing INTEGER's content coding through
 * Asn1Integer and the buffer's decodeEnumValue.
 */
public class Asn1Enumerated extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10);

    public int value;

    public Asn1Enumerated() {
    }

    public Asn1Enumerated(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = buffer.decodeEnumValue(TAG, explicit, implicitLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        byte[] b = Asn1Integer.encodeValue(value);
        buffer.copy(b);
        return explicit ? b.length + buffer.encodeTagAndLength(TAG, b.length) : b.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Enumerated && ((Asn1Enumerated) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
