/*
 * Validates a delta CRL in two stages using the validation system's check and find subsystems:
 * first the delta CRL itself is checked, then its issuer certificate is located and checked
 * against it. Each call builds a new CRLStatusInfo and ends with CRL_INVALID,
 * ISSUING_CERTIFICATE_INVALID or VALID, depending on where the path stops. The issuer search runs
 * with the check system's shared constraint parameters temporarily changed, so their certificate
 * order is saved before that call and put back after it.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class DeltaCRLController
{
	private static final String[] messages;
	static {
		messages = new String[5];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		messages[4] = decode("");
		logger = LoggerFactory.getLogger(DeltaCRLController.class);
	}
	private static Logger logger;
	
	List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();
	
	public DeltaCRLController() {
	}
	
	public DeltaCRLController(List<ECertificate> aTrustedCertificates)
	{
		this.trustedCertificates = aTrustedCertificates;
	}

	// Message texts are stored XOR-masked and unmasked at class load
	private static String decode(String aMasked) {
		// Keys cycle every five characters by index, and XOR undoes itself, so the same routine
		// both masks and unmasks.
		char[] chars = aMasked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * After checking the delta CRL, tries to find the delta CRL's issuer certificate. If no issuer certificate is found, status is set to CRLStatus.ISSUING_CERTIFICATE_INVALID;
	 * if the issuer check fails, the status is left unchanged.
	 * Note that, Issuing Certificate Status not set in this function.
	 * @return CRLStatusInfo
	 * @throws ESYAException
	 */
	public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL) throws ESYAException {			
		CRLStatusInfo crlStatusInfo = new CRLStatusInfo(aCRL);
		String issuerName = aCRL.getIssuer().stringValue();

		if (logger.isDebugEnabled()) logger.debug(issuerName + messages[1]);
		
		FindSystem findSystem = aValidationSystem.getFindSystem();
		CheckSystem checkSystem = aValidationSystem.getCheckSystem();
		
		// A failed delta CRL check returns early with CRL_INVALID, so no issuer lookup is done for
		// a CRL that is already rejected.
		if (checkSystem.checkDeltaCRL(aCRL, crlStatusInfo) == PathValidationResult.SUCCESS) {
    		if (logger.isDebugEnabled()) logger.debug(issuerName + messages[2]);			
		}
		else {
			logger.error(issuerName + messages[4]);
			crlStatusInfo.setCRLStatus(CRLStatus.CRL_INVALID);
			return crlStatusInfo;
		}

		// The certificate order in the shared constraint parameters is set to -1 only while the
		// CRL issuer is searched. The saved value is then restored, so later checks on the same
		// check system see the order they had before.
		long order = checkSystem.getConstraintCheckParam().getCertificateOrder();
		checkSystem.getConstraintCheckParam().setCertificateOrder(-1L);		
		ECertificate issuingCertificate = findSystem.findCRLIssuerCertificate(aValidationSystem,crlStatusInfo);
		checkSystem.getConstraintCheckParam().setCertificateOrder(order);
		
		if (issuingCertificate == null)
		{
			logger.error(issuerName + messages[0]);
			crlStatusInfo.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
		}
		else if (checkSystem.checkCRLIssuer(aValidationSystem.getCheckSystem().getConstraintCheckParam(),
		    		aCRL, issuingCertificate, crlStatusInfo)
		     	  == PathValidationResult.SUCCESS) {
			// Only this path, where both the delta CRL and its issuer pass, sets VALID.
			logger.debug(issuerName + messages[3]);
			crlStatusInfo.setCRLStatus(CRLStatus.VALID);
		}
		return crlStatusInfo;
	}
}
