/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.util.Arrays;

/**
 * Collects an encoding from its end to its start: each value writes its contents first, then its
 * length and tag in front of them.
 */
public class Asn1BerEncodeBuffer {
    private byte[] data = new byte[1024];
    private int offset = data.length;

    public Asn1BerEncodeBuffer() {
    }

    public void reset() {
        offset = data.length;
    }

    private void ensure(int n) {
        if (offset < n) {
            int used = data.length - offset;
            byte[] bigger = new byte[Math.max(data.length * 2, used + n)];
            System.arraycopy(data, offset, bigger, bigger.length - used, used);
            offset = bigger.length - used;
            data = bigger;
        }
    }

    /** Puts one byte in front of what is written. */
    public void copy(byte b) {
        ensure(1);
        data[--offset] = b;
    }

    /** Puts the bytes in front of what is written. */
    public void copy(byte[] b) {
        ensure(b.length);
        offset -= b.length;
        System.arraycopy(b, 0, data, offset, b.length);
    }

    public int encodeLength(int length) {
        if (length == Asn1Type.INDEFINITE_LENGTH) {
            copy((byte) 0x80);
            return 1;
        }
        if (length < 0x80) {
            copy((byte) length);
            return 1;
        }
        int n = 0;
        for (int l = length; l != 0; l >>>= 8) {
            copy((byte) l);
            n++;
        }
        copy((byte) (0x80 | n));
        return n + 1;
    }

    public int encodeTag(Asn1Tag tag) {
        int first = tag.mClass | tag.mForm;
        if (tag.mIDCode < 31) {
            copy((byte) (first | tag.mIDCode));
            return 1;
        }
        int n = 0;
        for (int id = tag.mIDCode; id != 0 || n == 0; id >>>= 7) {
            copy((byte) ((id & 0x7F) | (n == 0 ? 0 : 0x80)));
            n++;
        }
        copy((byte) (first | 0x1F));
        return n + 1;
    }

    public int encodeTagAndLength(Asn1Tag tag, int length) throws Asn1Exception {
        int n = encodeLength(length);
        return n + encodeTag(tag);
    }

    public int encodeTagAndLength(short tagClass, short form, int id, int length) throws Asn1Exception {
        return encodeTagAndLength(new Asn1Tag(tagClass, form, id), length);
    }

    public byte[] getMsgCopy() {
        return Arrays.copyOfRange(data, offset, data.length);
    }
}
