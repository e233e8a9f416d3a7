package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * The xades:AttributeCertificateRefs: references to the attribute authorities' certificates, kept as its element
 * (no kind of CompleteCertificateRefs, so that a SigAndRefsTimeStamp takes it once).
 */
public class AttributeCertificateRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    /**
     * Nothing is read from the element; its content is reached only through the element.
     */
    public AttributeCertificateRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "AttributeCertificateRefs";
    }
}
