package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A value that goes into a certificate extension.
 */
public interface ExtensionType {
    /**
     * aCritic becomes the extension's critical flag, and encoding failures surface as
     * ESYAException.
     */
    EExtension toExtension(boolean aCritic) throws ESYAException;
}
