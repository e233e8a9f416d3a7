/*
 * Describes a signature validation result that always reports INVALID for an ASiC manifest. The
 * check result text is built from the URI of the manifest's signature reference, placed between
 * two fixed strings. There is no certificate status, the details list is empty, and so is the
 * counter-signature list. The fixed strings are decoded once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.asic.core.impl;

import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asic.model.asicmanifest.ASiCManifest;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

class InvalidManifestResult implements SignatureValidationResult {

    final ASiCManifest manifest;
    final ASiCECAdESPackage asicPackage;

    InvalidManifestResult(ASiCECAdESPackage ascecaesp, ASiCManifest manifest) {
        this.asicPackage = ascecaesp;
        this.manifest = manifest;
    }

    @Override
    public CertificateStatusInfo getCertificateStatusInfo() {
        // No certificate status is produced, so callers must handle null.
        return null;
    }

    @Override
    public ValidationResultType getResultType() {
        return ValidationResultType.INVALID;
    }

    @Override
    public String getCheckMessage() {
        return text(2);
    }

    @Override
    public String getCheckResult() {
        // A null manifest, or one with no signature reference, throws NullPointerException here.
        return text(0) + manifest.getSignatureReference().getUri() + text(1);
    }

    @Override
    public List<ValidationResultDetail> getDetails() {
        // Returns an empty immutable list rather than null, so callers can iterate it without
        // checks.
        return Collections.emptyList();
    }

    @Override
    public List<SignatureValidationResult> getCounterSignatureValidationResults() {
        return Collections.emptyList();
    }

    /**
     * Assigned once in the static initializer; text reads it at indexes 0 to 2.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Reverses the XOR obfuscation applied to the message strings.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, e.g. position 7 uses 7 % 5 = 2, so mask 103;
            // XORing again with the same mask restores the input.
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded values share one String instance.
        return new String(chars).intern();
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private static String text(int i) {
        return strings[i];
    }
}
