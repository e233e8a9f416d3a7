/*
 * Models xades:EncapsulatedTimeStamp, whose text is the Base64 form of a DER-encoded CMS
 * ContentInfo time-stamp token. An instance is built either by decoding an existing element or by
 * taking the token from a time-stamp response and writing its Base64 encoding into a new element.
 * The token is decoded once and stored. getTime and getHashedMessage then unwrap it on each call:
 * SignedData, then the encapsulated content, then TSTInfo.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

import java.util.Calendar;

/**
 * A xades:EncapsulatedTimeStamp: an RFC 3161 time-stamp token, Base64.
 */
public class EncapsulatedTimeStamp extends XAdESBaseElement {
    private final EContentInfo mContentInfo;

    public EncapsulatedTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        try {
            ContentInfo contentInfo = new ContentInfo();
            // The Base64 text is decoded, then DER-decoded into a ContentInfo. Any failure from
            // either step is turned into an XMLSignatureException.
            contentInfo.decode(new com.objsys.asn1j.runtime.Asn1DerDecodeBuffer(XmlUtil.getBase64DecodedText(aElement)));
            mContentInfo = new EContentInfo(contentInfo);
        } catch (XMLSignatureException e) {
            // Rethrown unchanged so that an XMLSignatureException raised while reading the text is
            // not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new XMLSignatureException(e, "EncapsulatedTimeStamp");
        }
    }

    /** The token of the TSA's response, for the time-stamp property. */
    public EncapsulatedTimeStamp(Context aContext, XMLSignature aSignature, XAdESTimeStamp aOwner, TimeStampResp aResponse) throws XMLSignatureException {
        super(aContext);
        // A response without a token, such as a rejected request, is refused before anything is
        // written to the element.
        if (aResponse.timeStampToken == null) {
            throw new XMLSignatureException("EncapsulatedTimeStamp");
        }
        mContentInfo = new EContentInfo(aResponse.timeStampToken);
        // The element's text is set from the token's encoding, so reading this element back yields
        // the same ContentInfo.
        XmlUtil.setBase64EncodedText(mElement, mContentInfo.getEncoded());
    }

    public EContentInfo getContentInfo() {
        return mContentInfo;
    }

    public ESignedData getSignedData() throws ESYAException {
        return new ESignedData(mContentInfo.getContent());
    }

    /** The time of the token (its genTime). */
    public Calendar getTime() throws ESYAException {
        try {
            // The path runs from the ContentInfo content to SignedData, then to the encapsulated
            // content, and then to TSTInfo genTime. Any non-ESYA failure along the way is wrapped
            // in an ESYAException.
            return new ETSTInfo(getSignedData().getEncapsulatedContentInfo().getContent()).getObject().genTime.getTime();
        } catch (ESYAException e) {
            throw e;
        } catch (Exception e) {
            throw new ESYAException("the time-stamp's time cannot be read", e);
        }
    }

    /** The time-stamped digest. */
    public byte[] getHashedMessage() throws ESYAException {
        // The same unwrapping as getTime, but without the catch-all, so any exception other than
        // ESYAException propagates as it is.
        return new ETSTInfo(getSignedData().getEncapsulatedContentInfo().getContent()).getHashedMessage();
    }

    @Override
    public String getLocalName() {
        return "EncapsulatedTimeStamp";
    }
}
