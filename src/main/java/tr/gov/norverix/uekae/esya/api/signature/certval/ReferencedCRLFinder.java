package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.util.List;

/**
 * Resolves a signature's reference to the CRLs it names.
 */
public interface ReferencedCRLFinder {
    /**
     * Null or empty means not found; the resolver then asks the next finder.
     */
    List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException;
}
