/*
 * Models xades:UnsignedProperties in one of two ways. It either creates a fresh element that
 * already holds an empty UnsignedSignatureProperties child, or it wraps an existing element and
 * parses that child if one is present.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * The xades:UnsignedProperties: the unsigned signature properties.
 */
public class UnsignedProperties extends XAdESBaseElement {
    private final UnsignedSignatureProperties mUnsignedSignatureProperties;

    /** New unsigned properties with empty unsigned signature properties. */
    public UnsignedProperties(Context aContext) {
        super(aContext);
        // The field is filled before the append so that the getter and the DOM refer to the same
        // child object.
        mUnsignedSignatureProperties = new UnsignedSignatureProperties(aContext);
        // Appending the child's element keeps the DOM in step with the field; otherwise the child
        // would exist only in memory.
        mElement.appendChild(mUnsignedSignatureProperties.getElement());
    }

    public UnsignedProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element properties = selectChildElement(Constants.NS_XADES_1_3_2, "UnsignedSignatureProperties");
        // Unlike the creating constructor, this one leaves the field null when the element has no
        // UnsignedSignatureProperties child.
        mUnsignedSignatureProperties = properties == null ? null : new UnsignedSignatureProperties(properties, aContext);
    }

    public UnsignedSignatureProperties getUnsignedSignatureProperties() {
        return mUnsignedSignatureProperties;
    }

    @Override
    public String getLocalName() {
        return "UnsignedProperties";
    }
}
