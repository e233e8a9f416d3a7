package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Mask generation functions.
 */
public enum MGF {
    /**
     * OAEPPadding prints it by name, as in "OAEP-SHA-256-MGF1".
     */
    MGF1
}
