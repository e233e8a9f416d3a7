package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Block cipher modes.
 */
public enum Mod {
    /**
     * NONE is the mode that CipherAlg gives the RSA ciphers, which have no blocks.
     */
    NONE, ECB, CBC, GCM
}
