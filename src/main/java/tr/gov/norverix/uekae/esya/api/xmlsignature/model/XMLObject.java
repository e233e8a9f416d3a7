package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * A ds:Object of a signature: its Id, MimeType and Encoding and what it holds.
 */
public class XMLObject extends BaseElement {

    public XMLObject(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    /**
     * Both attributes return null when absent, never an empty string standing for absence.
     */
    public String getMIMEType() {
        return getAttribute(mElement, "MimeType");
    }

    public String getEncoding() {
        return getAttribute(mElement, "Encoding");
    }

    @Override
    public String getLocalName() {
        return "Object";
    }
}
