/*
 * Builds the complete certificate references attribute from the path certificates given by
 * certRevRefs. Every certificate after the first is hashed with SHA-256 over its DER, and the
 * hashes go into a CompleteCertificateRefs sequence. CompleteRevRefAttr also uses hash.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;

import java.util.List;

/**
 * The complete certificate references (RFC 5126 6.2.1): a SHA-256 reference to each certificate of the signer's
 * path but the signer's own.
 */
public class CompleteCertRefAttr extends AttributeValue {

    /**
     * Digests the encoding with SHA-256 and pairs the digest with the SHA-256 algorithm
     * identifier, using the hash-and-algorithm choice of OtherHash.
     */
    static OtherHash hash(byte[] aEncoded) throws ESYAException {
        return new OtherHash(OtherHash._OTHERHASH, new OtherHashAlgAndValue(DigestAlg.SHA256.toAlgorithmIdentifier().getObject(),
                new Asn1OctetString(DigestUtil.digest(DigestAlg.SHA256, aEncoded))));
    }

    @Override
    public void setValue() throws CMSSignatureException {
        List<ECertificate> certificates = select(certRevRefs(), ECertificate.class);
        // The first certificate is skipped as the signer's own, so three certificates give two
        // references, to entries 1 and 2. Math.max stops an empty list from giving a negative
        // array size.
        OtherCertID[] ids = new OtherCertID[Math.max(0, certificates.size() - 1)];
        try {
            for (int i = 0; i < ids.length; i++) {
                // Each reference carries only the hash, and the issuer-and-serial part is left
                // null.
                ids[i] = new OtherCertID(hash(certificates.get(i + 1).getEncoded()), null);
            }
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
        mAttribute = new EAttribute(getAttributeOID(), new BaseASNWrapper<>(new CompleteCertificateRefs(ids)).getEncoded());
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certificateRefs;
    }
}
