/*
 * Builds and re-reads the XAdES time-stamp that covers a signature's SignatureValue together with
 * its signature time-stamps and reference properties. The creating constructor calls
 * getContentForTimeStamp to gather canonicalized bytes, digests them, sends the digest to a
 * time-stamp server through TSClient, and stores the reply as an EncapsulatedTimeStamp child. The
 * parsing constructor only wraps an existing element. The canonicalization method held in
 * mCanonicalizationMethod is used for every fragment, and lookupStrings supplies the error keys
 * and the element's local name.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * Time-stamp computed over the canonicalized content of:
 *     SignatureValue
 *       +
 *     <xades:SignatureTimeStamp>*
 *     <xades:CompleteCertificateRefs>?
 *     <xades:CompleteRevocationRefs>?
 *     <xades:AttributeCertificateRefs>?
 *     <xades:AttributeRevocationRefs>?
 */
public class SigAndRefsTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement
{
	/**
	 * Filled once in the static block: index 0 is the error key for getContentForTimeStamp, index
	 * 1 is the error key for the creating constructor, and index 2 is returned by getLocalName.
	 */
	private static final String[] lookupStrings;

	static {
		String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		lookupStrings = strings;
	}

    /**
     * Makes a new time-stamp over aSignature's current state, so any reference properties must
     * already be in its unsigned signature properties before this is called.
     */
    public SigAndRefsTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDMForTimestamp, TSSettings aAyar)
        throws XMLSignatureException
    {
        super(aContext);
        addLineBreak();

        try {
            // A null aDMForTimestamp falls back to the digest method in the context's time-stamp
            // configuration.
            DigestMethod dm = (aDMForTimestamp != null) ? aDMForTimestamp
                    : mContext.getConfig().getTimestampConfig().getDigestMethod();

            byte[] timeStampedData = getContentForTimeStamp(aSignature);

            // Only this digest goes to the server, not the data itself; a verifier must rebuild
            // the same bytes with getContentForTimeStamp to check it.
            byte[] digest = KriptoUtil.digest(timeStampedData, dm);

            TSClient client = new TSClient();
            // aAyar carries the server settings; any failure here, including a network or server
            // error, is wrapped by the catch below.
            TimeStampResp resp = client.timestamp(digest, aAyar).getObject();
            EncapsulatedTimeStamp timeStamp = new EncapsulatedTimeStamp(mContext, aSignature, this, resp);

            addEncapsulatedTimeStamp(timeStamp);
        }
        catch (Exception e) {
            // Every exception from the steps above, checked or unchecked, becomes one
            // XMLSignatureException that names this element.
            throw new XMLSignatureException(e, lookupStrings[1], getLocalName());
        }
    }

    /**
     * Parsing path: no digest or server call is made; the encapsulated time-stamp is read by the
     * superclass.
     */
    public SigAndRefsTimeStamp(Element aElement, Context aContext)
                    throws XMLSignatureException
    {
        super(aElement, aContext);
    }

    /**
     * canonicalization(SignatureValue, SignatureTimeStamps, CompleteCertificateRefs, ...)
     */
    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature)
            throws XMLSignatureException
    {
        // Bytes are concatenated with no separator, so the order of writes decides the digest.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // SignatureValue always comes first, canonicalized alone.
            bos.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(),
                    mCanonicalizationMethod));

	        // Properties are taken in their stored order, so the output follows that order rather
	        // than the order listed in the class comment; properties that match none of the five
	        // types add nothing.
	        Iterator iterator = aSignature.getQualifyingProperties().getUnsignedProperties()
	                .getUnsignedSignatureProperties().getProperties().iterator();

	        while (iterator.hasNext()) {
		        UnsignedSignaturePropertyElement property = (UnsignedSignaturePropertyElement) iterator.next();

		        if (property instanceof SignatureTimeStamp) {
			        SignatureTimeStamp sts = (SignatureTimeStamp) property;
			        byte[] c14nValue = XmlUtil.outputDOM(sts.getElement(),
					        mCanonicalizationMethod);
			        bos.write(c14nValue);
		        }

		        if (property instanceof CompleteCertificateRefs) {
			        CompleteCertificateRefs cert_refs = (CompleteCertificateRefs) property;
			        byte[] c14nValue = XmlUtil.outputDOM(cert_refs.getElement(),
					        mCanonicalizationMethod);
			        bos.write(c14nValue);
		        }

		        if (property instanceof CompleteRevocationRefs) {
			        CompleteRevocationRefs rev_refs = (CompleteRevocationRefs) property;
			        byte[] c14nValue = XmlUtil.outputDOM(rev_refs.getElement(),
					        mCanonicalizationMethod);
			        bos.write(c14nValue);
		        }

		        if (property instanceof AttributeCertificateRefs) {
			        AttributeCertificateRefs attr_refs = (AttributeCertificateRefs) property;
			        byte[] c14nValue = XmlUtil.outputDOM(attr_refs.getElement(),
					        mCanonicalizationMethod);
			        bos.write(c14nValue);
		        }

		        if (property instanceof AttributeRevocationRefs) {
			        AttributeRevocationRefs attr_rev_refs = (AttributeRevocationRefs) property;
			        byte[] c14nValue = XmlUtil.outputDOM(attr_rev_refs.getElement(),
					        mCanonicalizationMethod);
			        bos.write(c14nValue);
		        }
	        }
        }
        catch (Exception e) {
            // An exception from any step here becomes an XMLSignatureException, and no partial
            // bytes are returned.
            throw new XMLSignatureException(e, lookupStrings[0], getLocalName());
        }
        return bos.toByteArray();
    }

    @Override
    public TimestampType getType()
    {
        return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
    }

    @Override
    public String getLocalName()
    {
        return lookupStrings[2];
    }

    // Strings are stored XOR-masked with a five-character repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
