package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the revocation data that the finders fetched during a validation and, when the validation system has a
 * store path, writes it into that certificate store.
 */
public class SaveSystem {
    private static final Logger logger = LoggerFactory.getLogger(SaveSystem.class);

    private final List<EOCSPResponse> mOCSPResponses = new ArrayList<EOCSPResponse>();
    /**
     * Set by the ValidationSystem constructor; while it is null nothing is written to a store.
     */
    private ValidationSystem mParentSystem;

    void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    /** A response that an OCSP finder fetched for the certificate. */
    public void registerOCSP(ECertificate aCertificate, EOCSPResponse aOCSPResponse) {
        // Kept in memory even when there is no store path or storing fails.
        mOCSPResponses.add(aOCSPResponse);
        if (mParentSystem != null && mParentSystem.getDefaultStorePath() != null) {
            try {
                // A store is opened and closed for each response; the finally block closes it even
                // when adding fails.
                CertStore store = new CertStore(mParentSystem.getDefaultStorePath());
                try {
                    // Only the basic response goes into the store.
                    new CertStoreOCSPOps(store).addOCSPResponse(aOCSPResponse.getBasicOCSPResponse());
                } finally {
                    store.closeConnection();
                }
            } catch (CertStoreException e) {
                // A storing failure is only logged; registering still succeeds.
                logger.warn("the OCSP response of " + aCertificate + " cannot be stored", e);
            }
        }
    }

    public List<EOCSPResponse> getRegisteredOCSPResponses() {
        // The list itself, not a copy.
        return mOCSPResponses;
    }
}
