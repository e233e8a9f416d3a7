/*
 * Holds an unrecognised ds:X509Data child without parsing it, along with the X509Data that
 * contains it. The element passed to the base class backs getElement. A second raw element
 * supplies the local name and the text for toString.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;

/**
 * A child of ds:X509Data that is not recognised, kept as it is.
 */
public class X509UnknownElement extends X509DataElement {
    private final X509Data mParent;
    private final Element mRaw;

    public X509UnknownElement(X509Data aParent, Element aElement, Context aContext, Element aRaw) throws XMLSignatureException {
        super(aElement, aContext);
        mParent = aParent;
        mRaw = aRaw;
    }

    public X509Data getParent() {
        return mParent;
    }

    @Override
    public String getLocalName() {
        return mRaw.getLocalName();
    }

    @Override
    public String toString() {
        // Local name and trimmed text content of the raw element. For example, a raw <Foo> with
        // text " abc " gives "Foo: abc".
        return mRaw.getLocalName() + ": " + mRaw.getTextContent().trim();
    }
}
