/*
 * Verifies one encapsulated XAdES time stamp by validating its CMS signed data in up to two
 * passes. When a signing time is given, the first pass validates at that time with finders
 * disabled, using validation data already in the context. If that pass is not ALL_VALID, or no
 * signing time was given, a second pass runs at the time stamp's own time with finders enabled. A
 * fully valid result is recorded in the context for the signature, and the validation data it used
 * is stored once per time stamp; any exception inside the validation block turns the result
 * INCOMPLETE.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Calendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.ValidationConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class EncapsulatedTimeStampValidator
{
    private static Logger logger = LoggerFactory.getLogger(EncapsulatedTimeStampValidator.class);

    /**
     * Key under which extracted validation data is stored in the signature's CertValidationData;
     * it is distinct from the EncapsulatedTimeStamp passed to verify.
     */
    private XAdESTimeStamp timeStamp;
    /**
     * Signature under which the time stamp result and its validation data are recorded in the
     * context.
     */
    private XMLSignature signature;

    public EncapsulatedTimeStampValidator(XMLSignature aSignature, XAdESTimeStamp aTS)
    {
        signature = aSignature;
        timeStamp = aTS;
    }

    public ValidationResult verify(EncapsulatedTimeStamp aTimeStamp, Calendar signingTime)
    {
        ValidationResult result = new ValidationResult(this.getClass());
        byte[] timeStampContent;
        // Encoded outside the try blocks, so an exception thrown here reaches the caller instead
        // of becoming an INCOMPLETE result.
        timeStampContent = aTimeStamp.getContentInfo().getEncoded();

        // Whether a signing time exists decides both if the first pass runs and if a successful
        // fallback is downgraded to WARNING.
        boolean shouldTryWithoutFinders = ( signingTime != null );


        //Set up parameters
        Hashtable parameters = new Hashtable();
        ValidationConfig valConfig = aTimeStamp.getContext().getConfig().getValidationConfig();
        try {
            parameters.put(AllEParameters.P_CERT_VALIDATION_POLICIES, valConfig.getCertValidationPolicies() );
            SignedDataValidation signedDataValidator = new SignedDataValidation();

            SignedDataValidationResult sdResult = null;
            boolean usedCurrentTime = false;
            try{
                CertRevInfoExtractor extractor = new CertRevInfoExtractor();
                Context context = aTimeStamp.getContext();
                // Certificate and revocation data already collected in the context are copied into
                // the parameters, so both passes can use them.
                parameters.putAll(extractor.collectAllInitialValidationDataFromContextAsParams(context));
                parameters.put(AllEParameters.P_GRACE_PERIOD, new Long(valConfig.getGracePeriodInSeconds()));
                parameters.put(AllEParameters.P_REVOCINFO_PERIOD, new Long(valConfig.getLastRevocationPeriodInSeconds()));
                parameters.put(AllEParameters.P_IGNORE_GRACE, true);
                // Both passes share this Hashtable; the second pass overwrites only the finder
                // flag and the signing time and keeps every other entry.
                parameters.put(AllEParameters.P_VALIDATION_WITHOUT_FINDERS,  shouldTryWithoutFinders);

                //First disable finders to give a try to local cert data
                if(shouldTryWithoutFinders){
                    parameters.put(AllEParameters.P_SIGNING_TIME, signingTime);
                    sdResult = signedDataValidator.verify(timeStampContent, parameters);
                }

                //If SigningTime not available or validation with SigningTime is not valid, give a try with the time stamp's own time and the finders
                if (sdResult==null || sdResult.getSDStatus() != SignedData_Status.ALL_VALID){
                    logger.debug(messages[3]);
                    parameters.put(AllEParameters.P_VALIDATION_WITHOUT_FINDERS, false);
                    parameters.put(AllEParameters.P_SIGNING_TIME, aTimeStamp.getTime());
                    sdResult = signedDataValidator.verify(timeStampContent, parameters);
                    usedCurrentTime = true;
                }

                if (sdResult.getSDStatus() == SignedData_Status.ALL_VALID){
                    // Only fully valid results are added to the context.
                    context.addTimestampValidationResult(signature, sdResult );

                    CertValidationData validationDataObj = context.getValidationData(signature);

                    // Validation data is extracted only the first time this time stamp is verified
                    // for the signature, so repeat calls do not store it twice.
                    boolean tsValDataExists = (validationDataObj.getTSValidationDataForTS(timeStamp)!=null);

                    //add timestamp report values to our context
                    if (!tsValDataExists){
                        Pair<CertificateValues, RevocationValues> current =
                                extractor.extractValidationDataFromCSI(context, sdResult.getSDValidationResults().get(0).getCertStatusInfo());
                        Pair<CertificateValues, RevocationValues> extracted =
                                extractor.removeDuplicateReferences(context, signature, current.getObject1(), current.getObject2(), aTimeStamp.getSignedData());

                        TimeStampValidationData valData = new TimeStampValidationData(context, extracted.getObject1(), extracted.getObject2());
                        validationDataObj.addTSValidationData(timeStamp,  valData);
                    }

                    logger.debug(messages[4]);
                    ValidationResultType type;
                    // Example: with a signing time, a failed first pass and a valid second pass
                    // give WARNING; with a valid first pass, VALID; with no signing time, only the
                    // second pass runs and gives VALID.
                    if (usedCurrentTime && shouldTryWithoutFinders)
                        type = ValidationResultType.WARNING;
                    else
                        type = ValidationResultType.VALID;
                    String message;
                    // The fallback message (index 7) is used as is, while index 8 goes through
                    // I18n.translate.
                    if (usedCurrentTime)
                        message = messages[7];
                    else
                        message = I18n.translate(messages[8]);
                    result.setStatus(type,
                                     I18n.translate(messages[0]), message, sdResult.toString());

                }
                else  {
                    String resultMessage = null;
                    // On failure the first signer's result supplies the reason: the certificate's
                    // detailed message when its status is not VALID, otherwise the signature check
                    // result.
                    SignatureValidationResult svr = sdResult.getSDValidationResults().get(0);
                    CertificateStatusInfo info = svr.getCertificateStatusInfo();
                    //Signer certificate is not valid so return with additional message
                    if (info.getCertificateStatus() != CertificateStatus.VALID){
                        resultMessage = info.getDetailedMessage();
                    }
                    else{
                        resultMessage = svr.getCheckResult();
                    }
                    result.setStatus(ValidationResultType.INVALID,
                                     I18n.translate(messages[1]), resultMessage, sdResult.toString());
                }
            }
            catch(Exception e){
                // Rethrown to the outer handler, which logs it and reports INCOMPLETE.
                throw e;
            }
        }
        catch (Exception e) {
            logger.error(messages[2], e);
            // The exception's message becomes the detail, and the result is returned rather than
            // thrown.
            result.setStatus(ValidationResultType.INCOMPLETE,
            		         I18n.translate(messages[6]), I18n.translate(messages[5]), e.getMessage());
        }

        return result;
    }

	/**
	 * Entries are picked by index in verify and restored once during class initialisation; indexes
	 * 2, 3, 4 and 7 are used without I18n.translate.
	 */
	private static final String[] messages = {
		decode(""), // 0
		decode(""), // 1
		decode(""), // 2
		decode(""), // 3
		decode(""), // 4
		decode(""), // 5
		decode(""), // 6
		decode(""), // 7
		decode("") // 8
    };

	// Restores a stored message by XOR-ing its characters with a repeating five-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same position-modulo-5 scheme as the other validator's decode, but with its own key
			// set, so each class only restores its own table correctly.
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
