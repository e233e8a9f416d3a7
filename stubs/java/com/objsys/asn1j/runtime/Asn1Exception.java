/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

/**
 * Unchecked in this stub, unlike the real runtime, whose Asn1Exception is a checked Exception.
 */
public class Asn1Exception extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Asn1Exception() {
    }

    public Asn1Exception(String message) {
        super(message);
    }

    static String at(Asn1BerDecodeBuffer buffer) {
        return buffer == null ? "" : " (offset " + buffer.getByteCount() + ")";
    }
}
