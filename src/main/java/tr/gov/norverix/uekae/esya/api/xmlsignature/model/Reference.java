/*
 * Resolves a reference's URI to a node in its own document and runs its transforms in order to get
 * the octets its digest covers. An empty or absent URI selects the whole document. A "#id" URI
 * selects the single element carrying that Id, ID or id value. Any other URI fails. The
 * enveloped-signature transform marks the enclosing ds:Signature for exclusion. Canonicalisation
 * transforms produce octets, and base64 decodes the current octets or the node's text. SignedInfo
 * builds these objects, and the XAdES time-stamps read their transformed bytes.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A ds:Reference: its URI, type, transforms, digest method and value. Same-document URIs ("" and "#id") are
 * dereferenced; enveloped-signature, the canonicalisations and base64 are the transforms it applies.
 */
public class Reference extends BaseElement {
    /**
     * Transform algorithm URIs matched by exact string comparison; any other URI must resolve as a
     * C14nMethod or the transform loop throws.
     */
    private static final String ENVELOPED = "http://www.w3.org/2000/09/xmldsig#enveloped-signature";
    private static final String BASE64 = "http://www.w3.org/2000/09/xmldsig#base64";

    public Reference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    public String getURI() {
        return getAttribute(mElement, "URI");
    }

    public String getType() {
        return getAttribute(mElement, "Type");
    }

    public DigestMethod getDigestMethod() {
        Element method = selectChildElement(Constants.NS_XMLDSIG, "DigestMethod");
        return method == null ? null : DigestMethod.resolve(method.getAttribute("Algorithm"));
    }

    public byte[] getDigestValue() {
        return Base64.decode(XmlUtil.getText(selectChildElement(Constants.NS_XMLDSIG, "DigestValue")));
    }

    /** The transformed octets; a node-set left at the end is canonicalised with inclusive c14n 1.0. */
    public TransformedDocument getTransformedDocument() throws XMLSignatureException {
        return getTransformedDocument(null);
    }

    /** The transformed octets; a node-set left at the end is canonicalised with the method given (or the default). */
    public TransformedDocument getTransformedDocument(C14nMethod aC14nMethod) throws XMLSignatureException {
        // The URI picks the start node: the owner document for empty or absent, an element found
        // by id for "#...", and nothing otherwise, so external URIs always end in the unresolved
        // error below.
        String uri = getURI();
        Document document = mElement.getOwnerDocument();
        Node node;
        if (uri == null || uri.isEmpty()) {
            node = document;
        } else if (uri.startsWith("#")) {
            node = findById(document.getDocumentElement(), uri.substring(1));
        } else {
            node = null;
        }
        // Covers both an unsupported URI and a "#id" that matches no element or more than one, as
        // findById gives null in both cases.
        if (node == null) {
            throw new XMLSignatureException("reference.unresolved", uri);
        }
        // Transforms share two pieces of state. excluded holds the subtree dropped from later
        // canonicalisations, and octets holds the latest output, which stays null until a
        // canonicalisation or base64 transform runs.
        Node excluded = null;
        byte[] octets = null;
        Element transforms = selectChildElement(Constants.NS_XMLDSIG, "Transforms");
        // With no ds:Transforms child the loop runs zero times, and the result is the default
        // canonicalisation of the selected node.
        for (Element transform : transforms == null ? new ArrayList<Element>()
                : selectChildElements(transforms, Constants.NS_XMLDSIG, "Transform")) {
            String algorithm = transform.getAttribute("Algorithm");
            if (ENVELOPED.equals(algorithm)) {
                // Only records the ancestor ds:Signature of this Reference. It affects
                // canonicalisations that come after it in the list and the final fallback, but not
                // octets already produced.
                excluded = signatureOf(mElement);
            } else if (BASE64.equals(algorithm)) {
                // Decodes the previous transform's octets read as UTF-8 text, or the selected
                // node's text content if no octets exist yet.
                octets = Base64.decode(octets != null ? new String(octets, java.nio.charset.StandardCharsets.UTF_8) : node.getTextContent());
            } else if (C14nMethod.resolve(algorithm) != null) {
                // Each canonicalisation re-reads the original node, not the previous octets, so
                // only the last transform that produces octets decides the result.
                octets = canonicalize(node, excluded, C14nMethod.resolve(algorithm));
            } else {
                // An unknown algorithm stops processing, with the algorithm URI as the error
                // detail.
                throw new XMLSignatureException("reference.unresolved", algorithm);
            }
        }
        // If no transform produced octets, the node is canonicalised with the method passed in,
        // which may be null.
        return new TransformedDocument(octets != null ? octets : canonicalize(node, excluded, aC14nMethod));
    }

    private static byte[] canonicalize(Node aNode, Node aExcluded, C14nMethod aMethod) throws XMLSignatureException {
        // Fast path: an element with nothing to exclude is output directly. A document node, or
        // any case with an exclusion, goes through the node-set filter.
        if (aExcluded == null && aNode.getNodeType() == Node.ELEMENT_NODE) {
            return XmlUtil.outputDOM(aNode, aMethod);
        }
        // Comments stay in the node-set only when the method URL ends in "#WithComments". A null
        // method keeps them out.
        NodeList all = XmlUtil.getNodeSet(aNode, aMethod != null && aMethod.getURL().endsWith("#WithComments"));
        List<Node> kept = new ArrayList<Node>();
        for (int i = 0; i < all.getLength(); i++) {
            // Drops the excluded node and all its descendants. For example, with the enveloping
            // ds:Signature excluded, the whole signature subtree is left out and the rest of the
            // document is kept.
            if (aExcluded == null || !XmlUtil.isDescendantOrSelf(aExcluded, all.item(i))) {
                kept.add(all.item(i));
            }
        }
        return XmlUtil.outputDOM(new NodeListImpl(kept), aMethod);
    }

    private static Node signatureOf(Element aElement) {
        Node node = aElement;
        // Walks up from the Reference through its parents until it reaches a node named Signature
        // in the XML-DSig namespace. It returns null if none encloses it, and then nothing is
        // excluded.
        while (node != null && !("Signature".equals(node.getLocalName()) && Constants.NS_XMLDSIG.equals(node.getNamespaceURI()))) {
            node = node.getParentNode();
        }
        return node;
    }

    /** The element whose Id (or ID, id) attribute is the value, or null if there is none or more than one. */
    public static Element findById(Element aRoot, String aId) {
        List<Element> found = new ArrayList<Element>();
        collectById(aRoot, aId, found);
        // Requiring exactly one match makes a duplicated id unresolvable. For example, two
        // elements with Id="a" give a list of size 2, so the result is null.
        return found.size() == 1 ? found.get(0) : null;
    }

    private static void collectById(Element aRoot, String aId, List<Element> aFound) {
        // Checks the three attribute spellings in order. The break adds an element only once even
        // when several of them carry the value.
        for (String name : new String[] {"Id", "ID", "id"}) {
            if (aId.equals(aRoot.getAttribute(name))) {
                aFound.add(aRoot);
                break;
            }
        }
        // Recurses depth-first over child elements only, so matches are collected in document
        // order.
        for (Node child = aRoot.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                collectById((Element) child, aId, aFound);
            }
        }
    }

    @Override
    public String getLocalName() {
        return "Reference";
    }
}
