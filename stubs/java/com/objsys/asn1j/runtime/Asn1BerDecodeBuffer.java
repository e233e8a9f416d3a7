/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads BER: tags (single and multi-byte), definite and indefinite lengths, contents. The bytes read
 * stay in memory, so that mark and reset may go back any distance.
 */
public class Asn1BerDecodeBuffer {
    private final InputStream in;
    private byte[] data;
    private int count;
    private int pos;
    private int markPos;
    private boolean lastConstructed;

    public Asn1BerDecodeBuffer(byte[] data) {
        this.in = null;
        this.data = data;
        this.count = data.length;
    }

    public Asn1BerDecodeBuffer(InputStream in) {
        this.in = in;
        this.data = new byte[1024];
    }

    /** Number of bytes consumed so far. */
    public int getByteCount() {
        return pos;
    }

    public void mark(int readLimit) {
        markPos = pos;
    }

    public void reset() throws IOException {
        pos = markPos;
    }

    private boolean available(int n) throws IOException {
        while (count - pos < n) {
            if (in == null) {
                return false;
            }
            if (count == data.length) {
                data = Arrays.copyOf(data, data.length * 2);
            }
            int r = in.read(data, count, data.length - count);
            if (r < 0) {
                return false;
            }
            count += r;
        }
        return true;
    }

    /** Whether the input holds no more bytes. */
    public boolean atEnd() throws IOException {
        return !available(1);
    }

    public int read() throws IOException {
        if (!available(1)) {
            throw new EOFException("end of ASN.1 data at offset " + pos);
        }
        return data[pos++] & 0xFF;
    }

    public byte[] readBytes(int n) throws IOException {
        if (n < 0 || !available(n)) {
            throw new EOFException("end of ASN.1 data at offset " + pos + ", " + n + " bytes expected");
        }
        byte[] b = Arrays.copyOfRange(data, pos, pos + n);
        pos += n;
        return b;
    }

    private void decodeTag(Asn1Tag tag) throws IOException {
        int b = read();
        tag.mClass = (short) (b & 0xC0);
        tag.mForm = (short) (b & 0x20);
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            do {
                b = read();
                if ((id >>> 24) != 0) {
                    throw new Asn1Exception("tag number too large at offset " + pos);
                }
                id = (id << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        tag.mIDCode = id;
    }

    private int decodeLength() throws IOException {
        int b = read();
        if (b < 0x80) {
            return b;
        }
        if (b == 0x80) {
            return Asn1Type.INDEFINITE_LENGTH;
        }
        int n = b & 0x7F;
        if (n > 4) {
            throw new Asn1InvalidLengthException();
        }
        int len = 0;
        for (int i = 0; i < n; i++) {
            len = (len << 8) | read();
        }
        if (len < 0) {
            throw new Asn1InvalidLengthException();
        }
        return len;
    }

    /** Reads a tag into the given one and returns the length that follows, -9999 when indefinite. */
    public int decodeTagAndLength(Asn1Tag tag) throws Asn1Exception, IOException {
        decodeTag(tag);
        int len = decodeLength();
        if (len == Asn1Type.INDEFINITE_LENGTH && tag.mForm != Asn1Tag.CONS) {
            throw new Asn1InvalidLengthException();
        }
        lastConstructed = tag.mForm == Asn1Tag.CONS;
        return len;
    }

    public Asn1Tag peekTag() throws Asn1Exception, IOException {
        int p = pos;
        Asn1Tag tag = new Asn1Tag();
        decodeTag(tag);
        pos = p;
        return tag;
    }

    /**
     * Reads the tag and length at the current position if the tag matches, else leaves the position.
     * Returns the length, or null where the tag does not match.
     */
    Integer matchTagAndLength(short tagClass, short form, int id, boolean consume) throws IOException {
        int p = pos;
        Asn1Tag tag = new Asn1Tag();
        decodeTag(tag);
        if (!tag.matches(tagClass, form, id)) {
            pos = p;
            return null;
        }
        boolean cons = lastConstructed;
        int len = decodeLength();
        lastConstructed = tag.mForm == Asn1Tag.CONS;
        if (!consume) {
            pos = p;
            lastConstructed = cons;
        }
        return len;
    }

    /**
     * Reads the contents of a string-like value whose tag was just read: a primitive value of the given
     * length, or the segments of a constructed one put together.
     */
    byte[] readContents(int length) throws Asn1Exception, IOException {
        if (!lastConstructed) {
            return readBytes(length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int start = pos;
        Asn1Tag tag = new Asn1Tag();
        while (length == Asn1Type.INDEFINITE_LENGTH ? !peekTag().isEOC() : pos - start < length) {
            int len = decodeTagAndLength(tag);
            out.write(readContents(len));
        }
        if (length == Asn1Type.INDEFINITE_LENGTH) {
            readBytes(2);
        } else if (pos - start != length) {
            throw new Asn1InvalidLengthException();
        }
        lastConstructed = false;
        return out.toByteArray();
    }

    /** Reads one complete TLV and returns its encoding. */
    byte[] readElement() throws Asn1Exception, IOException {
        int start = pos;
        skipElement();
        return Arrays.copyOfRange(data, start, pos);
    }

    private void skipElement() throws Asn1Exception, IOException {
        int len = decodeTagAndLength(new Asn1Tag());
        if (len == Asn1Type.INDEFINITE_LENGTH) {
            while (!peekTag().isEOC()) {
                skipElement();
            }
            readBytes(2);
        } else {
            readBytes(len);
        }
    }

    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = implicitLength;
        if (explicit) {
            Asn1Tag found = new Asn1Tag();
            len = decodeTagAndLength(found);
            if (!found.matches(tag.mClass, tag.mForm, tag.mIDCode)) {
                throw new Asn1TagMatchFailedException(this, tag, found);
            }
        }
        return (int) Asn1Integer.decodeValue(readBytes(len));
    }

    public int decodeEnumValue(boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        return decodeEnumValue(Asn1Enumerated.TAG, explicit, implicitLength);
    }
}
