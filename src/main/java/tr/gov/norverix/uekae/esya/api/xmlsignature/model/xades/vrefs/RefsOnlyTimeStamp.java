/*
 * Creates and checks the XAdES time-stamp that covers the signature's certificate and revocation
 * reference elements. Its content is the canonicalized bytes of each CompleteCertificateRefs and
 * CompleteRevocationRefs property, joined in the order the unsigned properties list them. The
 * creating constructor computes that content and hands it to addTimeStampFromTSA, while a
 * validator calls getContentForTimeStamp again to recompute it.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.io.ByteArrayOutputStream;

/**
 * The xades:RefsOnlyTimeStamp: over the complete and attribute certificate and revocation references (XAdES 7.5.2).
 */
public class RefsOnlyTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    /** A new time-stamp from the TSA over the signature's references. */
    public RefsOnlyTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod, TSSettings aSettings)
            throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        // The reference properties must already be in the signature when this runs, because the
        // content is taken from them here.
        addTimeStampFromTSA(getContentForTimeStamp(aSignature), aSignature, aDigestMethod, aSettings);
    }

    public RefsOnlyTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Property order matters: reordering the reference elements changes the joined bytes and
        // so the imprint a validator recomputes.
        for (UnsignedSignaturePropertyElement property : aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getProperties()) {
            if (property instanceof CompleteCertificateRefs || property instanceof CompleteRevocationRefs) {
                // Each element is canonicalized with this time-stamp's own method before its bytes
                // are appended.
                out.writeBytes(XmlUtil.outputDOM(((BaseElement) property).getElement(), mCanonicalizationMethod));
            }
        }
        return out.toByteArray();
    }

    @Override
    public TimestampType getType() {
        return TimestampType.REFERENCES_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "RefsOnlyTimeStamp";
    }
}
