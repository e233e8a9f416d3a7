/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.Serializable;

/** A BER tag: class, form and number. */
public class Asn1Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final short UNIV = 0x00;
    public static final short APPL = 0x40;
    public static final short CTX = 0x80;
    public static final short PRIV = 0xC0;
    public static final short PRIM = 0x00;
    public static final short CONS = 0x20;

    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag() {
    }

    public Asn1Tag(short tagClass, short form, int idCode) {
        mClass = tagClass;
        mForm = form;
        mIDCode = idCode;
    }

    public boolean equals(short tagClass, short form, int idCode) {
        return mClass == tagClass && mForm == form && mIDCode == idCode;
    }

    /**
     * Whether this tag, read from the input, stands for the expected one. A universal string type may
     * arrive in constructed form where the primitive form is expected.
     */
    boolean matches(short tagClass, short form, int idCode) {
        if (mClass != tagClass || mIDCode != idCode) {
            return false;
        }
        return mForm == form || (form == PRIM && tagClass == UNIV && isStringType(idCode));
    }

    private static boolean isStringType(int id) {
        return id == 3 || id == 4 || id == 12 || (id >= 18 && id <= 30);
    }

    public boolean isEOC() {
        return equals(UNIV, PRIM, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Asn1Tag)) {
            return false;
        }
        Asn1Tag tag = (Asn1Tag) obj;
        return equals(tag.mClass, tag.mForm, tag.mIDCode);
    }

    @Override
    public int hashCode() {
        return (mClass | mForm) * 31 + mIDCode;
    }

    @Override
    public String toString() {
        String cls = mClass == UNIV ? "UNIVERSAL" : mClass == APPL ? "APPLICATION" : mClass == CTX ? "" : "PRIVATE";
        return "[" + cls + (cls.isEmpty() ? "" : " ") + mIDCode + (mForm == CONS ? " cons" : "") + "]";
    }
}
