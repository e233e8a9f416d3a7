package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.Canonicalizer;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

public class XmlUtil {

    private static final String[] names = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };


    private static final byte[] preamble;

    static
    {
        //construct preamble
        preamble = decode("").getBytes();
    }

    /**
     * Reverses the character masking applied to the stored strings.
     * @param  text the masked string
     * @return the unmasked, interned string
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the next {@link Element} sibling of a node.
     * @param  node the current node
     * @return the next {@link Element} sibling of a node
     */
    public static Element getNextElement(Node node) {
        Node sibling = node;
        while ((sibling != null) && (sibling.getNodeType() != Node.ELEMENT_NODE)) {
            sibling = sibling.getNextSibling();
        }

        return (Element) sibling;
    }

    /**
     * Removes all children nodes of the specified {@link Element}.
     * @param  aElement  the specified {@link Element}
     */
    static public void removeChildren(Element aElement) {
        Node child;
        while ((child = aElement.getFirstChild())!= null) {
            aElement.removeChild(child);
        }
    }

    /**
     * Appends a new-line character node to the specified {@link Element}.
     * @param  aElement  the specified {@link Element}
     */
    static public void addLineBreak(Element aElement) {
        aElement.appendChild(aElement.getOwnerDocument().createTextNode("\n"));
    }

    /**
     * Creates a context element declaring the given namespace prefix.
     * @param  doc        document to create the element in
     * @param  prefix     prefix name
     * @param  namespace  namespaces
     * @return the context element
     */
    static public Element createDSctx(Document doc,
                                      String   prefix,
                                      String   namespace) {
        if ((prefix == null) || (prefix.trim().length() == 0)) {
            throw new IllegalArgumentException(names[2]);
        }

        Element elem = doc.createElementNS(null, names[1]);

        elem.setAttributeNS(names[3], names[0] + prefix.trim(),namespace);

        return elem;
    }

    /**
     * Method addNSAttribute
     *
     * @param aElement
     * @param aPrefix
     * @param aNamespace
     */
    static public void addNSAttribute(Element      aElement,
                                      String aPrefix, String aNamespace) {
        aElement.setAttributeNS(names[5], names[4] + aPrefix.trim(), aNamespace);
    }

    /**
     * Method escapeXMLData
     *
     * @param aText
     * @return     the String with escaped chars.
     */
    static public String escapeXMLData(String aText) {
        StringBuilder sb = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(aText);

        for (char character = iterator.current(); character != CharacterIterator.DONE;
             character = iterator.next()) {
            if (character == '<') {
                sb.append(names[9]);
            } else if (character == '>') {
                sb.append(names[11]);
            } else if (character == '"') {
                sb.append(names[10]);
            } else if (character == '\'') {
                sb.append(names[13]);
            } else if (character == '&') {
                sb.append(names[12]);
            } else {
                sb.append(character);
            }
        }

        return sb.toString();
    }

    static public Element findByIdAttr(Element aRoot, String aAttributeValue) {
        Element e = findByDefaultIdAttr(aRoot, aAttributeValue);
        if (e == null)
            e = findByAnyIdAttr(aRoot, aAttributeValue);
        return e;
    }
    /**
     * Searches the given element and its descendants for the default id attribute
     * with the given value.
     *
     * @param aRoot
     * @param aAttributeValue
     * @return the matching element or null
     */
    static private Element findByDefaultIdAttr(Element aRoot, String aAttributeValue) {
        String id = aRoot.getAttribute(names[21]);

        if ((id != null) && id.equals(aAttributeValue)) {
            return aRoot;
        }

        NodeList children = aRoot.getElementsByTagName("");

        for (int i = 0; i < children.getLength(); i++) {
            Element child = (Element) children.item(i);

            if ((child = findByIdAttr(child, aAttributeValue)) != null) {
                return child;
            }
        }

        return null;
    }

    private static final String idAttributeNames[] = {decode(""), decode(""), decode("")};

    private static Element findByAnyIdAttr(Element aRoot, String aAttributeValue) {
        for (int i=0; i<idAttributeNames.length; i++) {
            String id = aRoot.getAttribute(idAttributeNames[i]);

            if ((id != null) && id.equals(aAttributeValue)) {
                return aRoot;
            }
        }

        NodeList children = aRoot.getElementsByTagName("");

        for (int i = 0; i < children.getLength(); i++) {
            Element child = (Element) children.item(i);
            final Element result = findByAnyIdAttr(child, aAttributeValue);

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Method getText
     *
     * @param aList
     * @return     the String with the text.
     */
    public static String getText(NodeList aList) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < aList.getLength(); i++) {
            Node n = aList.item(i);

            if (n.getNodeType() == Node.TEXT_NODE) {
                sb.append(((Text) n).getData());
            }
        }

        return sb.toString();
    }

    /**
     * Method getText
     *
     * @param aElement
     * @return     the String with the text.
     */
    public static String getText(Element aElement) {
        Node child = aElement.getFirstChild();
        StringBuffer sb = new StringBuffer();

        while (child != null) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                sb.append(((Text) child).getData());
            }

            child = child.getNextSibling();
        }

        return sb.toString();
    }

    /**
     * Method getBase64DecodedText
     *
     * @param aElement
     * @return
     * @throws XMLSignatureException
     */
    public static byte[] getBase64DecodedText(Element aElement)
            throws XMLSignatureException {
        String text = getText(aElement);

        try {
            return Base64.decode(text);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, names[22]);
        }
    }

    /**
     * Method setBase64EncodedText
     *
     * @param aElement
     * @param aValue
     */
    public static void setBase64EncodedText(Element aElement, byte[] aValue) {
        Node child = aElement.getFirstChild();

        while (child != null) {
            Node next = child.getNextSibling();
            aElement.removeChild(child);

            child = next;
        }

        if (aValue == null) {
            return;
        }

        String text = Base64.encode(aValue);

        aElement.appendChild(aElement.getOwnerDocument().createTextNode(text));
    }

    /**
     * Collects the minimal set of nodes needed for signing.
     * @param  rootNode The document to collect nodes from
     * @param  includeComments whether to include comment nodes or not
     * @return a NodeList of the collected nodes
     */
    public static NodeList getNodeSet(Node rootNode,
                                      boolean includeComments) {
        List<Node> result = new ArrayList<Node>();

        collectNodes(rootNode, result, includeComments);

        return new NodeListImpl(result);
    }

    /**
     * Implements the node collection, called recursively.
     * @param node Current node
     * @param result List of already collected nodes
     * @param withComments Whether to include comment nodes
     */
    private static void collectNodes(Node node, List<Node> result,
                                     boolean withComments) {
        switch (node.getNodeType()) {
            case Node.DOCUMENT_TYPE_NODE:
                return;   //Document type node is excluded

            case Node.COMMENT_NODE:
                if (withComments) {
                    result.add(node);
                }

                return;

            case Node.DOCUMENT_NODE:
                break;   //Doc. node is excluded

            case Node.ELEMENT_NODE:
                result.add(node);

                if (((Element) node).hasAttributes()) {
                    NamedNodeMap attributes = node.getAttributes();

                    for (int i = 0; i < attributes.getLength(); i++) {
                        result.add(attributes.item(i));
                    }
                }

                break;

            default:
                result.add(node);
                return;
        }

        // node is document or element, process child nodes
        Node child = node.getFirstChild();

        while (child != null) {
            // handle text node collapse
            if (child.getNodeType() == Node.TEXT_NODE) {
                result.add(child);
                while (child != null && child.getNodeType() == Node.TEXT_NODE) {
                    child = child.getNextSibling();
                }

                if (child == null) {
                    return;
                }
            }

            collectNodes(child, result, withComments);
            child = child.getNextSibling();
        }
    }

    /**
     * Method selectChildElements
     *
     * @param aElement
     * @return  the list of {@link Element}s.
     */
    public static List<Element> selectChildElements(Element aElement) {
        List<Element> list = new ArrayList<Element>();

        NodeList nl = aElement.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);

            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }

        return list;
    }

    /**
     * Method selectNodes
     *
     * @param aSibling
     * @param aNamespace
     * @param aNodeName
     * @return
     */
    static public Element[] selectNodes(Node aSibling, String aNamespace,
                                        String aNodeName) {

        //Strategy is not to create new Vector() and to avoid copying the elements
        //around, but to save the found nodes in an array. If the array becomes
        //too small, a new array (four times as big) is created and the found nodes
        //are copied into that array
        int initialSize = 20;
        Element array[] = new Element[initialSize];
        int currentMax = initialSize;
        int numberOfFound = 0;

        while (aSibling != null) {

            if (isNamespaceElement(aSibling, aNodeName, aNamespace)) {
                array[numberOfFound++] = (Element)aSibling;
                if (currentMax<=numberOfFound) {
                    Element tempArray[] = new Element[currentMax*=4];
                    System.arraycopy(array, 0, tempArray, 0, currentMax/4);
                    array = tempArray;
                }
            }

            aSibling = aSibling.getNextSibling();
        }

        Element returnArray[] = new Element[numberOfFound];
        System.arraycopy(array, 0, returnArray, 0, numberOfFound);

        return returnArray;
    }

    /**
     * Method selectFirstElement
     *
     * @param aSibling
     * @param aNamespace
     * @param aNodeName
     * @return
     */
    static public Element selectFirstElement(Node aSibling, String aNamespace,
                                             String aNodeName) {

        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aNodeName, aNamespace)) {
                return (Element)aSibling;
            }

            aSibling = aSibling.getNextSibling();
        }

        return null;
    }

    /**
     * Method selectFirstElementNoNS
     *
     * @param aSibling
     * @param aNodeName
     * @return
     */
    static public Element selectFirstElementNoNS(Node aSibling,
                                                 String aNodeName) {
        while (aSibling != null) {
            if (aSibling.getLocalName() != null && aSibling.getLocalName().equals(aNodeName)) {
                return (Element)aSibling;
            }

            aSibling = aSibling.getNextSibling();
        }

        return null;
    }

    /**
     * Method isNamespaceElement
     *
     * @param nd
     * @param nodeName
     * @param namespace
     * @return
     */
    static public boolean isNamespaceElement(Node nd, String nodeName,
                                             String namespace) {
        if ((nd == null) || (nd.getNamespaceURI() == null)) {
            return false;
        }

        if (!nd.getNamespaceURI().startsWith(namespace)) {
            return false;
        }

        if (!nd.getLocalName().equals(nodeName)) {
            return false;
        }

        return true;
    }

    /**
     * Determines whether the passed {@link Node} is a descendant or self of the
     * current context.
     *
     * @param  ctx               the current context
     * @param  descendantOrSelf  maybe descendant or self of current context
     *
     * @return true if descendantOrSelf is a descendante or self of ctx
     */
    static public boolean isDescendantOrSelf(Node ctx, Node descendantOrSelf) {
        if (ctx == descendantOrSelf) {
            return true;
        }

        Node parent = descendantOrSelf;

        while (parent != null) {
            if (parent == ctx) {
                return true;
            }

            if (parent.getNodeType() == Node.ATTRIBUTE_NODE )
                parent = ((Attr) parent).getOwnerElement();
            else
                parent = parent.getParentNode();
        }

        return false;
    }

    /**
     * Method outputDOM
     *
     * @param aNodeList
     * @param aC14nMethod
     *
     * @return the canonicalized bytes of the given NodeList.
     *
     * @throws XMLSignatureException
     */
    static public byte[] outputDOM(NodeList aNodeList, C14nMethod aC14nMethod)
        throws XMLSignatureException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        C14nMethod c14nMethod;
        if (aC14nMethod == null) {
            c14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        } else {
            c14nMethod = aC14nMethod;
        }
        try {
            Canonicalizer canon = Canonicalizer.getInstance(c14nMethod.getURL());
            os.write(canon.canonicalizeXPathNodeSet(aNodeList));
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, names[24], names[23]);
        }

        return os.toByteArray();
    }

    /**
     * Method outputDOM
     *
     * @param aNode
     * @param aC14nMethod
     * @return the canonicalized bytes of the given Node.
     *
     * @throws XMLSignatureException
     */
    static public byte[] outputDOM(Node aNode, C14nMethod aC14nMethod)
        throws XMLSignatureException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        C14nMethod c14nMethod;
        c14nMethod = aC14nMethod == null? Constants.DEFAULT_REFERENCE_C14N : aC14nMethod;

        outputDOM(aNode, c14nMethod, os, false);

        return os.toByteArray();
    }

    /**
     * Type the given node to the given OutputStream
     * @param aNode
     * @param aC14nMethod
     * @param os
     * @param aPreambleRequired
     * @throws XMLSignatureException
     */
    static public void outputDOM(Node aNode, C14nMethod aC14nMethod, OutputStream os, boolean aPreambleRequired)
        throws XMLSignatureException {

        C14nMethod c14nMethod;
        c14nMethod = aC14nMethod == null? Constants.DEFAULT_REFERENCE_C14N : aC14nMethod;

        try {
            if(aPreambleRequired) {
                os.write(preamble);
            }

            Canonicalizer canon = Canonicalizer.getInstance(c14nMethod.getURL());
            byte[] canonizedBytes = canon.canonicalizeSubtree(aNode);

            os.write(canonizedBytes);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, names[26], aNode);
        }
    }

    /**
     * Creates a new date object with the current date and time using
     * {@link DatatypeFactory} and {@link GregorianCalendar} default constructor.
     * @return {@link XMLGregorianCalendar} object with all fields of date/time
     *         is set to current date/time.
     * @throws ESYAException If a datatype configuration error occurs
     */
    static public XMLGregorianCalendar createDate() throws ESYAException {

        try {
            DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
            GregorianCalendar defaultCalendar = new GregorianCalendar();
            XMLGregorianCalendar xmlGregorianCalendar
                = datatypeFactory.newXMLGregorianCalendar(defaultCalendar);

            return xmlGregorianCalendar;
        } catch (DatatypeConfigurationException ex) {
            throw new ESYAException(names[27], ex);
        }
    }

    /**
     * Creates a new date object with the given {@link Calendar} date&time.
     *
     * @param date
     *
     * @return  the new date object
     */
    static public XMLGregorianCalendar createDate(Calendar date) {
        try {
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTime(date.getTime());

            DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
            XMLGregorianCalendar xmlGregorianCalendar
                = datatypeFactory.newXMLGregorianCalendar(gregorianCalendar);

            return xmlGregorianCalendar;

        } catch (DatatypeConfigurationException ex) {
            throw new Error(ex);
        }
    }

    /**
     * Method getDate
     *
     * @param aElement
     *
     * @return  the date object.
     *
     * @throws XMLSignatureException
     */
    static public XMLGregorianCalendar getDate(Element aElement)
        throws XMLSignatureException {
        String aText = getText(aElement);

        try {
            DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
            XMLGregorianCalendar xmlGregorianCalendar = datatypeFactory.newXMLGregorianCalendar(aText);
            return xmlGregorianCalendar;
        }  catch (Throwable ex) {
            throw new XMLSignatureException(ex, names[25] + aText);
        }
    }

    /**
     * Method circumventBug2650
     *
     * @param aDocument
     */
    static public void circumventBug2650(Document aDocument) {

        Element element = aDocument.getDocumentElement();
        Attr attr = element.getAttributeNodeNS(names[14], names[16]);

        if (attr == null) {
            element.setAttributeNS(names[15], names[17], "");
        }

        circumventBug2650internal(aDocument);
    }

    /**
     * Walks the tree below the given node in document order and copies the
     * attributes of a certain namespace from each element that has children
     * onto its child elements that do not have them yet.
     * @param node
     */
    static public void circumventBug2650internal(Node node) {
        Node parent = null;
        Node sibling = null;

        while (true) {
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE :
                    {
                        Element element = (Element) node;
                        // leaf elements keep the pending sibling and parent
                        if (!element.hasChildNodes()) {
                            break;
                        }
                        if (element.hasAttributes()) {
                            NamedNodeMap attributes = element.getAttributes();
                            int length = attributes.getLength();

                            Node firstChild = element.getFirstChild();
                            while (firstChild != null) {
                                if (firstChild.getNodeType() == Node.ELEMENT_NODE) {
                                    Element childElement = (Element) firstChild;

                                    for (int i = 0; i < length; i += 1) {
                                        Attr attr = (Attr) attributes.item(i);
                                        if (!names[19].equals(attr.getNamespaceURI()))
                                            continue;
                                        if (childElement.hasAttributeNS(names[18], attr.getLocalName()))
                                            continue;
                                        childElement.setAttributeNS(names[20], attr.getName(), attr.getNodeValue());
                                    }
                                }
                                firstChild = firstChild.getNextSibling();
                            }
                        }
                        parent = node;
                        sibling = node.getFirstChild();
                        break;
                    }

                case Node.ENTITY_REFERENCE_NODE :
                case Node.DOCUMENT_NODE :
                    {
                        parent = node;
                        sibling = node.getFirstChild();
                        break;
                    }

                default :
                    break;
            }

            // climb up until a following sibling is found
            while (sibling == null && parent != null) {
                sibling = parent.getNextSibling();
                parent = parent.getParentNode();
            }

            if (sibling == null) {
                return;
            }

            node = sibling;
            sibling = node.getNextSibling();
        }
    }

    /**
     * Extract nodes from XML document according to xpath.
     * @param aRootNode
     * @return the selected nodes by xpath.
     * @throws XMLSignatureException
     */
    static public NodeList extract(Node aRootNode) throws XMLSignatureException {
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            XPathExpression expr = xpath.compile(names[7]);
            Object o = expr.evaluate(aRootNode, XPathConstants.NODESET);
            return (NodeList) o;
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, names[6] + aRootNode + names[8]);
        }
    }

    /**
     * Get the owner document from a given NodeList
     * @param aNodeList
     * @return the owner document or null is not found
     */
    static public Document getOwnerDocument(NodeList aNodeList) {
        for(int i = 0 ; i < aNodeList.getLength() ; i++) {
            Node node = aNodeList.item(i);
            Document parent;

            // if document
            if(node.getNodeType() == Node.DOCUMENT_NODE) {
                parent = (Document) node;
            }
            // attribute
            else if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
                parent = ((Attr) node).getOwnerElement().getOwnerDocument();
            }
            // nor attribute nor document
            else {
                parent = node.getOwnerDocument();
            }

            if(parent != null) {
                return parent;
            }
        }

        return null;
    }
}
