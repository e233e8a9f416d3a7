package tr.gov.norverix.uekae.esya.api.infra.certstore;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The certificate store cannot be opened, read, written or closed.
 */
public class CertStoreException extends ESYAException {
    private static final long serialVersionUID = 1L;

    /**
     * The SQL or I/O failure is kept as the cause.
     */
    public CertStoreException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
