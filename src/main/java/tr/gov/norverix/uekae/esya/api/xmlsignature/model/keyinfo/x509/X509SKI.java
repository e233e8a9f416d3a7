/*
 * Holds a ds:X509SKI, decoding its base64 text once at construction.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * A ds:X509SKI: a certificate's subject key identifier.
 */
public class X509SKI extends X509DataElement {
    private final byte[] mSubjectKeyIdentifier;

    public X509SKI(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        // Decoding here means bad content surfaces from the constructor, not from the getter.
        mSubjectKeyIdentifier = XmlUtil.getBase64DecodedText(aElement);
    }

    public byte[] getSubjectKeyIdentifier() {
        // Returns the stored array itself, so changes made by a caller are seen by later calls.
        return mSubjectKeyIdentifier;
    }

    @Override
    public String getLocalName() {
        return "X509SKI";
    }
}
