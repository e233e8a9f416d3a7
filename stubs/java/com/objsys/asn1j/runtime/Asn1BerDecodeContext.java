/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The members of one constructed value being decoded: where it ends and which tags it has shown. */
public class Asn1BerDecodeContext {
    private final Asn1BerDecodeBuffer buffer;
    private final int length;
    private final int start;
    private final List<Asn1Tag> decoded = new ArrayList<>();

    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length) throws Asn1Exception, IOException {
        this.buffer = buffer;
        this.length = length;
        this.start = buffer.getByteCount();
    }

    /** True when the contents are used up: the length is reached, or the end-of-contents octets come next. */
    public boolean expired() throws IOException {
        if (length == Asn1Type.INDEFINITE_LENGTH) {
            return buffer.atEnd() || buffer.peekTag().isEOC();
        }
        return buffer.getByteCount() - start >= length;
    }

    /**
     * Whether the next member carries the given tag. With explicit set the tag and length are read,
     * else they are only looked at; the member's length goes into elemLength either way.
     */
    public boolean matchElemTag(short tagClass, short form, int id, IntHolder elemLength, boolean explicit)
            throws Asn1Exception, IOException {
        if (expired()) {
            return false;
        }
        Integer len = buffer.matchTagAndLength(tagClass, form, id, explicit);
        if (len == null) {
            return false;
        }
        elemLength.value = len;
        return true;
    }

    public boolean hasDecoded(Asn1Tag tag) {
        return decoded.contains(tag);
    }

    public void addTag(Asn1Tag tag) {
        decoded.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
    }
}
