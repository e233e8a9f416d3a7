package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the XAdES elements (namespace of XAdES 1.3.2).
 */
public abstract class XAdESBaseElement extends BaseElement {

    protected XAdESBaseElement(Context aContext) {
        super(aContext);
    }

    protected XAdESBaseElement(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    /**
     * Subclasses report this namespace unless they override it.
     */
    @Override
    public String getNamespace() {
        return Constants.NS_XADES_1_3_2;
    }

    /** A new child element of the namespace and name under the parent, with the text if one is given. */
    protected static Element append(Element aParent, String aNamespace, String aLocalName, String aText) {
        // The local name serves as the qualified name, so the child has no prefix.
        Element child = aParent.getOwnerDocument().createElementNS(aNamespace, aLocalName);
        // A null text leaves the child empty.
        if (aText != null) {
            child.setTextContent(aText);
        }
        aParent.appendChild(child);
        return child;
    }

    /** A new DigestMethod and DigestValue pair under the parent: the digest of the data. */
    protected static void appendDigest(Element aParent, tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod aMethod, byte[] aData)
            throws XMLSignatureException {
        // DigestMethod goes before DigestValue, the order the XML Signature schema gives these
        // two, and both are in the ds namespace.
        append(aParent, Constants.NS_XMLDSIG, "DigestMethod", null).setAttribute("Algorithm", aMethod.getUrl());
        // The digest is over the bytes exactly as given, so callers pass data already
        // canonicalised.
        append(aParent, Constants.NS_XMLDSIG, "DigestValue",
                tr.gov.norverix.uekae.esya.api.common.util.Base64.encode(tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil.digest(aData, aMethod)));
    }

    /** The text of the first XAdES child of the name, or null. */
    protected String childText(String aLocalName) {
        Element child = selectChildElement(Constants.NS_XADES_1_3_2, aLocalName);
        // Trimmed, so surrounding whitespace and line breaks do not reach callers.
        return child == null ? null : XmlUtil.getText(child).trim();
    }

    /** The XAdES children of the name under the XAdES child of the list's name. */
    protected List<Element> listed(String aListName, String aLocalName) {
        Element list = selectChildElement(Constants.NS_XADES_1_3_2, aListName);
        // A missing list element gives an empty list rather than null.
        return list == null ? new ArrayList<Element>() : selectChildElements(list, Constants.NS_XADES_1_3_2, aLocalName);
    }
}
