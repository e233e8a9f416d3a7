/*
 * Records checker and finder classes with their parameters in insertion order.
 * createValidationSystem then instantiates each by reflection, hands it its parameters, and sorts
 * it into the list for its type. It wraps those lists in a find system, a check system and a fresh
 * save system. Each call builds new instances, so two systems made from one policy share no
 * checker or finder objects, and within each type the order of the add calls is the order of the
 * lists.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Names the checkers and finders of a validation by class, each with its parameters, in the order they run,
 * and makes a new validation system of them.
 */
public class ValidationPolicy {
    /**
     * Each entry is {class, parameter map or null, trusted flag as Boolean}, read back by index in
     * createValidationSystem.
     */
    private final List<Object[]> mItems = new ArrayList<Object[]>();

    /** A checker or finder class (public, with a no-argument constructor) and its parameters, which may be null. */
    public ValidationPolicy add(Class<?> aClass, Map<String, ?> aParameters) {
        // The trusted flag is false, so a certificate finder added here lands among the ordinary
        // certificate finders, not the trusted ones.
        mItems.add(new Object[] {aClass, aParameters, false});
        return this;
    }

    /** A certificate finder whose certificates are trusted. */
    public ValidationPolicy addTrusted(Class<? extends CertificateFinder> aClass, Map<String, ?> aParameters) {
        // Only this flag routes a certificate finder into the trusted list, whose results
        // FindSystem treats as trusted.
        mItems.add(new Object[] {aClass, aParameters, true});
        return this;
    }

    @SuppressWarnings("unchecked")
    public ValidationSystem createValidationSystem() {
        List<CertificateSelfChecker> selfCheckers = new ArrayList<CertificateSelfChecker>();
        List<RevocationChecker> revocationCheckers = new ArrayList<RevocationChecker>();
        List<OCSPResponseChecker> ocspCheckers = new ArrayList<OCSPResponseChecker>();
        List<CertificateFinder> trustedFinders = new ArrayList<CertificateFinder>();
        List<CertificateFinder> certificateFinders = new ArrayList<CertificateFinder>();
        List<CrossCertificateFinder> crossFinders = new ArrayList<CrossCertificateFinder>();
        List<CRLFinder> crlFinders = new ArrayList<CRLFinder>();
        List<OCSPResponseFinder> ocspFinders = new ArrayList<OCSPResponseFinder>();
        for (Object[] item : mItems) {
            Object object;
            try {
                // A missing, inaccessible or throwing no-argument constructor surfaces as an
                // unchecked ESYARuntimeException and stops the whole build.
                object = ((Class<?>) item[0]).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new ESYARuntimeException("cannot make " + item[0], e);
            }
            // A null parameter map becomes an empty one, so every checker and finder receives a
            // parameters object rather than null.
            ValidationParameters parameters = new ValidationParameters(
                    item[1] == null ? Collections.<String, Object>emptyMap() : (Map<String, ?>) item[1]);
            // Parameters are set here, before sorting; the parent system is attached only later,
            // by the ValidationSystem constructor.
            if (object instanceof Checker) {
                ((Checker) object).setCheckParams(parameters);
            } else if (object instanceof Finder) {
                ((Finder) object).setParameters(parameters);
            }
            // The first matching type wins, in this order: self, revocation and OCSP checkers,
            // then certificate, cross, CRL and OCSP finders; a class matching none aborts the
            // build.
            if (object instanceof CertificateSelfChecker) {
                selfCheckers.add((CertificateSelfChecker) object);
            } else if (object instanceof RevocationChecker) {
                revocationCheckers.add((RevocationChecker) object);
            } else if (object instanceof OCSPResponseChecker) {
                ocspCheckers.add((OCSPResponseChecker) object);
            } else if (object instanceof CertificateFinder) {
                ((Boolean) item[2] ? trustedFinders : certificateFinders).add((CertificateFinder) object);
            } else if (object instanceof CrossCertificateFinder) {
                crossFinders.add((CrossCertificateFinder) object);
            } else if (object instanceof CRLFinder) {
                crlFinders.add((CRLFinder) object);
            } else if (object instanceof OCSPResponseFinder) {
                ocspFinders.add((OCSPResponseFinder) object);
            } else {
                throw new ESYARuntimeException(item[0] + " is neither a checker nor a finder");
            }
        }
        return new ValidationSystem(new FindSystem(trustedFinders, certificateFinders, crossFinders, crlFinders, ocspFinders),
                new CheckSystem(selfCheckers, revocationCheckers, ocspCheckers), new SaveSystem());
    }
}
