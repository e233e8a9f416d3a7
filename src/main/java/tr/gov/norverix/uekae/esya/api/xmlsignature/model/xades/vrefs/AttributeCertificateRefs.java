package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The xades:AttributeCertificateRefs: references to the attribute authorities' certificates.
 */
public class AttributeCertificateRefs extends CompleteCertificateRefs {

    public AttributeCertificateRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "AttributeCertificateRefs";
    }
}
