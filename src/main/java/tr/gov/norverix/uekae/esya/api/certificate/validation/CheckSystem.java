/*
 * Holds the checker lists a validation runs and the signature helpers that tie certificates and
 * CRLs to an issuer. checkOCSPResponse walks the OCSP response checkers in list order and stops at
 * the first non-success. checkCRLIssuer matches the encoded issuer name, then verifies the
 * signature, and records the issuer on the CRL status info only when both pass. The static
 * verifies methods re-parse the objects through the JDK X.509 CertificateFactory, so any parse or
 * verify error reads as a plain false.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

/**
 * The checks of a validation: the self checkers, the revocation checkers and the OCSP response checkers,
 * and the signature checks of certificates and CRLs against their issuer.
 */
public class CheckSystem {
    private final List<CertificateSelfChecker> mSelfCheckers;
    private final List<RevocationChecker> mRevocationCheckers;
    private final List<OCSPResponseChecker> mOCSPResponseCheckers;
    /**
     * Created once and final, so a path order set through the getter is seen by every holder of
     * this system until it is set again.
     */
    private final ConstraintCheckParam mConstraintCheckParam = new ConstraintCheckParam();

    public CheckSystem(List<CertificateSelfChecker> aSelfCheckers, List<RevocationChecker> aRevocationCheckers,
                       List<OCSPResponseChecker> aOCSPResponseCheckers) {
        mSelfCheckers = aSelfCheckers;
        mRevocationCheckers = aRevocationCheckers;
        mOCSPResponseCheckers = aOCSPResponseCheckers;
    }

    public List<CertificateSelfChecker> getSelfCheckers() {
        return mSelfCheckers;
    }

    public List<RevocationChecker> getRevocationCheckers() {
        return mRevocationCheckers;
    }

    public List<OCSPResponseChecker> getOCSPResponseCheckers() {
        return mOCSPResponseCheckers;
    }

    public ConstraintCheckParam getConstraintCheckParam() {
        return mConstraintCheckParam;
    }

    /** Runs every OCSP response checker; the first failure is the result. */
    public PathValidationResult checkOCSPResponse(OCSPResponseStatusInfo aStatusInfo, EOCSPResponse aOCSPResponse) throws ESYAException {
        // An empty checker list yields SUCCESS; once one checker fails the rest are skipped, so
        // list order decides which failure is reported.
        for (OCSPResponseChecker checker : mOCSPResponseCheckers) {
            PathValidationResult result = checker.check(aOCSPResponse, aStatusInfo);
            if (result != PathValidationResult.SUCCESS) {
                return result;
            }
        }
        return PathValidationResult.SUCCESS;
    }

    /** A delta CRL is one that carries a deltaCRLIndicator. */
    public PathValidationResult checkDeltaCRL(ECRL aCRL, CRLStatusInfo aStatusInfo) {
        return aCRL.isDeltaCRL() ? PathValidationResult.SUCCESS : PathValidationResult.CRL_INVALID;
    }

    /** The CRL is the issuer's: the issuer's subject is the CRL's issuer and its key verifies the CRL's signature. */
    public PathValidationResult checkCRLIssuer(ConstraintCheckParam aParam, ECRL aCRL, ECertificate aIssuer, CRLStatusInfo aStatusInfo) {
        // Names are compared as DER bytes, so names equal in meaning but encoded differently count
        // as different; the byte test short-circuits, so the costlier signature verification runs
        // only on a name match.
        if (!Arrays.equals(aCRL.getIssuer().getEncoded(), aIssuer.getSubject().getEncoded()) || !verifies(aCRL, aIssuer)) {
            return PathValidationResult.CRL_INVALID;
        }
        // Recorded only after both tests pass, so a rejected CRL leaves the status info's issuer
        // as it was.
        aStatusInfo.setIssuerCertificate(aIssuer);
        return PathValidationResult.SUCCESS;
    }

    /** True when the issuer's key verifies the certificate's signature. */
    public static boolean verifies(ECertificate aCertificate, ECertificate aIssuer) {
        try {
            x509(aCertificate).verify(x509(aIssuer).getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the issuer's key verifies the CRL's signature. */
    public static boolean verifies(ECRL aCRL, ECertificate aIssuer) {
        try {
            // The CRL is rebuilt from its encoding as a JDK X509CRL so the platform's verify can
            // check its signature with the issuer's public key.
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            ((X509CRL) factory.generateCRL(new ByteArrayInputStream(aCRL.getEncoded()))).verify(x509(aIssuer).getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Converts the library certificate to a JDK X509Certificate by parsing its encoded bytes,
     * asking for a factory on each call.
     */
    private static X509Certificate x509(ECertificate aCertificate) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(aCertificate.getEncoded()));
    }
}
