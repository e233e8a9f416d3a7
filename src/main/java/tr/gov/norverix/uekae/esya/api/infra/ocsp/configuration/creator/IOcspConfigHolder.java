package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.creator;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement;

import java.util.List;

/**
 * An OCSP responder's configuration: its signing certificates and algorithms, its signers, the CAs it answers
 * for, its address and its encryption certificate.
 */
public interface IOcspConfigHolder {
    List<ECertificate> getSigningCertificates();

    String getUrl();

    String getDefaultSigningAlgorithm();

    List<String> getSupportedSigningAlgorithms();

    /**
     * Signers and responsible CAs share one element type; only the getter that returns them tells
     * them apart.
     */
    List<IOcspConfigElement> getSigners();

    List<IOcspConfigElement> getResponsibleCas();

    ECertificate getEncryptionCertificate();
}
