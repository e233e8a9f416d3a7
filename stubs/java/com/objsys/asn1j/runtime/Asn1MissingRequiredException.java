/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

public class Asn1MissingRequiredException extends Asn1Exception {
    public Asn1MissingRequiredException(String name) {
        super("missing required element " + name);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
        super("missing required element" + at(buffer));
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String name) {
        super("missing required element " + name + at(buffer));
    }
}
