/*
 * Builds the input of a content time-stamp from the references named by its xades:Include URIs. It
 * appends each match's transformed octets, with node-sets canonicalised by the time-stamp's own
 * method.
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
 * A xades:IndividualDataObjectsTimeStamp: over the references its xades:Include elements name, each as its
 * transforms give it (XAdES 7.2.10).
 */
public class IndividualDataObjectsTimeStamp extends XAdESTimeStamp {

    public IndividualDataObjectsTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignedInfo signedInfo = aSignature.getSignedInfo();
        // The outer loop follows Include order, not SignedInfo order. For example, includes "#r2"
        // then "#r1" give r2's bytes followed by r1's.
        for (String uri : getIncludedURIs()) {
            for (int i = 0; i < signedInfo.getReferenceCount(); i++) {
                Reference reference = signedInfo.getReference(i);
                // Matches "#" plus the reference's Id attribute. A URI that matches no reference
                // adds nothing, and one matching two references appends both.
                if (uri.equals("#" + reference.getId())) {
                    out.writeBytes(reference.getTransformedDocument(mCanonicalizationMethod).getBytes());
                }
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
        return "IndividualDataObjectsTimeStamp";
    }
}
