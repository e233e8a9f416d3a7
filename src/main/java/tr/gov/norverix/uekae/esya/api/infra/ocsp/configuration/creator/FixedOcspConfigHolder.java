/*
 * Holds a fixed OCSP configuration. The constructor stores the signing certificates, the preferred
 * algorithm names, the signer and responsible-CA elements and one certificate, and each getter
 * returns the matching stored reference. The URL and the default signing algorithm do not come
 * from the constructor: they come from a static text table that is decoded once at class load.
 */
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.creator;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement;

final class FixedOcspConfigHolder implements IOcspConfigHolder {
    /**
     * These are set only in the constructor and returned as they are, so callers share these list
     * instances with whoever built the holder.
     */
    final List<ECertificate> certificates;
    final List<String> preferredSignAlgs;
    final List<IOcspConfigElement> signerElements;
    final List<IOcspConfigElement> responsibleCAs;
    final ECertificate certificate;

    // Encoded text table, decoded once when the class is loaded
    private static final String[] strings = {decode(""), decode("")};

    /**
     * Stores each argument without checks; a null argument comes back as null from its getter.
     */
    FixedOcspConfigHolder(List<ECertificate> certificates, List<String> preferredSignAlgs,
                          List<IOcspConfigElement> signerElements, List<IOcspConfigElement> responsibleCAs,
                          ECertificate certificate) {
        this.certificates = certificates;
        this.preferredSignAlgs = preferredSignAlgs;
        this.signerElements = signerElements;
        this.responsibleCAs = responsibleCAs;
        this.certificate = certificate;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, cycling through 88, 1, 36, 73
     * and 87, so index 7 uses 36. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public List<ECertificate> getSigningCertificates() {
        return certificates;
    }

    @Override
    public String getUrl() {
        // Entry 0 of the decoded table is fixed at class load and does not depend on any
        // constructor argument.
        return strings[0];
    }

    @Override
    public String getDefaultSigningAlgorithm() {
        return strings[1];
    }

    @Override
    public List<String> getSupportedSigningAlgorithms() {
        return preferredSignAlgs;
    }

    @Override
    public List<IOcspConfigElement> getSigners() {
        return signerElements;
    }

    @Override
    public List<IOcspConfigElement> getResponsibleCas() {
        return responsibleCAs;
    }

    @Override
    public ECertificate getEncryptionCertificate() {
        return certificate;
    }
}
