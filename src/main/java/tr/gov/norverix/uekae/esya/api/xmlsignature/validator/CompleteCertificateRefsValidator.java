/*
 * Checks that a signature's CompleteCertificateRefs list matches the certificates actually used
 * while validating it. validate reads the certificate status info held in the signature's Context
 * and traces it through CertRevInfoExtractor into a flat certificate list. It then makes two
 * passes. First, every reference must match a traced certificate or a certificate traced from a
 * timestamp result. Second, every traced certificate must be referenced, be the signer, or be a
 * self-issued CA. Both matching helpers compare certificates with CertificateCriteriaMatcher
 * against search criteria built from each CertID, and all result texts come from an array decoded
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CertificateCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class CompleteCertificateRefsValidator implements Validator
{
    private static Logger logger = LoggerFactory.getLogger(CompleteCertificateRefsValidator.class);
    /**
     * Each validator instance owns its matcher and extractor, and both matching passes reuse them.
     */
    private CertificateCriteriaMatcher criteriaMatcher = new CertificateCriteriaMatcher();
    private CertRevInfoExtractor certRevInfoExtractor = new CertRevInfoExtractor();

    @Override
    public ValidationResult validate(XMLSignature sig, ECertificate signerCertificate) throws XMLSignatureException {
        UnsignedSignatureProperties usp = sig.getQualifyingProperties().getUnsignedSignatureProperties();
        // A missing properties block yields null rather than a VALID or INVALID result.
        if (usp == null) return null;

        CompleteCertificateRefs certificateRefs = usp.getCompleteCertificateRefs();
        // An absent refs element also yields null, so a signature without references is not judged
        // here.
        if (certificateRefs == null) return null;

        Context context = sig.getContext();

        CertificateStatusInfo signatureStatusInfo = context.getValidationResult(sig);

        //first search all certificates verified with signature, then check equality
        List<ECertificate> verifiedCertificates = certRevInfoExtractor.trace(signatureStatusInfo).getCertificates();

        // The first pass stops at the first unmatched reference. With three references where the
        // second is unmatched, the third is never checked. Timestamp results are fetched again for
        // each reference that misses the signature chain.
        for (int i=0; i < certificateRefs.getCertificateReferenceCount(); i++) {
            CertID certID = certificateRefs.getCertificateReference(i);
            if (matchesAnyCertificate(verifiedCertificates, certID)
                    || matchesTimestampCertificates(context.getTimestampValidationResults(sig), certID))
                continue;
            logger.info(I18n.translate(messages[5]));
            logger.info(certID + "");

            return new ValidationResult(ValidationResultType.INVALID,
                I18n.translate (messages[4]),
                I18n.translate (messages[6]), certID.toString(), XMLSignature.class);
        }

        // The second pass covers the reverse direction. An empty traced list passes trivially,
        // while any extra certificate that is neither referenced, the signer, nor a self-issued CA
        // makes the result INVALID.
        for (ECertificate verifiedCert : verifiedCertificates) {
            if (matchesAnyReference(certificateRefs, verifiedCert)
                || signerCertificate.equals(verifiedCert)
                || (verifiedCert.isCACertificate() && verifiedCert.isSelfIssued()))
                continue;

            logger.info(I18n.translate(messages[0]));
            logger.info(verifiedCert + "");

            return new ValidationResult(ValidationResultType.INVALID,
                I18n.translate (messages[1]),
                I18n.translate (messages[7]), verifiedCert.toString(), getClass());   
        }

        // VALID is reached only when neither pass returned early.
        return new ValidationResult(ValidationResultType.VALID,
            I18n.translate (messages[2]),
            I18n.translate (messages[3]), null, getClass());
    }

    //search certificates of the timestamps
    private boolean matchesTimestampCertificates(List<SignedDataValidationResult> timestampValidationResults, CertID referenceCertID) {
        // Each timestamp's chain is traced separately, and the first match ends the search. An
        // empty result list gives false.
        for (SignedDataValidationResult tsValResults : timestampValidationResults) {
            List<ECertificate> tsCertificates = certRevInfoExtractor.trace(tsValResults).getCertificates();
            if (matchesAnyCertificate(tsCertificates, referenceCertID))
                return true;
        }
        return false;
    }

    private boolean matchesAnyCertificate(List<ECertificate> verifiedCertificates, CertID referenceCertID) {

        // The criteria are built once per reference, before the certificate loop.
        CertificateSearchCriteria referenceCriteria = referenceCertID.toSearchCriteria();

        for (ECertificate verifiedCertificate : verifiedCertificates) {
            if (criteriaMatcher.match(referenceCriteria, verifiedCertificate))
                return true;
        }
        return false;
    }

    private boolean matchesAnyReference(CompleteCertificateRefs certificateRefs, ECertificate verifiedCertificate) {
        for (int i = 0; i < certificateRefs.getCertificateReferenceCount(); i++) {
            CertID certID = certificateRefs.getCertificateReference(i);
            // Criteria are rebuilt for every reference on each call, so the second pass costs
            // references times traced certificates.
            CertificateSearchCriteria referenceCriteria = certID.toSearchCriteria();

            if (criteriaMatcher.match(referenceCriteria, verifiedCertificate))
                return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    // message keys, stored XOR-encoded
    private static final String messages[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Each character is XORed with a key chosen by its position. Because XOR undoes itself, the
     * same routine maps text in either direction, and the output keeps the input's length.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The position modulo 5 selects the key, cycling through five values. For example,
            // index 7 gives 7 % 5 = 2 and takes case 2.
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
