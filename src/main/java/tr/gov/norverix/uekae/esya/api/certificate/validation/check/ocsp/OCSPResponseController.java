/*
 * Turns an OCSP response into an OCSPResponseStatusInfo with one of three outcomes. A response
 * whose status code is not zero is marked INVALID_RESPONSE without further checks. Otherwise the
 * check system runs its OCSP checks, and SUCCESS maps to VALID while any other result maps to
 * PATH_VALIDATION_FAILURE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseController{

	private static final String message;
	static {
		message = decode("");
	}
	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseController.class);	
	
	// Message text is stored XOR-masked and unmasked at class load
	private static String decode(String aMasked) {
		char[] chars = aMasked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public OCSPResponseStatusInfo check(ValidationSystem aValidationSystem,EOCSPResponse aOCSPResponse) throws ESYAException{
		logger.debug(message);
		PathValidationResult result;
		OCSPResponseStatusInfo ret = new OCSPResponseStatusInfo(aOCSPResponse);		
		// Zero is the OCSP successful response status; any other code means the response carries
		// no response data to validate, hence the early return.
		if (aOCSPResponse.getResponseStatus()!=0) {
			ret.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.INVALID_RESPONSE);
			return ret;
		}
		// The status info being built is passed along, so the checks can record details into the
		// same object that is returned.
		result = aValidationSystem.getCheckSystem().checkOCSPResponse(ret, aOCSPResponse);		
		if (result == PathValidationResult.SUCCESS){
			ret.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.VALID);			
		}
		else{
			ret.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE);
		}		
		return ret;
	}
}
