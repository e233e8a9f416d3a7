/*
 * Builds the complete revocation references attribute from the CRLs and OCSP responses among the
 * path references. Each CRL is referenced by a SHA-256 hash of its DER. Each OCSP response is
 * referenced by its responder ID, its production time and a hash of its basic response. All the
 * references go into one CrlOcspRef.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.cms.CRLListID;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OcspListID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfCrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfOcspResponsesID;

import java.util.List;

/**
 * The complete revocation references (RFC 5126 6.2.2): SHA-256 references to the CRLs and OCSP responses of the
 * signer's path.
 */
public class CompleteRevRefAttr extends AttributeValue {

    @Override
    public void setValue() throws CMSSignatureException {
        List<Object> refs = certRevRefs();
        List<ECRL> crls = select(refs, ECRL.class);
        // Entries that are neither CRLs nor OCSP responses, such as the certificates, are ignored
        // here.
        List<EOCSPResponse> responses = select(refs, EOCSPResponse.class);
        try {
            CrlValidatedID[] crlIds = new CrlValidatedID[crls.size()];
            for (int i = 0; i < crlIds.length; i++) {
                crlIds[i] = new CrlValidatedID(CompleteCertRefAttr.hash(crls.get(i).getEncoded()));
            }
            OcspResponsesID[] ocspIds = new OcspResponsesID[responses.size()];
            for (int i = 0; i < ocspIds.length; i++) {
                // The identifier and the hash both come from the basic response inside the OCSP
                // response, not from its outer encoding.
                EBasicOCSPResponse basic = responses.get(i).getBasicOCSPResponse();
                Asn1GeneralizedTime producedAt = basic.getObject().tbsResponseData.producedAt;
                ocspIds[i] = new OcspResponsesID(new OcspIdentifier(basic.getObject().tbsResponseData.responderID, producedAt),
                        CompleteCertRefAttr.hash(basic.getEncoded()));
            }
            // All references share one CrlOcspRef. A kind with no entries is left absent (null)
            // rather than encoded as an empty list, and the third field stays null.
            CrlOcspRef ref = new CrlOcspRef(crlIds.length == 0 ? null : new CRLListID(new _SeqOfCrlValidatedID(crlIds)),
                    ocspIds.length == 0 ? null : new OcspListID(new _SeqOfOcspResponsesID(ocspIds)), null);
            mAttribute = new EAttribute(getAttributeOID(),
                    new BaseASNWrapper<>(new CompleteRevocationRefs(new CrlOcspRef[] {ref})).getEncoded());
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_revocationRefs;
    }
}
