package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The xades:AttributeRevocationRefs: references to the attribute authorities' revocation data.
 */
public class AttributeRevocationRefs extends CompleteRevocationRefs {

    public AttributeRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "AttributeRevocationRefs";
    }
}
