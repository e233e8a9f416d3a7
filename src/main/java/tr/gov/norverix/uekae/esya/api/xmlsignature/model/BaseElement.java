package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the XML signature model: an element, read from a signature or made new in the context's document with
 * the prefix the configuration gives its namespace.
 */
public abstract class BaseElement {
    /** A flag NodeNamespaceContext reads and toggles; it starts false. */
    public static boolean lookupToggle = false;

    protected Element mElement;
    protected Context mContext;

    /** A new element. */
    protected BaseElement(Context aContext) {
        mContext = aContext;
        // Subclass fields are not yet set when getLocalName runs here, so it must not rely on
        // them. Prefix "ds" with "Reference" gives "ds:Reference"; with no prefix the name is just
        // "Reference".
        String prefix = aContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());
        String localName = getLocalName() == null ? "" : getLocalName();
        mElement = aContext.getDocument().createElementNS(getNamespace(),
                prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName);
    }

    /** An element read from a signature. */
    protected BaseElement(Element aElement, Context aContext) throws XMLSignatureException {
        // A missing element fails here, and the error names the local name that was expected.
        if (aElement == null) {
            throw new XMLSignatureException("element.missing", getLocalName());
        }
        mElement = aElement;
        mContext = aContext;
    }

    public Element getElement() {
        return mElement;
    }

    public Context getContext() {
        return mContext;
    }

    public void addLineBreak() {
        // The line break is appended after the last child, in the element's own document.
        mElement.appendChild(mElement.getOwnerDocument().createTextNode("\n"));
    }

    public abstract String getLocalName();

    public String getNamespace() {
        return Constants.NS_XMLDSIG;
    }

    /** The Id attribute, null without one. */
    public String getId() {
        return getAttribute(mElement, "Id");
    }

    /** The attribute's value, null when the element does not have it. */
    protected String getAttribute(Element aElement, String aName) {
        // DOM getAttribute gives "" for an absent attribute; the hasAttribute check keeps absent
        // (null) apart from empty.
        return aName != null && aElement.hasAttribute(aName) ? aElement.getAttribute(aName) : null;
    }

    /** The first child element of the namespace and name, or null. */
    protected Element selectChildElement(String aNamespace, String aLocalName) {
        List<Element> elements = selectChildElements(mElement, aNamespace, aLocalName);
        return elements.isEmpty() ? null : elements.get(0);
    }

    /** The child elements of the namespace and name, in order. */
    public static List<Element> selectChildElements(Element aParent, String aNamespace, String aLocalName) {
        List<Element> elements = new ArrayList<Element>();
        for (Node child = aParent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct children are checked. A null namespace matches only children without
            // one, and a null name matches nothing. The list is never null.
            if (child.getNodeType() == Node.ELEMENT_NODE && aLocalName != null && aLocalName.equals(child.getLocalName())
                    && (aNamespace == null ? child.getNamespaceURI() == null : aNamespace.equals(child.getNamespaceURI()))) {
                elements.add((Element) child);
            }
        }
        return elements;
    }
}
