/*
 * Builds the revocation values attribute by embedding the CRLs and OCSP responses found among the
 * path references. The references come from certRevRefs through the shared map, so this attribute
 * and the certificate values describe the same path.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues_crlVals;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues_ocspVals;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

import java.util.List;

/**
 * The revocation values (RFC 5126 6.3.4): the CRLs and basic OCSP responses of the signer's path.
 */
public class RevocationValuesAttr extends AttributeValue {

    @Override
    public void setValue() throws CMSSignatureException {
        List<Object> refs = certRevRefs();
        List<ECRL> crls = select(refs, ECRL.class);
        List<EOCSPResponse> responses = select(refs, EOCSPResponse.class);
        CertificateList[] crlValues = new CertificateList[crls.size()];
        for (int i = 0; i < crlValues.length; i++) {
            crlValues[i] = crls.get(i).getObject();
        }
        BasicOCSPResponse[] ocspValues = new BasicOCSPResponse[responses.size()];
        for (int i = 0; i < ocspValues.length; i++) {
            // Only the basic response inside each OCSP response is embedded, the same part that
            // the revocation references hash.
            ocspValues[i] = responses.get(i).getBasicOCSPResponse().getObject();
        }
        // A kind with no entries is left out (null) rather than encoded as an empty sequence, so
        // with neither CRLs nor responses both fields are absent. The third field stays null.
        RevocationValues values = new RevocationValues(crlValues.length == 0 ? null : new RevocationValues_crlVals(crlValues),
                ocspValues.length == 0 ? null : new RevocationValues_ocspVals(ocspValues), null);
        mAttribute = new EAttribute(getAttributeOID(), new BaseASNWrapper<>(values).getEncoded());
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_revocationValues;
    }
}
