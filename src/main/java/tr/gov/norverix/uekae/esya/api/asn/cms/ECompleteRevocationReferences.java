package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;

/**
 * The complete-revocation-references attribute value: a reference to the CRLs and OCSP responses of each certificate.
 */
public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs> {

    public ECompleteRevocationReferences(CompleteRevocationRefs aObject) {
        super(aObject);
    }

    public ECompleteRevocationReferences(byte[] aBytes) throws ESYAException {
        super(aBytes, new CompleteRevocationRefs());
    }
}
