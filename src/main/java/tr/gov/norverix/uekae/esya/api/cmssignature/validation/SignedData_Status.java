package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The verdict on a signed data: every signer valid or not.
 */
public enum SignedData_Status {
    /**
     * NOT_ALL_VALID also covers a signed data with no signers.
     */
    ALL_VALID, NOT_ALL_VALID
}
