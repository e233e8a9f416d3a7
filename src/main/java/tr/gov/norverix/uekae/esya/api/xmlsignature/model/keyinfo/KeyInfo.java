/*
 * Wraps a ds:KeyInfo and, at construction, turns each direct ds:X509Data child into an X509Data
 * entry in document order. Children of other names are not kept, so the count covers X509Data
 * entries only. Callers walk the entries by count and index.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The ds:KeyInfo: its ds:X509Data children.
 */
public class KeyInfo extends BaseElement {
    private final List<KeyInfoElement> mElements = new ArrayList<KeyInfoElement>();

    public KeyInfo(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element x509Data : selectChildElements(aElement, Constants.NS_XMLDSIG, "X509Data")) {
            // Any X509Data constructor failure ends the KeyInfo construction.
            mElements.add(new X509Data(x509Data, aContext));
        }
    }

    public int getElementCount() {
        return mElements.size();
    }

    public KeyInfoElement get(int aIndex) {
        // Valid indices run from 0 to getElementCount() - 1.
        return mElements.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "KeyInfo";
    }
}
