/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

public class Asn1UTCTime extends Asn1Time {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 23);

    public Asn1UTCTime() {
        super(null, 23);
    }

    /** The flag asks for DER rules, which this runtime always keeps. */
    public Asn1UTCTime(boolean useDerRules) {
        this();
    }

    public Asn1UTCTime(String value) {
        super(value, 23);
    }

    @Override
    protected boolean fourDigitYear() {
        return false;
    }
}
