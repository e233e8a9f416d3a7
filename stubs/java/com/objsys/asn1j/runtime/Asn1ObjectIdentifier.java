/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Asn1ObjectIdentifier extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

    public int[] value;

    public Asn1ObjectIdentifier() {
    }

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        byte[] c = buffer.readBytes(len);
        if (c.length == 0 || (c[c.length - 1] & 0x80) != 0) {
            throw new Asn1InvalidLengthException();
        }
        int[] arcs = new int[c.length + 1];
        int n = 0;
        long arc = 0;
        for (byte b : c) {
            arc = (arc << 7) | (b & 0x7F);
            if (arc > Integer.MAX_VALUE) {
                throw new Asn1Exception("object identifier arc too large");
            }
            if ((b & 0x80) == 0) {
                if (n == 0) {
                    int first = arc < 80 ? (int) arc / 40 : 2;
                    arcs[n++] = first;
                    arcs[n++] = (int) arc - first * 40;
                } else {
                    arcs[n++] = (int) arc;
                }
                arc = 0;
            }
        }
        value = Arrays.copyOf(arcs, n);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (value == null || value.length < 2 || value[0] > 2 || (value[0] < 2 && value[1] >= 40)) {
            throw new Asn1Exception("invalid object identifier " + this);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < value.length; i++) {
            long arc = i == 1 ? value[0] * 40L + value[1] : value[i];
            int shift = 0;
            while ((arc >> (shift + 7)) != 0) {
                shift += 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write((int) (0x80 | ((arc >> shift) & 0x7F)));
            }
            out.write((int) (arc & 0x7F));
        }
        byte[] b = out.toByteArray();
        buffer.copy(b);
        return explicit ? b.length + buffer.encodeTagAndLength(TAG, b.length) : b.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1ObjectIdentifier && Arrays.equals(value, ((Asn1ObjectIdentifier) obj).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    /** The dotted form, e.g. 1.2.840.113549. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; value != null && i < value.length; i++) {
            sb.append(i == 0 ? "" : ".").append(value[i]);
        }
        return sb.toString();
    }
}
