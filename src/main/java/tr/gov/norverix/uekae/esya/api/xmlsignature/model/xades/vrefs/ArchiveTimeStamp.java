/*
 * Builds and reads the archive timestamp unsigned property of an XAdES-A signature. The creating
 * constructor sets a namespace attribute for the configured prefix. It then digests the bytes from
 * getContentForTimeStamp with the given or configured digest method, asks a TSClient for a
 * timestamp over that digest and adds the response as an EncapsulatedTimeStamp.
 * getContentForTimeStamp concatenates, in fixed order: the transformed data of each reference, the
 * canonical SignedInfo, SignatureValue and KeyInfo, each unsigned property placed before this one,
 * and each ds:Object except the one holding the qualifying properties.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * ArchiveTimestamp type of Archive Timestamp for XAdES-A
 *
 */
public class ArchiveTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    /**
     * aDMForTimestamp may be null, in which case the digest method from the timestamp
     * configuration is used. Any failure inside the try, including one from the timestamp server,
     * is wrapped in an XMLSignatureException.
     */
    public ArchiveTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDMForTimestamp, TSSettings aAyar) throws XMLSignatureException {
        super(aContext);

        String prefix = mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());
        // The attribute name is built from the prefix mapped to getNamespace(), so the prefix map
        // needs an entry for that namespace.
        mElement.setAttributeNS(messages[4],
                messages[5] + prefix.intern(),
                getNamespace());
        addLineBreak();

        try {
            if (aDMForTimestamp == null) {
                aDMForTimestamp = mContext.getConfig().getTimestampConfig().getDigestMethod();
            }

            // While this element is not yet among the unsigned properties, the loop in
            // getContentForTimeStamp never reaches its break and takes every property present now.
            byte[] digest = KriptoUtil.digest(getContentForTimeStamp(aSignature), aDMForTimestamp);

            TimeStampResp resp = new TSClient().timestamp(digest, aAyar).getObject();

            // The raw TSP response, the signature and this element are passed to
            // EncapsulatedTimeStamp, which is added to this element.
            addEncapsulatedTimeStamp(new EncapsulatedTimeStamp(mContext, aSignature, this, resp));
        } catch (Exception ex) {
            throw new XMLSignatureException(ex,messages[6],messages[3]);
        }
    }

    public ArchiveTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public TimestampType getType(){
        return TimestampType.ARCHIVE_TIMESTAMP_V2;
    }

    @Override
    public String getLocalName(){
        return messages[0];
    }

    @Override
    public String getNamespace() {
        return messages[2];
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            SignedInfo si = aSignature.getSignedInfo();

            // One canonicalization method, this timestamp's own, is used for every DOM fragment
            // below. Reference data uses getTransformedDocument() without it, and SignedInfo uses
            // its own canonicalized bytes.
            C14nMethod cm = getCanonicalizationMethod();

            for (int i = 0; i < si.getReferenceCount(); i++){
                baos.write(si.getReference(i).getTransformedDocument().getBytes());
            }

            baos.write(si.getCanonicalizedBytes());
            baos.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), cm));
            baos.write(XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), cm));

            // Properties are visited in list order and the loop stops on reaching this element, so
            // only earlier ones are written. For example, with [SigTS, CompleteRefs, this, Later]
            // only SigTS and CompleteRefs are included. The stop relies on equals matching this
            // instance.
            for (UnsignedSignaturePropertyElement prop : aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getProperties()) {
                if (prop.equals(this)) {
                    break;
                }
                baos.write(XmlUtil.outputDOM(((BaseElement) prop).getElement(), cm));
            }

            XMLObject qpObject = aSignature.getQualifyingPropertiesObject();
            // Every ds:Object other than the qualifying-properties object is written in index
            // order; the skip relies on XMLObject.equals.
            for (int i = 0; i < aSignature.getObjectCount(); i++){
                 XMLObject obj = aSignature.getObject(i);
                 if (!obj.equals(qpObject)){
                     baos.write(XmlUtil.outputDOM(obj.getElement(), cm));
                 }
             }

            return baos.toByteArray();
        }
        catch (Exception ex){
            // Any failure while gathering content is reported as an XMLSignatureException carrying
            // this element's local name.
            throw new XMLSignatureException(ex, messages[1], this.getLocalName());
        }
    }

    /**
     * Decoded texts for this class: index 0 is the local name and index 2 the namespace. Indexes 4
     * and 5 build the namespace attribute, and 1, 3 and 6 go into exceptions.
     */
    private static final String[] messages;
    static {
        // strings are stored XOR-encoded
        String tmp[]={
            "", "", "", "", "", "", "",
        };
        for (int i = 0; i < tmp.length; i++) {
            char[] chars = tmp[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 52; break;
                    case 1: key = 12; break;
                    case 2: key = 65; break;
                    case 3: key = 105; break;
                    default: key = 65; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            tmp[i] = new String(chars).intern();
        }
        messages=tmp;
    }
}
