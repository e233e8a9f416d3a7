/*
 * Parses a digest method and value from the ds:DigestMethod and ds:DigestValue children of the
 * given element, once, at construction.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * A digest method and value pair (xades:CertDigest, xades:DigestAlgAndValue).
 */
public class DigestAlgAndValue {
    private final DigestMethod mDigestMethod;
    private final byte[] mDigestValue;

    public DigestAlgAndValue(Element aElement) {
        // Takes the first ds:DigestMethod child. If none exists, get(0) throws
        // IndexOutOfBoundsException.
        Element method = BaseElement.selectChildElements(aElement, Constants.NS_XMLDSIG, "DigestMethod").get(0);
        mDigestMethod = DigestMethod.resolve(method.getAttribute("Algorithm"));
        // The first ds:DigestValue child's text is base64-decoded. A missing child throws the same
        // way.
        mDigestValue = Base64.decode(XmlUtil.getText(BaseElement.selectChildElements(aElement, Constants.NS_XMLDSIG, "DigestValue").get(0)));
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }

    public byte[] getDigestValue() {
        // Returns the stored array itself, not a copy.
        return mDigestValue;
    }
}
