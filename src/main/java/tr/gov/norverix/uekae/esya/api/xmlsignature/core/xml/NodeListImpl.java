/*
 * Presents a Java list as a DOM NodeList, reading through to the given list without copying it.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.List;

/**
 * A NodeList over a list of nodes.
 */
public class NodeListImpl implements NodeList {
    private final List<Node> mNodes;

    public NodeListImpl(List<Node> aNodes) {
        mNodes = aNodes;
    }

    public Node item(int aIndex) {
        // An index past the end returns null; a negative index reaches List.get and throws.
        return aIndex < mNodes.size() ? mNodes.get(aIndex) : null;
    }

    public int getLength() {
        return mNodes.size();
    }
}
