/*
 * Holds the object identifiers of the attribute types as shared constants, built once when the
 * class loads. Most id_aa_ constants come from aa, which appends one arc to a fixed prefix.
 * id_messageDigest and id_aa_ets_archiveTimestampV3 are built by oid directly from their full
 * arcs.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The object identifiers of the CMS and CAdES attributes (RFC 5652, RFC 5126, ETSI TS 101 733).
 */
public class AttributeOIDs {
    public static final Asn1ObjectIdentifier id_messageDigest = oid(1, 2, 840, 113549, 1, 9, 4);
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = aa(14);
    public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = aa(20);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = aa(21);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = aa(22);
    public static final Asn1ObjectIdentifier id_aa_ets_certValues = aa(23);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = aa(24);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = aa(25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = aa(26);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = aa(27);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = aa(48);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = oid(0, 4, 0, 1733, 2, 4);

    /**
     * Wraps the given arcs, in the given order, into one identifier.
     */
    private static Asn1ObjectIdentifier oid(int... aArcs) {
        return new Asn1ObjectIdentifier(aArcs);
    }

    /**
     * Appends the arc to the shared eight-arc prefix, so aa(14) yields 1.2.840.113549.1.9.16.2.14
     * and only the last arc tells these attributes apart.
     */
    private static Asn1ObjectIdentifier aa(int aArc) {
        return oid(1, 2, 840, 113549, 1, 9, 16, 2, aArc);
    }
}
