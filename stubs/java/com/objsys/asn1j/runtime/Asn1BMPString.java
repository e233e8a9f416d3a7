/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

public class Asn1BMPString extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 30);

    public Asn1BMPString() {
        this(null);
    }

    public Asn1BMPString(String value) {
        super(value, 30, StandardCharsets.UTF_16BE);
    }
}
