/*
 * Wraps a ds:SignedInfo read from a signature. The constructor turns each ds:Reference child into
 * a Reference in document order, and the list stays fixed after that. Time-stamp code walks the
 * list by count and index. The canonical bytes come from the element's own
 * ds:CanonicalizationMethod.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ds:SignedInfo: its canonicalisation method and references.
 */
public class SignedInfo extends BaseElement {
    private final List<Reference> mReferences = new ArrayList<Reference>();

    public SignedInfo(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        // Only direct ds:Reference children in the XML-DSig namespace are taken. A Reference
        // constructor failure ends construction.
        for (Element reference : selectChildElements(aElement, Constants.NS_XMLDSIG, "Reference")) {
            mReferences.add(new Reference(reference, aContext));
        }
    }

    public C14nMethod getCanonicalizationMethod() {
        Element method = selectChildElement(Constants.NS_XMLDSIG, "CanonicalizationMethod");
        // Gives null when the element is missing; otherwise it gives whatever C14nMethod.resolve
        // returns for its Algorithm.
        return method == null ? null : C14nMethod.resolve(method.getAttribute("Algorithm"));
    }

    public int getReferenceCount() {
        return mReferences.size();
    }

    public Reference getReference(int aIndex) {
        // Valid indices run from 0 to getReferenceCount() - 1. Others throw
        // IndexOutOfBoundsException from the list.
        return mReferences.get(aIndex);
    }

    /** The SignedInfo canonicalised by its own method: what the signature value is over. */
    public byte[] getCanonicalizedBytes() throws XMLSignatureException {
        return XmlUtil.outputDOM(mElement, getCanonicalizationMethod());
    }

    @Override
    public String getLocalName() {
        return "SignedInfo";
    }
}
