package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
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
        super(aContext);
        addLineBreak();
        try {
            DigestMethod method = aDigestMethod != null ? aDigestMethod : mContext.getConfig().getTimestampConfig().getDigestMethod();
            byte[] digest = KriptoUtil.digest(getContentForTimeStamp(aSignature), method);
            addEncapsulatedTimeStamp(new EncapsulatedTimeStamp(mContext, aSignature, this, new TSClient().timestamp(digest, aSettings).getObject()));
        } catch (XMLSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new XMLSignatureException(e, getLocalName());
        }
    }

    public SignatureTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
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
