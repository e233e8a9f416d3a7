/*
 * Supplies the bytes that the CAdES-C time-stamp covers, together with its attribute type, and
 * TimeStampAttr digests those bytes and sends them to the TSA.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

import java.io.ByteArrayOutputStream;

/**
 * The CAdES-C time-stamp (RFC 5126 6.3.5): over the signature value, the signature time-stamps and the complete
 * certificate and revocation references.
 */
public class CAdES_C_TimeStampAttr extends TimeStampAttr {

    /**
     * Concatenates three parts in this order: the raw signature value, the DER of every signature
     * time-stamp attribute, and the reference bytes from TimeStampedCertsCrlsAttr. Reordering them
     * changes the digest.
     */
    public static byte[] content(ESignerInfo aSigner) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(aSigner.getSignature());
        out.writeBytes(unsigned(aSigner, AttributeOIDs.id_aa_signatureTimeStampToken));
        out.writeBytes(TimeStampedCertsCrlsAttr.content(aSigner));
        return out.toByteArray();
    }

    @Override
    protected byte[] content() {
        return content(signerInfo());
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_escTimeStamp;
    }
}
