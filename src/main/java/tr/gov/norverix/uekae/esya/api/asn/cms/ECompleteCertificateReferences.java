/*
 * Wraps the complete-certificate-references value, either around an existing object or by
 * DER-decoding bytes into a new one.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;

/**
 * The complete-certificate-references attribute value: a reference to each certificate of the path.
 */
public class ECompleteCertificateReferences extends BaseASNWrapper<CompleteCertificateRefs> {

    public ECompleteCertificateReferences(CompleteCertificateRefs aObject) {
        super(aObject);
    }

    /**
     * Bytes that do not decode give an ESYAException from the base constructor.
     */
    public ECompleteCertificateReferences(byte[] aBytes) throws ESYAException {
        super(aBytes, new CompleteCertificateRefs());
    }
}
