/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

    public byte[] value;

    public Asn1OctetString() {
        value = new byte[0];
    }

    public Asn1OctetString(byte[] data) {
        value = data;
    }

    public Asn1OctetString(byte[] data, int offset, int length) {
        value = Arrays.copyOfRange(data, offset, offset + length);
    }

    /** A value written in hex, either bare or as '...'H. */
    public Asn1OctetString(String hex) throws Asn1ValueParseException {
        String s = hex.trim();
        if (s.startsWith("'") && s.toUpperCase().endsWith("'H")) {
            s = s.substring(1, s.length() - 2);
        }
        s = s.replaceAll("\\s", "");
        if (s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]*")) {
            throw new Asn1ValueParseException("not a hex string: " + hex);
        }
        value = new byte[s.length() / 2];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
    }

    static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public int getLength() {
        return value.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        value = buffer.readContents(len);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        buffer.copy(value);
        return explicit ? value.length + buffer.encodeTagAndLength(TAG, value.length) : value.length;
    }

    /** Unsigned octet by octet, as DER orders the members of a SET OF. */
    @Override
    public int compareTo(Asn1OctetString other) {
        return Arrays.compareUnsigned(value, other.value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString) obj).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return toHex(value);
    }
}
