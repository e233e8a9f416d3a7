/*
 * Reads one ds:Signature element into the model at construction. SignedInfo and the optional
 * KeyInfo are built once, and every ds:Object is wrapped in document order. The first Object that
 * holds a XAdES 1.3.2 QualifyingProperties is remembered together with that properties element.
 * parse picks the signature out of a DOM document, the getters serve the parsed parts, and
 * getSignatureType hands the whole object to SignatureFormatSupport to decide the form.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.SignatureFormatSupport;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.KeyInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A ds:Signature read into the model: SignedInfo, SignatureValue, KeyInfo, the ds:Objects and, in one of them,
 * the XAdES QualifyingProperties.
 */
public class XMLSignature extends BaseElement {
    private final SignedInfo mSignedInfo;
    private final KeyInfo mKeyInfo;
    private final List<XMLObject> mObjects = new ArrayList<XMLObject>();
    private XMLObject mQualifyingPropertiesObject;
    private QualifyingProperties mQualifyingProperties;

    public XMLSignature(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mSignedInfo = new SignedInfo(selectChildElement(Constants.NS_XMLDSIG, "SignedInfo"), aContext);
        Element keyInfo = selectChildElement(Constants.NS_XMLDSIG, "KeyInfo");
        // KeyInfo is optional, so a missing element leaves mKeyInfo null instead of failing.
        mKeyInfo = keyInfo == null ? null : new KeyInfo(keyInfo, aContext);
        for (Element object : selectChildElements(aElement, Constants.NS_XMLDSIG, "Object")) {
            XMLObject xmlObject = new XMLObject(object, aContext);
            mObjects.add(xmlObject);
            // Only the XAdES 1.3.2 namespace is searched, so properties in any other namespace are
            // not picked up here.
            List<Element> qualifying = selectChildElements(object, Constants.NS_XADES_1_3_2, "QualifyingProperties");
            // The null check keeps the first match. If the second and third Objects both hold
            // QualifyingProperties, the second one's is used, and only the first such element
            // inside it.
            if (mQualifyingProperties == null && !qualifying.isEmpty()) {
                mQualifyingPropertiesObject = xmlObject;
                mQualifyingProperties = new QualifyingProperties(qualifying.get(0), aContext);
            }
        }
    }

    /** The first ds:Signature of the document. */
    public static XMLSignature parse(Document aDocument, Context aContext) throws XMLSignatureException {
        NodeList signatures = aDocument.getElementsByTagNameNS(Constants.NS_XMLDSIG, "Signature");
        // getElementsByTagNameNS lists matches at any depth in document order, so item(0) is the
        // first signature that opens. With no match, a null element goes to the constructor
        // instead of being rejected here.
        return new XMLSignature(signatures.getLength() == 0 ? null : (Element) signatures.item(0), aContext);
    }

    public SignedInfo getSignedInfo() {
        return mSignedInfo;
    }

    public Element getSignatureValueElement() {
        return selectChildElement(Constants.NS_XMLDSIG, "SignatureValue");
    }

    /** The KeyInfo, null when the signature has none. */
    public KeyInfo getKeyInfo() {
        return mKeyInfo;
    }

    public int getObjectCount() {
        return mObjects.size();
    }

    public XMLObject getObject(int aIndex) {
        return mObjects.get(aIndex);
    }

    public QualifyingProperties getQualifyingProperties() {
        return mQualifyingProperties;
    }

    public XMLObject getQualifyingPropertiesObject() {
        return mQualifyingPropertiesObject;
    }

    /** The form the signature's properties show. */
    public SignatureType getSignatureType() {
        return SignatureFormatSupport.resolve(this);
    }

    @Override
    public String getLocalName() {
        return "Signature";
    }
}
