/*
 * Archive timestamp read from an existing element that reports the ARCHIVE_TIMESTAMP type with its
 * own local name and namespace. Its timestamped content keeps the parent's order with three
 * changes. It canonicalizes every part with mCanonicalizationMethod, including reference data and
 * SignedInfo. It tolerates a missing KeyInfo. It leaves out any ds:Object that SignedInfo already
 * references by a same-document fragment URI. Only a parsing constructor exists, so the parent's
 * timestamp-requesting constructor is not reachable through this class.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * ArchiveTimestamp type of Archive Timestamp for XAdES-A
 *
 */
public class ArchiveTimeStamp132 extends ArchiveTimeStamp implements UnsignedSignaturePropertyElement {

    public ArchiveTimeStamp132(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public TimestampType getType(){
        return TimestampType.ARCHIVE_TIMESTAMP;
    }

    @Override
    public String getLocalName(){
        return messages[1];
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

            for (int i = 0; i < si.getReferenceCount(); i++){
                // Unlike the parent, this passes this element's canonicalization method to
                // getTransformedDocument.
                baos.write(si.getReference(i).getTransformedDocument(mCanonicalizationMethod).getBytes());
            }

            try {
                // SignedInfo is serialized from its element with mCanonicalizationMethod, not from
                // its own canonicalized bytes as in the parent.
                baos.write(XmlUtil.outputDOM(si.getElement(), mCanonicalizationMethod));
                baos.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod));
                // KeyInfo is optional here: when absent, nothing is written for it instead of
                // failing.
                if (aSignature.getKeyInfo()!=null)
                baos.write(XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), mCanonicalizationMethod));
            }
            catch (Exception e) {
                throw e;
            }

            // Same cutoff as the parent: only unsigned properties before this one contribute.
            for (UnsignedSignaturePropertyElement prop : aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getProperties()) {
                if (prop.equals(this)) {
                    break;
                }
                baos.write(XmlUtil.outputDOM(((BaseElement) prop).getElement(), mCanonicalizationMethod));
            }

            XMLObject qpObject = aSignature.getQualifyingPropertiesObject();
            for (int i = 0; i < aSignature.getObjectCount(); i++){
                 XMLObject obj = aSignature.getObject(i);
                 if (!obj.equals(qpObject)){
                     // Objects already referenced from SignedInfo are skipped, since their data
                     // was written through the reference loop above.
                     if (!isReferencedBy(obj, si))
                        baos.write(XmlUtil.outputDOM(obj.getElement(), mCanonicalizationMethod));
                 }
             }

            return baos.toByteArray();
        }
        catch (Exception ex){
            throw new XMLSignatureException(ex, messages[0], this.getLocalName());
        }
    }

    /**
     * Returns true only when some reference URI is "#" followed by exactly the object's Id. For
     * example, Id "obj1" matches "#obj1" but not "obj1" or "#obj12". A null or empty Id never
     * matches, and a bare "#" fails the length check.
     */
    private boolean isReferencedBy(XMLObject obj, SignedInfo si){
        String id = obj.getId();
        if (id == null ||  id.length() == 0){
            return false;
        }
        else {
            for (int i = 0; i < si.getReferenceCount(); i++){
                String rURI = si.getReference(i).getURI();
                if (rURI != null && rURI.length() > 1 && rURI.charAt(0) == '#' && rURI.substring(1).equals(id))
                    return true;
            }

            return false;
        }
    }

    /**
     * Decoded texts: index 0 is the error message, index 1 the local name and index 2 the
     * namespace.
     */
    private static final String[] messages;
    static {
        // strings are stored XOR-encoded
        String tmp[]={
            "", "", "",
        };
        for (int i = 0; i < tmp.length; i++) {
            char[] chars = tmp[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 99; break;
                    case 1: key = 27; break;
                    case 2: key = 120; break;
                    case 3: key = 89; break;
                    default: key = 1; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            tmp[i] = new String(chars).intern();
        }
        messages=tmp;
    }
}
