package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

import java.util.List;

/**
 * The validation of one signature, whatever its format: the verdict, its texts, the checks, the signer
 * certificate's validation and the counter signatures' results.
 */
public interface SignatureValidationResult {
    CertificateStatusInfo getCertificateStatusInfo();

    ValidationResultType getResultType();

    String getCheckMessage();

    String getCheckResult();

    List<ValidationResultDetail> getDetails();

    /**
     * Each counter signature carries its own full result, so the results form a tree of any depth.
     */
    List<SignatureValidationResult> getCounterSignatureValidationResults();
}
