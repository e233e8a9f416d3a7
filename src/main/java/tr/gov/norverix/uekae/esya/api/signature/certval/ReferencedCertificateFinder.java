package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.util.List;

/**
 * Resolves a signature's reference to the certificates it names.
 */
public interface ReferencedCertificateFinder {
    /**
     * Null or empty means not found, and the resolver then asks the next finder.
     */
    List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException;
}
