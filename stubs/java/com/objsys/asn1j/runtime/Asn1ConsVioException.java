/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

public class Asn1ConsVioException extends Asn1Exception {
    public Asn1ConsVioException(String name, int value) {
        super("constraint violated: " + name + " = " + value);
    }

    public Asn1ConsVioException(String name, long value) {
        super("constraint violated: " + name + " = " + value);
    }
}
