/*
 * Checks that the XAdES complete revocation references and the revocation data actually used agree
 * in both directions. It traces the CRLs and OCSP responses behind the signature's stored
 * certificate validation result, then requires each of them to match some reference. Each
 * reference must in turn match that data, or else data traced from the signature's timestamp
 * validation results. The first mismatch ends the check with a WARNING, or with INVALID when
 * strict references are configured. The extractor and both matchers are kept as instance fields
 * and reused by every helper.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

public class CompleteRevocationRefsValidator implements Validator {

	private static Logger logger = LoggerFactory.getLogger(CompleteRevocationRefsValidator.class);
	private CertRevInfoExtractor revInfoExtractor = new CertRevInfoExtractor();
	private OCSPResponseCriteriaMatcher ocspMatcher = new OCSPResponseCriteriaMatcher();
	private CRLCriteriaMatcher crlMatcher = new CRLCriteriaMatcher();

	// message keys are stored XOR-masked and unmasked once at class load
	private static final String[] messages = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
	};

	/**
	 * Reverses the masking by XOR-ing each character with a key picked by its position modulo 5,
	 * so applying it twice gives back the input.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// For example, index 7 gives 7 % 5 = 2, so that character is XOR-ed with 49.
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal keys share one String instance.
		return new String(chars).intern();
	}

	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {

		// A null result means this validator gives no verdict, because there are no unsigned
		// properties to check.
		UnsignedSignatureProperties un = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
		if (un == null)
			return	null;

		CompleteRevocationRefs refs = un.getCompleteRevocationRefs();
		// Without complete revocation references there is nothing to compare, so the check is
		// skipped rather than failed.
		if(refs == null)
			return null;

		Context context = aSignature.getContext();

		// The configured flag decides how severe a mismatch is; the VALID result below is not
		// affected by it.
		ValidationResultType errorResultType = context.getConfig().getValidationConfig().isForceStrictReferences()
				? ValidationResultType.INVALID : ValidationResultType.WARNING;
		
		// Reads the certificate status that the context holds for this signature; the traced set
		// contains the CRLs and OCSP responses used to build it.
		CertificateStatusInfo statusInfo = context.getValidationResult(aSignature);
		UniqueCertRevInfo revocationInfo = revInfoExtractor.trace(statusInfo);
		// Covers the first direction, from used data to references. Each used CRL must match at
		// least one CRL reference, and the first one that matches none ends the method.
		for (ECRL crl : revocationInfo.getCrls()) {
			if (!isCrlCovered(refs, crl)) {
				logger.info(I18n.translate(messages[0]));

				logger.info(crl.toString());
				return new ValidationResult(errorResultType,
					I18n.translate(messages[6]),
					I18n.translate(messages[7], messages[11]),
					crl.toString(),
					getClass());
			}
		}
		for (EOCSPResponse ocsp : revocationInfo.getOcspResponses()) {

			System.out.println(messages[5]+ ocsp);
			if (!isOcspCovered(refs, ocsp)) {
				logger.info(I18n.translate(messages[3]));
				logger.info(ocsp.toString());
				return new ValidationResult(errorResultType,
					I18n.translate(messages[2]),
					I18n.translate(messages[12], messages[8]),
					ocsp.toString(),
					getClass());
			}
		}


		// Covers the reverse direction, from references to data. A reference that matches none of
		// the signer's revocation data may still be satisfied by data used for a timestamp.
		for (int i = 0; i < refs.getOCSPReferenceCount(); i++) {

			OCSPReference ocspRef = refs.getOCSPReference(i);
			if (!matchesOcspResponses(revocationInfo.getOcspResponses(), ocspRef))
			{//did not match, check in timestamps also

				// Timestamp results are fetched only after a miss, and they are fetched again for
				// each missing reference.
				List<SignedDataValidationResult> tsResults = context.getTimestampValidationResults(aSignature);
				boolean bFound = isOcspInTimestamps(tsResults, ocspRef);

				if(!bFound) {
					logger.info(I18n.translate(messages[9]));
					logger.info(ocspRef.toString());
					return new ValidationResult(errorResultType,
						I18n.translate(messages[14]),
						I18n.translate(messages[4]),
						ocspRef.toString(),
						getClass());
				}
			}
		}

		// Uses the same rule as the OCSP loop above, here applied to each CRL reference.
		for (int i = 0; i < refs.getCRLReferenceCount(); i++) {
			CRLReference crlRef = refs.getCRLReference(i);
			if (!matchesCrls(revocationInfo.getCrls(), crlRef))
			{//did not match, check in timestamps also

				List<SignedDataValidationResult> tsResults = context.getTimestampValidationResults(aSignature);
				boolean bFound = isCrlInTimestamps(tsResults, crlRef);

				if(!bFound) {
					logger.info(I18n.translate(messages[1]));
					logger.info(crlRef.toString());
					return new ValidationResult(errorResultType,
						I18n.translate(messages[16]),
						I18n.translate(messages[10]),
						crlRef.toString(),
						getClass());
				}
			}
		}

		// This is reached only when all four loops pass, which includes the case of no references
		// and no traced revocation data.
		return new ValidationResult(ValidationResultType.VALID,
			I18n.translate(messages[13]),
			I18n.translate(messages[15]),
			null,
			getClass());
	}

	/**
	 * Tries each CRL reference in order and stops at the first whose search criteria match the
	 * CRL. Zero references give false.
	 */
	private boolean isCrlCovered(CompleteRevocationRefs refs, ECRL crl) {

		for (int i = 0; i < refs.getCRLReferenceCount(); i++) {

			final CRLReference crlRef = refs.getCRLReference(i);
			final CRLSearchCriteria searchCriteria = crlRef.toSearchCriteria();
			if (crlMatcher.match(searchCriteria, crl))
				return true;
		}
		return false;
	}

	/**
	 * Does the same for OCSP: with no OCSP references, any traced OCSP response makes the
	 * validation fail.
	 */
	private boolean isOcspCovered(CompleteRevocationRefs refs, EOCSPResponse ocspResponse) {

		for (int i = 0; i < refs.getOCSPReferenceCount(); i++) {

			final OCSPReference ocspRef = refs.getOCSPReference(i);
			final OCSPSearchCriteria searchCriteria = ocspRef.toSearchCriteria();
			if (ocspMatcher.match(searchCriteria, ocspResponse))
				return true;
		}
		return false;
	}

	/**
	 * The search criteria are built once before scanning the list, and an empty list gives false.
	 */
	private boolean matchesOcspResponses(List<EOCSPResponse> Responses, OCSPReference aRef){
		final OCSPSearchCriteria searchCriteria = aRef.toSearchCriteria();

		for (EOCSPResponse ocsp : Responses) {
			if (ocspMatcher.match(searchCriteria, ocsp))
				return true;
		}
		return false;
	}

	private boolean matchesCrls(List<ECRL> crls, CRLReference aRef){

		final CRLSearchCriteria searchCriteria = aRef.toSearchCriteria();
		for (ECRL crl : crls) {
			if (crlMatcher.match(searchCriteria, crl))
				return true;
		}
		return false;
	}

	/**
	 * Traces the revocation data for each timestamp result separately and returns true at the
	 * first timestamp whose OCSP responses match the reference. An empty list of timestamps gives
	 * false.
	 */
	private boolean isOcspInTimestamps(List<SignedDataValidationResult> tsResults, OCSPReference aRef){

		for(SignedDataValidationResult tsResult : tsResults){


			UniqueCertRevInfo revInfo = revInfoExtractor.trace(tsResult);
			boolean bFound = matchesOcspResponses(revInfo.getOcspResponses(), aRef);
			if(bFound)
				return true;
		}
		return false;
	}

	/**
	 * Works like the OCSP version, comparing the reference against the CRLs traced from each
	 * timestamp.
	 */
	private boolean isCrlInTimestamps(List<SignedDataValidationResult> tsResults, CRLReference aRef){

		for(SignedDataValidationResult tsResult : tsResults){


			UniqueCertRevInfo revInfo = revInfoExtractor.trace(tsResult);
			boolean bFound = matchesCrls(revInfo.getCrls(), aRef);
			if(bFound)
				return true;
		}
		return false;
	}

	@Override
	public String getName() {
		// Uses the simple class name, so renaming the class changes the reported name.
		return getClass().getSimpleName();
	}
}
