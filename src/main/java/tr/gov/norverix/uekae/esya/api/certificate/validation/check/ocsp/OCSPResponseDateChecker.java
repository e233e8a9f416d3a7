/*
 * Checks, as one step in the OCSP checking chain, that a response was produced inside a time
 * window, and records a detail on the status info for each outcome. The window runs from the
 * parent system's base validation time minus a threshold in seconds up to its last revocation
 * time, with both ends excluded. The threshold comes from the check parameters or else defaults to
 * 600.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseDateChecker extends OCSPResponseChecker{

	protected static String PARAM_OCSP_EXPIRE_THRESHOLD;
	protected static int DEFAULT_OCSP_EXPIRE_THRESHOLD;
	private static final String[] messages;
	static {
		messages = new String[6];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		messages[4] = decode("");
		messages[5] = decode("");
	}
	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseDateChecker.class);
	
	static {
		PARAM_OCSP_EXPIRE_THRESHOLD = decode("");
		DEFAULT_OCSP_EXPIRE_THRESHOLD = 600;
	}

	// Message and parameter texts are stored XOR-masked and unmasked at class load
	private static String decode(String aMasked) {
		char[] chars = aMasked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aOCSPStatusInfo) throws ESYAException {
				
		
		// Any non-zero status is reported with the MALFORMED_REQUEST detail, whichever failure
		// code the responder actually sent.
		if (aOCSPResponse.getResponseStatus()!=0){
			logger.error(messages[5]);
			aOCSPStatusInfo.addDetail(this,ResponseStatusChecker.ResponseStatusCheckStatus.MALFORMED_REQUEST,false);
			return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
		}
		
		int threshold = getExpireThreshold();
		// The clone keeps the add below from moving the Calendar that the parent system returned.
		Calendar baseValidationTime = (Calendar)mParentSystem.getBaseValidationTime().clone();
		Calendar lastRevocationTime = mParentSystem.getLastRevocationTime();
		//Warning : Check response date against which of two time (based and last revocation date)?
		Calendar ocspResponseProducedAt = aOCSPResponse.getBasicOCSPResponse().getProducedAt();
		
		baseValidationTime.add(Calendar.SECOND, -1*threshold);
		
		// With a threshold of 600 and a base time of 12:00:00, a response produced at 11:50:00 or
		// earlier fails, as does one produced at or after the last revocation time. A response
		// produced at 11:50:01 passes if it is before that time.
		if ( baseValidationTime.compareTo(ocspResponseProducedAt) >= 0 
				|| ocspResponseProducedAt.compareTo(lastRevocationTime) >= 0)
		{
			logger.error(messages[3] + baseValidationTime.getTime() + messages[0] + ocspResponseProducedAt.getTime() + messages[2] + lastRevocationTime.getTime() +  messages[4] + threshold + messages[1]);
			aOCSPStatusInfo.addDetail(this,DateCheckStatus.INVALID_DATE,false);
			return PathValidationResult.OCSP_RESPONSEDATE_INVALID;
		}
		aOCSPStatusInfo.addDetail(this,DateCheckStatus.VALID_DATE,true);
		return PathValidationResult.SUCCESS;
	}
	
	/**
	 * A parameter value must be numeric text, since Integer.parseInt throws NumberFormatException
	 * otherwise. With no check parameters, or no entry under the parameter name, 600 seconds is
	 * used.
	 */
	private int getExpireThreshold(){
		if (mCheckParams!=null){
			String value = (String) mCheckParams.getParameter(PARAM_OCSP_EXPIRE_THRESHOLD);
			if (value!=null){
				return Integer.parseInt(value);
			}
		}
		else{
			return DEFAULT_OCSP_EXPIRE_THRESHOLD;
		}
		return DEFAULT_OCSP_EXPIRE_THRESHOLD;
	}
}
