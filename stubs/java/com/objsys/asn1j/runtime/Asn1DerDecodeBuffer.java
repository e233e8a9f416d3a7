/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.InputStream;

/** Reads DER, which is BER with one encoding for each value. */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {
    public Asn1DerDecodeBuffer(byte[] data) {
        super(data);
    }

    public Asn1DerDecodeBuffer(InputStream in) {
        super(in);
    }
}
