package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Validates a certificate with the policy of a parameter map and lists the certificates, CRLs and OCSP responses
 * its validation used.
 */
public class CertRevocationInfoFinder {
    private final boolean mIncludeTrustAnchor;

    /** With aIncludeTrustAnchor, the trusted certificate the path ends in is listed too. */
    public CertRevocationInfoFinder(boolean aIncludeTrustAnchor) {
        mIncludeTrustAnchor = aIncludeTrustAnchor;
    }

    /** The certificate's validation at the time, with the map's AllEParameters.P_CERT_VALIDATION_POLICIES. */
    public CertificateStatusInfo validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime)
            throws CMSSignatureException {
        // A map value of another type makes this cast throw ClassCastException.
        ValidationPolicy policy = (ValidationPolicy) aParameters.get(AllEParameters.P_CERT_VALIDATION_POLICIES);
        if (policy == null || aCertificate == null) {
            throw new CMSSignatureException("no certificate validation policy or no certificate to validate");
        }
        // A new validation system is created for every call, so the time set here affects only
        // this validation.
        ValidationSystem system = policy.createValidationSystem();
        system.setBaseValidationTime(aTime);
        return CertificateValidation.validateCertificate(system, aCertificate);
    }

    /** The certificates of the path, each followed by the CRLs and OCSP responses its revocation check used. */
    public List<Object> getCertRevRefs(CertificateStatusInfo aStatusInfo) {
        List<Object> refs = new ArrayList<Object>();
        // Walks from the certificate up through its issuers until the status has no issuer.
        for (CertificateStatusInfo info = aStatusInfo; info != null; info = info.getIssuerStatusInfo()) {
            // The last certificate of the path is skipped unless the trust anchor is included. The
            // first certificate is always listed, even when it has no issuer.
            if (info.getIssuerStatusInfo() == null && !mIncludeTrustAnchor && info != aStatusInfo) {
                break;
            }
            // Order is each certificate, then its CRLs, then its OCSP responses. CRLs include
            // those that failed their checks.
            refs.add(info.getCertificate());
            for (CRLStatusInfo crl : info.getCRLInfoList()) {
                refs.add(crl.getCRL());
            }
            for (OCSPResponseStatusInfo response : info.getOCSPResponseInfoList()) {
                refs.add(response.getOCSPResponse());
            }
        }
        return refs;
    }
}
