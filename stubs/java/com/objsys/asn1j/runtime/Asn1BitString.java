/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/**
 * Keeps a BIT STRING as numbits plus bytes, with the first bit in the high bit. Decode strips the
 * leading unused-bits octet. Encode zeroes the trailing unused bits and writes their count first,
 * so 10 bits give 2 bytes with count 6.
 */
public class Asn1BitString extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

    public int numbits;
    public byte[] value;

    public Asn1BitString() {
        value = new byte[0];
    }

    public Asn1BitString(int numbits, byte[] data) {
        this.numbits = numbits;
        this.value = data;
    }

    public boolean isSet(int bit) {
        return bit < numbits && (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    @Override
    public int getLength() {
        return numbits;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        byte[] c = buffer.readContents(len);
        if (c.length == 0 || (c[0] & 0xFF) > 7 || (c.length == 1 && c[0] != 0)) {
            throw new Asn1InvalidLengthException();
        }
        value = Arrays.copyOfRange(c, 1, c.length);
        numbits = value.length * 8 - c[0];
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int n = (numbits + 7) / 8;
        byte[] b = Arrays.copyOf(value, n);
        if (numbits % 8 != 0) {
            b[n - 1] &= (byte) (0xFF << (8 - numbits % 8));
        }
        buffer.copy(b);
        buffer.copy((byte) ((8 - numbits % 8) % 8));
        return explicit ? n + 1 + buffer.encodeTagAndLength(TAG, n + 1) : n + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Asn1BitString)) {
            return false;
        }
        Asn1BitString other = (Asn1BitString) obj;
        if (other.numbits != numbits) {
            return false;
        }
        for (int i = 0; i < numbits; i++) {
            if (isSet(i) != other.isSet(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return numbits * 31 + Arrays.hashCode(Arrays.copyOf(value, numbits / 8));
    }

    @Override
    public String toString() {
        return Asn1OctetString.toHex(Arrays.copyOf(value, (numbits + 7) / 8)) + " (" + numbits + " bits)";
    }
}
