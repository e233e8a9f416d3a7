/*
 * Wraps an element of any name and content from the default namespace, with no parsing of its
 * children, and reports the wrapped element's own local name.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * An element of any content, kept as it is.
 */
public class Any extends BaseElement {

    public Any(Context aContext) {
        super(aContext);
    }

    public Any(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        // BaseElement's new-element constructor calls getLocalName before mElement is assigned, so
        // the null check makes that call return the empty string instead of failing.
        return mElement == null ? "" : mElement.getLocalName();
    }
}
