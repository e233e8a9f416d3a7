package tr.gov.norverix.uekae.esya.api.smartcard.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

/**
 * PKCS #11 constants for the library's algorithm names.
 */
public class ConstantsUtil {
    /** The PKCS #11 digest mechanism of a JCA digest name ("SHA-256" or "SHA256"). */
    public static long convertHashAlgToPKCS11Constant(String aDigestAlg) throws ESYAException {
        // Upper-casing and dropping hyphens lets "sha-256", "SHA-256" and "SHA256" all match. Any
        // name not listed throws ESYAException.
        switch (aDigestAlg.toUpperCase().replace("-", "")) {
            case "SHA1":
                return CKM_SHA_1;
            case "SHA224":
                return CKM_SHA224;
            case "SHA256":
                return CKM_SHA256;
            case "SHA384":
                return CKM_SHA384;
            case "SHA512":
                return CKM_SHA512;
            default:
                throw new ESYAException("no PKCS #11 digest for " + aDigestAlg);
        }
    }

    /** The MGF1 constant (CKG_MGF1_*) that goes with a PKCS #11 digest mechanism. */
    public static long getMGFAlgorithm(long aHashMechanism) {
        // Only SHA-224 to SHA-512 get their own MGF1.
        if (aHashMechanism == CKM_SHA224) {
            return CKG_MGF1_SHA224;
        } else if (aHashMechanism == CKM_SHA256) {
            return CKG_MGF1_SHA256;
        } else if (aHashMechanism == CKM_SHA384) {
            return CKG_MGF1_SHA384;
        } else if (aHashMechanism == CKM_SHA512) {
            return CKG_MGF1_SHA512;
        }
        // Every other mechanism, SHA-1 included, gets MGF1 with SHA-1.
        return CKG_MGF1_SHA1;
    }
}
