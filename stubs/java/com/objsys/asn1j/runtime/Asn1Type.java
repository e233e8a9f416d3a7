/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/** Base of every ASN.1 value: BER decoding, DER encoding (written backwards) and printing. */
public abstract class Asn1Type implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int INDEFINITE_LENGTH = -9999;

    private static Object key;

    /** The runtime's licence-key hook: the key given is kept, nothing is checked. */
    public static void setKey(Object value) {
        key = value;
    }

    public abstract void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException;

    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException {
        decode(buffer, true, 0);
    }

    /** Writes the value in front of the buffer's contents and returns the number of bytes written. */
    public abstract int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception;

    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception {
        return encode(buffer, true);
    }

    /** Reads the next tag and length, which must be the given tag; returns the length. */
    public int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException {
        Asn1Tag found = new Asn1Tag();
        int len = buffer.decodeTagAndLength(found);
        if (!found.matches(tag.mClass, tag.mForm, tag.mIDCode)) {
            throw new Asn1TagMatchFailedException(buffer, tag, found);
        }
        return len;
    }

    public int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short form, int id)
            throws Asn1Exception, IOException {
        return matchTag(buffer, new Asn1Tag(tagClass, form, id));
    }

    /** Number of items: characters, octets, bits or elements, as the type counts them. */
    public int getLength() {
        return 0;
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " = " + this);
    }

    public void indent(PrintStream out, int level) {
        for (int i = 0; i < level * 3; i++) {
            out.print(' ');
        }
    }
}
