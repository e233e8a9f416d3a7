/*
 * Builds or reads a xades:SignatureTimeStamp, an unsigned signature property whose content is the
 * ds:SignatureValue element output with the time-stamp's canonicalisation method. A new instance
 * asks the TSA right away, so the signature value must already be in the document.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * The xades:SignatureTimeStamp: over the ds:SignatureValue element (XAdES 7.3).
 */
public class SignatureTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    /** A new time-stamp from the TSA over the signature value. */
    public SignatureTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod, TSSettings aSettings)
            throws XMLSignatureException {
        // The base constructor creates the element in the context's document. It must exist before
        // the line break and time-stamp are appended to it.
        super(aContext);
        addLineBreak();
        // The content is computed first and then passed, together with the signature, digest
        // method and TSA settings, to addTimeStampFromTSA.
        addTimeStampFromTSA(getContentForTimeStamp(aSignature), aSignature, aDigestMethod, aSettings);
    }

    public SignatureTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        // Only the ds:SignatureValue element is covered, not the whole signature.
        return XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod);
    }

    @Override
    public TimestampType getType() {
        return TimestampType.SIGNATURE_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "SignatureTimeStamp";
    }
}
