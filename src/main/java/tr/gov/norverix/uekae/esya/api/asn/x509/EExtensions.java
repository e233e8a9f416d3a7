/*
 * Wraps the extension list of a certificate or CRL, names the standard extension OIDs, and finds
 * an extension by OID with a linear scan. decode parses an extension's value bytes into an ASN.1
 * object the caller supplies, through BaseASNWrapper's decoding constructor, and turns a decoding
 * failure into an unchecked ESYARuntimeException. getCRLDistributionPoints combines the lookup and
 * the decode for that one extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * The extensions of a certificate or CRL.
 */
public class EExtensions extends BaseASNWrapper<Extensions> {
    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = oid(2, 5, 29, 9);
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = oid(2, 5, 29, 14);
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = oid(2, 5, 29, 15);
    public static final Asn1ObjectIdentifier oid_ce_subjectAltName = oid(2, 5, 29, 17);
    public static final Asn1ObjectIdentifier oid_ce_basicConstraints = oid(2, 5, 29, 19);
    public static final Asn1ObjectIdentifier oid_ce_cRLNumber = oid(2, 5, 29, 20);
    public static final Asn1ObjectIdentifier oid_ce_cRLReasons = oid(2, 5, 29, 21);
    public static final Asn1ObjectIdentifier oid_ce_deltaCRLIndicator = oid(2, 5, 29, 27);
    public static final Asn1ObjectIdentifier oid_ce_nameConstraints = oid(2, 5, 29, 30);
    public static final Asn1ObjectIdentifier oid_ce_cRLDistributionPoints = oid(2, 5, 29, 31);
    public static final Asn1ObjectIdentifier oid_ce_certificatePolicies = oid(2, 5, 29, 32);
    public static final Asn1ObjectIdentifier oid_ce_policyMappings = oid(2, 5, 29, 33);
    public static final Asn1ObjectIdentifier oid_ce_authorityKeyIdentifier = oid(2, 5, 29, 35);
    public static final Asn1ObjectIdentifier oid_ce_policyConstraints = oid(2, 5, 29, 36);
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = oid(2, 5, 29, 37);
    public static final Asn1ObjectIdentifier oid_ce_inhibitAnyPolicy = oid(2, 5, 29, 54);
    public static final Asn1ObjectIdentifier oid_pe_authorityInfoAccess = oid(1, 3, 6, 1, 5, 5, 7, 1, 1);
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = oid(1, 3, 6, 1, 5, 5, 7, 1, 3);
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = oid(1, 3, 6, 1, 5, 5, 7, 1, 11);

    /**
     * Builds an OID from its arcs, which keeps the constant table short.
     */
    private static Asn1ObjectIdentifier oid(int... aArcs) {
        return new Asn1ObjectIdentifier(aArcs);
    }

    public EExtensions(Extensions aObject) {
        super(aObject);
    }

    public int getExtensionCount() {
        // A list with no elements array counts as empty, so lookups on it find nothing instead of
        // failing.
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    /**
     * There is no bounds check: an index outside 0 to getExtensionCount() minus 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public EExtension getExtension(int aIndex) {
        return new EExtension(mObject.elements[aIndex]);
    }

    /** The extension of the given type, or null. */
    public EExtension getExtension(Asn1ObjectIdentifier aOID) {
        // Returns the first match, so if an OID repeats, the later copies are never seen.
        for (int i = 0; i < getExtensionCount(); i++) {
            if (mObject.elements[i].extnID.equals(aOID)) {
                return getExtension(i);
            }
        }
        return null;
    }

    /** The CRL distribution points, or null where the extension is absent. */
    public ECRLDistributionPoints getCRLDistributionPoints() {
        EExtension extension = getExtension(oid_ce_cRLDistributionPoints);
        return extension == null ? null
                : new ECRLDistributionPoints(decode(extension, new CRLDistributionPoints()));
    }

    /** The extension's value decoded into the given object. */
    static <T extends Asn1Type> T decode(EExtension aExtension, T aObject) {
        try {
            // The wrapper decodes the value bytes into the given object, and its getObject result
            // is returned typed as the caller's T.
            return new BaseASNWrapper<>(aExtension.getValue(), aObject).getObject();
        } catch (ESYAException e) {
            // Keeps callers such as the certificate and CRL getters free of checked exceptions; a
            // malformed extension value fails at the call site at run time.
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }
}
