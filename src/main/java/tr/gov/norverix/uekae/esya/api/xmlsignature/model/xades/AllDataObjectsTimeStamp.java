/*
 * Builds the input of a content time-stamp by joining the transformed octets of the signature's
 * references in SignedInfo order. It skips any reference whose Type is the SignedProperties URI.
 * The time-stamp's own canonicalisation method is the one used where a reference's transforms
 * leave a node-set.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

import java.io.ByteArrayOutputStream;

/**
 * A xades:AllDataObjectsTimeStamp: over every reference but the one to the SignedProperties (XAdES 7.2.9).
 */
public class AllDataObjectsTimeStamp extends XAdESTimeStamp {
    /**
     * Compared exactly against each reference's Type. A reference with no Type gives null, so it
     * is always included.
     */
    private static final String SIGNED_PROPERTIES_TYPE = "http://uri.etsi.org/01903#SignedProperties";

    public AllDataObjectsTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignedInfo signedInfo = aSignature.getSignedInfo();
        // Order matters: the bytes are appended reference by reference, so reordering references
        // in SignedInfo changes the time-stamped content. Any failure to resolve or transform a
        // reference propagates.
        for (int i = 0; i < signedInfo.getReferenceCount(); i++) {
            Reference reference = signedInfo.getReference(i);
            if (!SIGNED_PROPERTIES_TYPE.equals(reference.getType())) {
                out.writeBytes(reference.getTransformedDocument(mCanonicalizationMethod).getBytes());
            }
        }
        return out.toByteArray();
    }

    @Override
    public TimestampType getType() {
        return TimestampType.CONTENT_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "AllDataObjectsTimeStamp";
    }
}
