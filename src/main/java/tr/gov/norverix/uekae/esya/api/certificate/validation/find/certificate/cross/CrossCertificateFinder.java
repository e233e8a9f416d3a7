package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

import java.util.List;

/**
 * Finds cross certificates, by which one trust domain's root is reached from another's.
 */
public abstract class CrossCertificateFinder extends Finder {

    /**
     * Public entry point, which only forwards to _findCrossCertificate.
     */
    public List<ECertificate> findCrossCertificate() {
        return _findCrossCertificate();
    }

    protected abstract List<ECertificate> _findCrossCertificate();
}
