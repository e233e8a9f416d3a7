/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

public class Asn1T61String extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 20);

    public Asn1T61String() {
        this(null);
    }

    public Asn1T61String(String value) {
        super(value, 20, StandardCharsets.ISO_8859_1);
    }
}
