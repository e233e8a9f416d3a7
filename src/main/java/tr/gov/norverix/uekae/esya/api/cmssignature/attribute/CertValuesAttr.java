/*
 * Builds the certificate values attribute from the certificates among the signer's path
 * references. Those references come from certRevRefs, which either reuses the list in the shared
 * parameter map or computes it and stores it there.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.util.List;

/**
 * The certificate values (RFC 5126 6.3.3): the certificates of the signer's path.
 */
public class CertValuesAttr extends AttributeValue {

    @Override
    public void setValue() throws CMSSignatureException {
        // Keeps the order of the reference list and drops its CRLs and OCSP responses. With no
        // certificates, the attribute holds an empty sequence.
        List<ECertificate> certificates = select(certRevRefs(), ECertificate.class);
        Certificate[] values = new Certificate[certificates.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = certificates.get(i).getObject();
        }
        mAttribute = new EAttribute(getAttributeOID(), new BaseASNWrapper<>(new CertificateValues(values)).getEncoded());
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certValues;
    }
}
