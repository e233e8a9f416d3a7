package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

/**
 * Opens the certificate store a finder works on.
 */
public class StoreFinder {
    /** The finder parameter with the store's path. */
    public static final String PARAM_STORE_PATH = "storepath";

    /** The store the parameters name, else the one at the validation system's path, else the default store. */
    public static CertStore createCertStore(ValidationParameters aParameters, String aDefaultStorePath) throws CertStoreException {
        // Only a String value counts; a store path of another type is treated as absent.
        String path = aParameters == null ? null : aParameters.getParameterAsString(PARAM_STORE_PATH);
        if (path == null) {
            path = aDefaultStorePath;
        }
        // Each call opens a new store, which the caller must close.
        return path == null ? new CertStore() : new CertStore(path);
    }
}
