/*
 * Decides whether a certificate fits a reference. It rejects on the first mismatch, checking the
 * serial, then the subject key identifier, then the digest of the encoded certificate. A value the
 * reference leaves null is not checked.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;

import java.util.Arrays;

/**
 * Matches a certificate against a reference: its serial number and subject key identifier where the reference
 * gives them, and its digest.
 */
public class CertificateCriteriaMatcher {
    public boolean match(CertificateSearchCriteria aCriteria, ECertificate aCertificate) {
        // BigInteger.equals compares by value, so serials with the same number match whatever
        // object holds them.
        if (aCriteria.getSerial() != null && !aCriteria.getSerial().equals(aCertificate.getSerialNumber())) {
            return false;
        }
        if (aCriteria.getSubjectKeyIdentifier() != null
                && !Arrays.equals(aCriteria.getSubjectKeyIdentifier(), aCertificate.getSubjectKeyIdentifier())) {
            return false;
        }
        try {
            // With no digest algorithm in the reference, the digest is not checked, so a reference
            // with all values null matches every certificate.
            return aCriteria.getDigestAlg() == null
                    || Arrays.equals(aCriteria.getDigestValue(), DigestUtil.digest(aCriteria.getDigestAlg(), aCertificate.getEncoded()));
        } catch (ESYAException e) {
            // If digesting fails, the certificate is reported as a non-match instead of the error
            // being passed up.
            return false;
        }
    }
}
