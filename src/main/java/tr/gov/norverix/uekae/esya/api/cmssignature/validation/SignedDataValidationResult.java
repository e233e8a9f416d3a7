/*
 * Gathers the per-signer results in the order they were added and reduces them to one status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed data's validation: each signer's result, and all valid or not.
 */
public class SignedDataValidationResult {
    private final List<SignatureValidationResult> mResults = new ArrayList<SignatureValidationResult>();

    void addSignatureValidationResult(SignatureValidationResult aResult) {
        mResults.add(aResult);
    }

    public List<SignatureValidationResult> getSDValidationResults() {
        // Returns the live list, not a copy.
        return mResults;
    }

    public SignedData_Status getSDStatus() {
        for (SignatureValidationResult result : mResults) {
            if (result.getResultType() != ValidationResultType.VALID) {
                return SignedData_Status.NOT_ALL_VALID;
            }
        }
        // Reached only when every result was VALID. With no results at all the status is still
        // NOT_ALL_VALID, so a signed data without signers never counts as all valid.
        return mResults.isEmpty() ? SignedData_Status.NOT_ALL_VALID : SignedData_Status.ALL_VALID;
    }

    @Override
    public String toString() {
        return getSDStatus() + " " + mResults;
    }
}
