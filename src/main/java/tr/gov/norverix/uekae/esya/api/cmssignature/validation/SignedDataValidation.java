/*
 * Decodes the input with BaseSignedData and builds one SignatureValidationResult per signer,
 * gathered into a SignedDataValidationResult. For each signer it first validates the certificate.
 * It then runs a list of checkers against a per-signer parameter map that already holds the signer
 * certificate and the signed data.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ProfileRevocationValueMatcherChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates every signer of a CMS signed data: its certificate (with the map's AllEParameters.P_CERT_VALIDATION_POLICIES,
 * at AllEParameters.P_SIGNING_TIME or now), its signature value, its message digest, the revocation data its profile asks for and
 * its signature time-stamps.
 */
public class SignedDataValidation {
    public SignedDataValidationResult verify(byte[] aSignedData, Map<String, Object> aParameters) throws CMSSignatureException {
        BaseSignedData signedData = new BaseSignedData(aSignedData);
        SignedDataValidationResult result = new SignedDataValidationResult();
        for (Signer signer : signedData.getSignerList()) {
            // A copy of the caller's map, so the per-signer entries put below neither change the
            // caller's map nor carry over to the next signer.
            Map<String, Object> parameters = new HashMap<String, Object>(aParameters);
            ECertificate certificate = signedData.getSignedData().getSignerCertificate(signer.getSignerInfo());
            parameters.put(AllEParameters.P_SIGNER_CERTIFICATE, certificate);
            parameters.put(AllEParameters.P_SIGNED_DATA, signedData.getSignedData());
            // Read from the caller's map; when it is absent, the certificate is validated at the
            // current time.
            Calendar time = (Calendar) aParameters.get(AllEParameters.P_SIGNING_TIME);
            // With no signer certificate there is no status, so the signer can only come out
            // INVALID, and the revocation-profile checker is left out.
            CertificateStatusInfo certificateStatus = certificate == null ? null
                    : new CertRevocationInfoFinder(true).validateCertificate(certificate, parameters, time != null ? time : Calendar.getInstance());
            SignatureValidationResult signerResult = new SignatureValidationResult(certificateStatus);
            List<BaseChecker> checkers = new ArrayList<BaseChecker>();
            checkers.add(new CryptoChecker());
            checkers.add(new MessageDigestAttrChecker());
            if (certificateStatus != null) {
                checkers.add(new ProfileRevocationValueMatcherChecker(certificateStatus));
            }
            // Added only when the signer has a signature time-stamp attribute; signers without one
            // are not checked for it.
            if (!signer.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken).isEmpty()) {
                checkers.add(new SignatureTimeStampAttrChecker());
            }
            // Every checker runs even after one fails, so all results are recorded. Each gets the
            // same map and its own CheckerResult, and its boolean is folded into the signer's
            // result.
            for (BaseChecker checker : checkers) {
                checker.setParameters(parameters);
                CheckerResult checkerResult = new CheckerResult();
                signerResult.addCheckerResult(checkerResult, checker.check(signer, checkerResult));
            }
            result.addSignatureValidationResult(signerResult);
        }
        return result;
    }
}
