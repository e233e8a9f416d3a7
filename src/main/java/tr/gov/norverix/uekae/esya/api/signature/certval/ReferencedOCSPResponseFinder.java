package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.util.List;

/**
 * Resolves a signature's reference to the OCSP responses it names.
 */
public interface ReferencedOCSPResponseFinder {
    /**
     * Null or empty means not found, and the resolver then asks the next finder.
     */
    List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException;
}
