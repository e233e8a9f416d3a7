package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * An attribute a signature upgrade adds: made from the parameter map (kept by reference), then read as an EAttribute.
 */
public abstract class AttributeValue {
    /**
     * The map is shared by reference. Attributes write into it (P_CERT_REV_REFS,
     * P_TS_CERTIFICATE), and later attributes of the same upgrade read those entries.
     */
    protected Map<String, Object> mAttParams;
    protected EAttribute mAttribute;

    public void setParameters(Map<String, Object> aParameters) {
        mAttParams = aParameters;
    }

    /**
     * This must run before getAttribute, which otherwise returns null.
     */
    public abstract void setValue() throws CMSSignatureException;

    public EAttribute getAttribute() {
        return mAttribute;
    }

    public abstract Asn1ObjectIdentifier getAttributeOID();

    /** The certificates and revocation data of the signer's path: given in the map, else found by validating the signer certificate now. */
    @SuppressWarnings("unchecked")
    protected List<Object> certRevRefs() throws CMSSignatureException {
        List<Object> refs = (List<Object>) mAttParams.get(AllEParameters.P_CERT_REV_REFS);
        // The first attribute to need the path validates it and caches the result in the map.
        // Later attributes reuse that list, so values and references describe one path.
        if (refs == null) {
            CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
            // When no references are given, validation uses the current time.
            refs = finder.getCertRevRefs(finder.validateCertificate(
                    (ECertificate) mAttParams.get(AllEParameters.P_SIGNER_CERTIFICATE), mAttParams, Calendar.getInstance()));
            mAttParams.put(AllEParameters.P_CERT_REV_REFS, refs);
        }
        return refs;
    }

    /** The objects of the class among the references. */
    protected static <T> List<T> select(List<Object> aRefs, Class<T> aClass) {
        List<T> selected = new ArrayList<T>();
        for (Object ref : aRefs) {
            if (aClass.isInstance(ref)) {
                selected.add(aClass.cast(ref));
            }
        }
        return selected;
    }

    protected ESignerInfo signerInfo() {
        return (ESignerInfo) mAttParams.get(AllEParameters.P_SIGNER_INFO);
    }

    /** The DER of every attribute of the type among the signer's unsigned attributes, one after the other. */
    static byte[] unsigned(ESignerInfo aSigner, Asn1ObjectIdentifier aType) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (EAttribute attribute : aSigner.getUnsignedAttribute(aType)) {
            out.writeBytes(attribute.getEncoded());
        }
        return out.toByteArray();
    }
}
