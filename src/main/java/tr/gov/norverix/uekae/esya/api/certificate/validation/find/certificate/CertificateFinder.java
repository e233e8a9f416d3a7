package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

import java.util.List;

/**
 * Finds certificates: all it knows, or the candidates for a certificate's issuer.
 */
public abstract class CertificateFinder extends Finder {

    /** The candidates for aCertificate's issuer; with null, every certificate the finder knows. */
    public List<ECertificate> findCertificate(ECertificate aCertificate) {
        // A null certificate never reaches the one-argument _findCertificate.
        return aCertificate == null ? _findCertificate() : _findCertificate(aCertificate);
    }

    protected abstract List<ECertificate> _findCertificate();

    /**
     * Returns the candidates for aCertificate's issuer; only called with a non-null certificate.
     */
    protected abstract List<ECertificate> _findCertificate(ECertificate aCertificate);
}
