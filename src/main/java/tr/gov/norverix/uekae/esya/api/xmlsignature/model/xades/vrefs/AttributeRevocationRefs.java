package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * The xades:AttributeRevocationRefs: references to the attribute authorities' revocation data, kept as its element
 * (no kind of CompleteRevocationRefs, so that a SigAndRefsTimeStamp takes it once).
 */
public class AttributeRevocationRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    /**
     * Wraps an existing element only. No references are parsed into fields, so they stay as the
     * element's children.
     */
    public AttributeRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        // The element's name in the XAdES namespace.
        return "AttributeRevocationRefs";
    }
}
