package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds CRLs at the addresses of a certificate's CRL distribution points; a CRL whose issuer is not the one the
 * distribution point names is dropped.
 */
public abstract class CRLFinderFromCDP extends CRLFinder {

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {
        List<ECRL> crls = new ArrayList<ECRL>();
        List<String> addresses = _getAddresses(aCertificate);
        // With no addresses, nothing is fetched and the CRL issuer is never asked for.
        if (addresses.isEmpty()) {
            return crls;
        }
        EName issuer = _getCRLIssuer(aCertificate);
        if (issuer == null) {
            // Without a named CRL issuer, CRLs must come from the certificate's own issuer.
            issuer = aCertificate.getIssuer();
        }
        for (String address : addresses) {
            ECRL crl = fetchCRL(address);
            // A failed fetch returns null, and that address is skipped. Issuers are compared by
            // their encoded names.
            if (crl != null && Arrays.equals(crl.getIssuer().getEncoded(), issuer.getEncoded())) {
                crls.add(crl);
            }
        }
        return crls;
    }

    protected abstract List<String> _getAddresses(ECertificate aCertificate);

    /** The CRL issuer the distribution points name, null when it is the certificate's issuer. */
    protected EName _getCRLIssuer(ECertificate aCertificate) {
        // Subclasses override this when the distribution points name a separate CRL issuer.
        return null;
    }

    abstract ECRL fetchCRL(String aAddress);
}
