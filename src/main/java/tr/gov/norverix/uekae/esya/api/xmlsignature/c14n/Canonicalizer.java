/*
 * Wraps a Santuario canonicalizer chosen by the algorithm URI. It returns the canonical form as
 * bytes, either of a whole subtree or of exactly a given set of nodes, by collecting the library's
 * output stream into a byte array.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.c14n;

import org.apache.xml.security.Init;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Canonical XML by the method's URI, through Apache Santuario.
 */
public class Canonicalizer {
    static {
        // Santuario must be initialised before a canonicalizer is requested. This static block
        // runs once, when the class loads, so it always precedes getInstance.
        Init.init();
    }

    private final org.apache.xml.security.c14n.Canonicalizer mCanonicalizer;

    private Canonicalizer(org.apache.xml.security.c14n.Canonicalizer aCanonicalizer) {
        mCanonicalizer = aCanonicalizer;
    }

    public static Canonicalizer getInstance(String aURI) throws Exception {
        return new Canonicalizer(org.apache.xml.security.c14n.Canonicalizer.getInstance(aURI));
    }

    /** The node and what it holds. */
    public byte[] canonicalizeSubtree(Node aNode) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mCanonicalizer.canonicalizeSubtree(aNode, out);
        return out.toByteArray();
    }

    /** Exactly the nodes of the list (an XPath node-set). */
    public byte[] canonicalizeXPathNodeSet(NodeList aNodes) throws Exception {
        // The LinkedHashSet keeps the list's order and drops a node listed twice. No descendants
        // are added, so a node's children appear in the output only if they are in the list too.
        Set<Node> nodes = new LinkedHashSet<Node>();
        for (int i = 0; i < aNodes.getLength(); i++) {
            nodes.add(aNodes.item(i));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mCanonicalizer.canonicalizeXPathNodeSet(nodes, out);
        return out.toByteArray();
    }
}
