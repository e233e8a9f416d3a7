/*
 * Supplies the bytes a signature time-stamp covers, which are the signer's raw signature value,
 * together with its attribute type, and TimeStampAttr digests them and requests the token.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * The signature time-stamp (RFC 5126 5.11.4): over the signer's signature value.
 */
public class SignatureTimeStampAttr extends TimeStampAttr {

    public static byte[] content(ESignerInfo aSigner) {
        return aSigner.getSignature();
    }

    @Override
    protected byte[] content() {
        return content(signerInfo());
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_signatureTimeStampToken;
    }
}
