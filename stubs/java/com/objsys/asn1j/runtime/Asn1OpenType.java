/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/** A value of any type, kept as its whole encoding (tag, length and contents). */
public class Asn1OpenType extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public byte[] value;

    public Asn1OpenType() {
        value = new byte[0];
    }

    public Asn1OpenType(byte[] encoded) {
        value = encoded;
    }

    /** Reads the next whole element, whatever its tag; the flag and length are not needed. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = buffer.readElement();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        buffer.copy(value);
        return value.length;
    }

    @Override
    public int getLength() {
        return value.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1OpenType && Arrays.equals(value, ((Asn1OpenType) obj).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return Asn1OctetString.toHex(value);
    }
}
