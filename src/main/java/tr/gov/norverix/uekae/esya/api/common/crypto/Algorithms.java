package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Algorithm names, in the JCA's "DIGESTwithALGORITHM" form for signatures.
 */
public class Algorithms {
    public static final String SIGNATURE_ECDSA = "NONEwithECDSA";
    public static final String SIGNATURE_ECDSA_SHA1 = "SHA1withECDSA";
    public static final String SIGNATURE_ECDSA_SHA224 = "SHA224withECDSA";
    public static final String SIGNATURE_ECDSA_SHA256 = "SHA256withECDSA";
    public static final String SIGNATURE_ECDSA_SHA384 = "SHA384withECDSA";
    public static final String SIGNATURE_ECDSA_SHA512 = "SHA512withECDSA";
    public static final String CIPHER_RSA_PKCS1 = "RSA/ECB/PKCS1Padding";
    public static final String DIGEST_SHA1 = "SHA-1";

    /** The JCA name of the digest a signature algorithm uses: "SHA-256" for "SHA256withECDSA". */
    public static String getDigestAlgOfSignatureAlg(String aSignatureAlg) throws ESYAException {
        // Example: "SHA256withECDSA" gives "SHA256", then "SHA-256". "SHA1withRSA" gives "SHA-1".
        // "NONEwithECDSA" gives "NONE" and is refused, as is any name whose digest part does not
        // start with SHA.
        int with = aSignatureAlg.toLowerCase().indexOf("with");
        String digest = with > 0 ? aSignatureAlg.substring(0, with).toUpperCase() : "";
        if (!digest.startsWith("SHA") || digest.length() < 4) {
            throw new ESYAException("no digest in the signature algorithm " + aSignatureAlg);
        }
        return digest.charAt(3) == '-' ? digest : "SHA-" + digest.substring(3);
    }

    /** The length in bytes of a digest given by its JCA name. */
    public static int getLengthofDigestAlg(String aDigestAlg) {
        try {
            return MessageDigest.getInstance(aDigestAlg).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            // An unknown name is the caller's mistake, so it is turned into an unchecked
            // exception.
            throw new IllegalArgumentException("unknown digest " + aDigestAlg, e);
        }
    }
}
