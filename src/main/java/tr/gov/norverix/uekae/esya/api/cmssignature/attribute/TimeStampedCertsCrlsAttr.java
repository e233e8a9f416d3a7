/*
 * Supplies the bytes that the references-only time-stamp covers, together with its attribute type.
 * CAdES_C_TimeStampAttr reuses the static content as the last part of its own input.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

import java.io.ByteArrayOutputStream;

/**
 * The time-stamp over the references only (RFC 5126 6.3.6): the complete certificate and revocation references.
 */
public class TimeStampedCertsCrlsAttr extends TimeStampAttr {

    /**
     * Concatenates the DER of every certificate references attribute, then of every revocation
     * references attribute. If the signer has neither, the result is empty.
     */
    public static byte[] content(ESignerInfo aSigner) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(unsigned(aSigner, AttributeOIDs.id_aa_ets_certificateRefs));
        out.writeBytes(unsigned(aSigner, AttributeOIDs.id_aa_ets_revocationRefs));
        return out.toByteArray();
    }

    @Override
    protected byte[] content() {
        return content(signerInfo());
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certCRLTimestamp;
    }
}
