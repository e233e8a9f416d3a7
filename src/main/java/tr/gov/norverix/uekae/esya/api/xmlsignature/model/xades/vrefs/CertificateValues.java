/*
 * Models xades:CertificateValues. It is either built from a list of certificates, each stored in
 * DER form in its own child, or parsed from an existing element by its parent class. Decoding and
 * the list of encodings are handled by CertificateValuesType.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;

import java.util.List;

/**
 * The xades:CertificateValues: the certificates of the signer's path, carried in the signature.
 */
public class CertificateValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {

    public CertificateValues(Context aContext, List<ECertificate> aCertificates) {
        super(aContext);
        // Certificates are appended in list order, and each becomes one
        // EncapsulatedX509Certificate child. An empty list yields an element with no children.
        for (ECertificate certificate : aCertificates) {
            add(certificate.getEncoded());
        }
    }

    public CertificateValues(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "CertificateValues";
    }
}
