package tr.gov.norverix.uekae.esya.api.certificate.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Where a validation looks for what it needs: the trusted certificates, the certificates, cross certificates,
 * CRLs and OCSP responses its finders find, and the OCSP responses handed in up front (with a signature, say).
 */
public class FindSystem {
    private static final Logger logger = LoggerFactory.getLogger(FindSystem.class);

    /**
     * Kept apart from the found ones, so certificates added after the first lookup still appear.
     */
    private final List<ECertificate> mTrustedCertificates = new ArrayList<ECertificate>();
    private final List<CertificateFinder> mTrustedCertificateFinders;
    private final List<CertificateFinder> mCertificateFinders;
    private final List<CrossCertificateFinder> mCrossCertificateFinders;
    private final List<CRLFinder> mCRLFinders;
    private final List<OCSPResponseFinder> mOCSPResponseFinders;
    private final List<EOCSPResponse> mInitialOCSPResponses = new ArrayList<EOCSPResponse>();
    /**
     * Null until the first lookup. The trusted finders are asked only once per find system, so
     * later changes in what they would find are not seen.
     */
    private List<ECertificate> mFoundTrustedCertificates;

    public FindSystem(List<CertificateFinder> aTrustedCertificateFinders, List<CertificateFinder> aCertificateFinders,
                      List<CrossCertificateFinder> aCrossCertificateFinders, List<CRLFinder> aCRLFinders,
                      List<OCSPResponseFinder> aOCSPResponseFinders) {
        mTrustedCertificateFinders = aTrustedCertificateFinders;
        mCertificateFinders = aCertificateFinders;
        mCrossCertificateFinders = aCrossCertificateFinders;
        mCRLFinders = aCRLFinders;
        mOCSPResponseFinders = aOCSPResponseFinders;
    }

    /**
     * Used by ValidationSystem to hand each finder its parent. The order is trusted, certificate,
     * cross, CRL, then OCSP finders.
     */
    List<Finder> getAllFinders() {
        List<Finder> finders = new ArrayList<Finder>(mTrustedCertificateFinders);
        finders.addAll(mCertificateFinders);
        finders.addAll(mCrossCertificateFinders);
        finders.addAll(mCRLFinders);
        finders.addAll(mOCSPResponseFinders);
        return finders;
    }

    public void addTrustedCertificate(ECertificate aCertificate) {
        mTrustedCertificates.add(aCertificate);
    }

    public void addInitialOCSPResponse(EOCSPResponse aOCSPResponse) {
        mInitialOCSPResponses.add(aOCSPResponse);
    }

    /** The certificates given as trusted and those the trusted certificate finders find. */
    public List<ECertificate> findTrustedCertificates() {
        if (mFoundTrustedCertificates == null) {
            mFoundTrustedCertificates = new ArrayList<ECertificate>();
            for (CertificateFinder finder : mTrustedCertificateFinders) {
                // Trusted finders get null rather than a certificate; what they return is cached
                // for every later call.
                List<ECertificate> found = finder.findCertificate(null);
                if (found != null) {
                    mFoundTrustedCertificates.addAll(found);
                }
            }
        }
        // A new list on each call, so callers such as findCandidates may add to it without
        // touching the cache. Certificates given directly come first.
        List<ECertificate> trusted = new ArrayList<ECertificate>(mTrustedCertificates);
        trusted.addAll(mFoundTrustedCertificates);
        return trusted;
    }

    public boolean isTrusted(ECertificate aCertificate) {
        // Membership goes by ECertificate's equals. Each call builds a new list, but the finders
        // are not asked again.
        return findTrustedCertificates().contains(aCertificate);
    }

    /** Every certificate the trusted list and the finders give as a candidate issuer of aCertificate. */
    private List<ECertificate> findCandidates(ECertificate aCertificate) {
        // Trusted certificates come first, so a trusted issuer wins over any other candidate with
        // the same name and a verifying key. Duplicates are not removed.
        List<ECertificate> candidates = findTrustedCertificates();
        for (CertificateFinder finder : mCertificateFinders) {
            List<ECertificate> found = finder.findCertificate(aCertificate);
            if (found != null) {
                candidates.addAll(found);
            }
        }
        for (CrossCertificateFinder finder : mCrossCertificateFinders) {
            // Cross certificate finders get no certificate; every cross certificate they give is a
            // candidate on every call.
            List<ECertificate> found = finder.findCrossCertificate();
            if (found != null) {
                candidates.addAll(found);
            }
        }
        return candidates;
    }

    /** The issuer of the certificate: subject is the certificate's issuer and its key verifies the signature; null if none. */
    public ECertificate findIssuerCertificate(ValidationSystem aValidationSystem, ECertificate aCertificate) {
        for (ECertificate candidate : findCandidates(aCertificate)) {
            // The name check comes first, so a signature is verified only for candidates whose
            // subject matches.
            if (Arrays.equals(candidate.getSubject().getEncoded(), aCertificate.getIssuer().getEncoded())
                    && CheckSystem.verifies(aCertificate, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /** The issuer of the CRL: subject is the CRL's issuer and its key verifies the CRL; null if none. */
    public ECertificate findCRLIssuerCertificate(ValidationSystem aValidationSystem, CRLStatusInfo aCRLStatusInfo) {
        ECRL crl = aCRLStatusInfo.getCRL();
        // Given null, the certificate finders are asked without a certificate.
        for (ECertificate candidate : findCandidates(null)) {
            if (Arrays.equals(candidate.getSubject().getEncoded(), crl.getIssuer().getEncoded())
                    && CheckSystem.verifies(crl, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /** The CRLs every CRL finder finds for the certificate. */
    public List<ECRL> findCRL(ECertificate aCertificate) {
        List<ECRL> crls = new ArrayList<ECRL>();
        for (CRLFinder finder : mCRLFinders) {
            // A failing finder is logged and skipped, and the other finders still run. The result
            // is never null; it is empty when nothing is found.
            try {
                List<ECRL> found = finder.findCRL(aCertificate);
                if (found != null) {
                    crls.addAll(found);
                }
            } catch (ESYAException e) {
                logger.warn("CRL finder " + finder.getClass().getSimpleName() + " failed", e);
            }
        }
        return crls;
    }

    /** The first OCSP response an OCSP finder finds that is about the certificate of this issuer, or null. */
    public EOCSPResponse findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate) {
        for (OCSPResponseFinder finder : mOCSPResponseFinders) {
            EOCSPResponse response = finder.findOCSPResponse(aCertificate, aIssuerCertificate);
            // A response without a basic response is passed over, as is one about another
            // certificate, and the next finder is asked. Only the single response that
            // getSingleResponse gives is compared.
            if (response != null && response.getBasicOCSPResponse() != null
                    && isAbout(response.getSingleResponse(), aCertificate, aIssuerCertificate)) {
                return response;
            }
        }
        return null;
    }

    /** The response handed in up front whose first single response is about this certificate of this issuer, or null. */
    public EOCSPResponse findOCSPResponseFromInitial(ValidationSystem aValidationSystem, ECertificate aIssuerCertificate,
                                                     CertificateStatusInfo aCertificateStatusInfo) {
        // Responses are tried in the order they were added; the first that matches wins.
        for (EOCSPResponse response : mInitialOCSPResponses) {
            if (response.getBasicOCSPResponse() != null
                    && isAbout(response.getSingleResponse(), aCertificateStatusInfo.getCertificate(), aIssuerCertificate)) {
                return response;
            }
        }
        return null;
    }

    /** The single response's CertID names the certificate's serial number and its issuer's name hash (RFC 6960 4.1.1). */
    static boolean isAbout(ESingleResponse aResponse, ECertificate aCertificate, ECertificate aIssuerCertificate) {
        CertID certID = aResponse.getObject().certID;
        // Null when DigestAlg does not know the hash OID, and the response then does not match.
        DigestAlg alg = DigestAlg.fromOID(certID.hashAlgorithm.algorithm.value);
        try {
            // The issuer name hash is computed over the issuer's encoded subject with the
            // response's own algorithm. A digest failure counts as no match.
            return alg != null && certID.serialNumber.value.equals(aCertificate.getSerialNumber())
                    && Arrays.equals(certID.issuerNameHash.value, DigestUtil.digest(alg, aIssuerCertificate.getSubject().getEncoded()));
        } catch (ESYAException e) {
            return false;
        }
    }
}
