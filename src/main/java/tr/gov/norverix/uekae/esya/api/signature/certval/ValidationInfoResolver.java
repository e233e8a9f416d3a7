/*
 * Turns a reference to a certificate, CRL or OCSP response into the objects it names. It asks the
 * registered finders of the matching kind in the order they were added and returns the first
 * answer that is not empty. The three lists are filled only together through addFinders.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a signature's references to certificates, CRLs and OCSP responses through the referenced-value finders
 * it is given, in order; the first finder that finds something answers.
 */
public class ValidationInfoResolver {
    /**
     * Each addFinders call adds to all three lists at once, so equal positions hold one
     * registration's finders.
     */
    private final List<ReferencedCertificateFinder> mCertificateFinders = new ArrayList<ReferencedCertificateFinder>();
    private final List<ReferencedCRLFinder> mCRLFinders = new ArrayList<ReferencedCRLFinder>();
    private final List<ReferencedOCSPResponseFinder> mOCSPResponseFinders = new ArrayList<ReferencedOCSPResponseFinder>();

    public void addFinders(ReferencedCertificateFinder aCertificateFinder, ReferencedCRLFinder aCRLFinder,
                           ReferencedOCSPResponseFinder aOCSPResponseFinder) {
        mCertificateFinders.add(aCertificateFinder);
        mCRLFinders.add(aCRLFinder);
        mOCSPResponseFinders.add(aOCSPResponseFinder);
    }

    /**
     * Example: with finders A and B, if A returns null or an empty list, B is asked. If B returns
     * two certificates, that same list is returned and no copy is made.
     */
    public List<ECertificate> resolve(CertificateSearchCriteria aCriteria) throws ESYAException {
        for (ReferencedCertificateFinder finder : mCertificateFinders) {
            // An ESYAException from a finder stops the search and passes to the caller, so finders
            // added later are not asked.
            List<ECertificate> found = finder.find(aCriteria);
            if (found != null && !found.isEmpty()) {
                return found;
            }
        }
        // When no finder answers, or none is registered, the result is a new, changeable empty
        // list, never null.
        return new ArrayList<ECertificate>();
    }

    public List<ECRL> resolve(CRLSearchCriteria aCriteria) throws ESYAException {
        for (ReferencedCRLFinder finder : mCRLFinders) {
            List<ECRL> found = finder.find(aCriteria);
            if (found != null && !found.isEmpty()) {
                return found;
            }
        }
        return new ArrayList<ECRL>();
    }

    public List<EOCSPResponse> resolve(OCSPSearchCriteria aCriteria) throws ESYAException {
        for (ReferencedOCSPResponseFinder finder : mOCSPResponseFinders) {
            List<EOCSPResponse> found = finder.find(aCriteria);
            if (found != null && !found.isEmpty()) {
                return found;
            }
        }
        return new ArrayList<EOCSPResponse>();
    }
}
