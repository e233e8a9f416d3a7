/*
 * Checks that the SigningCertificate signed property matches the certificate passed in. The first
 * CertID's issuer name, serial number and digest are compared against that certificate in turn.
 * The first mismatch returns an INVALID result, a full match returns VALID, and a missing
 * SigningCertificate or SignedProperties gives one shared INVALID result. When the signature has
 * no qualifying properties, validate returns null.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SigningCertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;

public class SigningCertificateValidator implements Validator {

	private static Logger logger = LoggerFactory.getLogger(SigningCertificateValidator.class);

	/**
	 * Message keys passed to I18n.translate and picked by index: index 9 is filled with the stored
	 * and actual issuer names, index 2 with the actual and stored serial numbers, and the others
	 * take no arguments.
	 */
	private static final String [] messages = new String [] {
		"".intern(), 

		"".intern(),

		"".intern(), 

		"".intern(),

		"".intern(),

		"".intern(),

		"".intern(),

		"".intern(), 

		"".intern(), 

		"".intern(),

		"".intern() 
		
	};
	
	@Override
	public String getName() {
		// The simple class name is used as the validator name.
		return this.getClass().getSimpleName();
	}

	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
		ValidationResult validationResult = null;
		QualifyingProperties qp = aSignature.getQualifyingProperties();
		if (qp != null) {
			SignedProperties sp = qp.getSignedProperties();
			if (sp != null) {
				SigningCertificate signCert = sp.getSignedSignatureProperties().getSigningCertificate();
				if (signCert != null) {
					logger.debug(messages[7]);
					// Only the first CertID is compared, even if the property lists several.
					CertID certID = getFirstCertId(signCert.getCertIDListCopy());
					DigestMethod digestMethod = certID.getDigestMethod();
					String x509IssuerName = certID.getX509IssuerName();
					ECertificate nonRepudiationCertificate = aCertificate;
					// Only the certificate's issuer DN is normalized; the stored X509IssuerName is
					// compared as it stands, with exact string equality.
					String certIssuerName = LDAPDNUtil.normalize(nonRepudiationCertificate.getIssuer().stringValue());
					// The checks run in a fixed order: issuer, then serial, then digest. Each
					// failure returns at once, so later checks are skipped and the result names
					// only the first mismatch.
					if (!certIssuerName.equals(x509IssuerName)) {
						String message = I18n.translate(messages[9], x509IssuerName, certIssuerName);
						logger.warn(message);
						validationResult = new ValidationResult(ValidationResultType.INVALID, I18n.translate(messages[5]), message, null, this.getClass());
						return validationResult;
					}
					BigInteger x509SerialNumber = certID.getX509SerialNumber();
					BigInteger certSerialNumber = nonRepudiationCertificate.getSerialNumber();
					// BigInteger.equals compares numeric value, so equal serials match whatever
					// their source encoding.
					if (!certSerialNumber.equals(x509SerialNumber)) {
						String message = I18n.translate(messages[2], certSerialNumber, x509SerialNumber);
						logger.warn(message);
						validationResult = new ValidationResult(ValidationResultType.INVALID, I18n.translate(messages[10]), message, null, this.getClass());
						return validationResult;
					}

					// compare digest value
					byte[] ceretDigest = KriptoUtil.digest(nonRepudiationCertificate.getEncoded(), digestMethod);
					byte[] sentCertDigestValue = certID.getDigestValue();
					// Arrays.equals compares byte by byte; a length difference or a null stored
					// value counts as a mismatch.
					if (!Arrays.equals(ceretDigest, sentCertDigestValue)) {
						String message = I18n.translate(messages[0]);
						logger.warn(message);
						validationResult = new ValidationResult(ValidationResultType.INVALID,
						    I18n.translate(messages[1]), message, null, this.getClass());
						return validationResult;
					}
					// VALID is reached only after issuer, serial and digest have all matched.
					validationResult = new ValidationResult(ValidationResultType.VALID, 
							I18n.translate(messages[4]),
							I18n.translate(messages[8]), null, this.getClass());
				
				} else {
					// A missing SigningCertificate gives the same keys (3 and 6) as missing
					// SignedProperties, so the result does not say which level was absent.
					validationResult = new ValidationResult(ValidationResultType.INVALID, 
							I18n.translate(messages[3]), 
							I18n.translate(messages[6]), null, this.getClass());
				}
			} else {
				validationResult = new ValidationResult(ValidationResultType.INVALID, 
						I18n.translate(messages[3]), 
						I18n.translate(messages[6]), null, this.getClass());
			}
		}
		return validationResult;
	}

	private CertID getFirstCertId(List<CertID> aList) {
		// Returns element 0 of the given list; an empty list is not handled here.
		return aList.get(0);
	}

}
