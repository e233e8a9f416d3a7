/*
 * Checks that a signature carries the revocation evidence its Turkish e-signature profile demands:
 * at least one valid CRL for profile P3_1, and at least one valid OCSP response for P4_1. The
 * revocation results come from the CertificateStatusInfo given at construction. The profile comes
 * from a checker parameter, or else from the signer info. For the BES, EPES, EST and ESC types
 * under one of those two profiles, the sign flag alone decides the outcome. Any other profile,
 * including none, passes, and every path after naming the checker writes a message and a status
 * through reportSuccess or reportFailure.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ProfileRevocationValueMatcherChecker extends BaseChecker {
	
	protected static Logger logger = LoggerFactory.getLogger(ProfileRevocationValueMatcherChecker.class);

    /**
     * Revocation check outcomes whose CRL and OCSP lists are scanned; set only by the constructors
     * and used without a null test when the profile is P3_1 or P4_1.
     */
    CertificateStatusInfo certificateStatusInfo;

    /**
     * Chooses the outcome for the BES, EPES, EST and ESC types under P3_1 or P4_1; it stays false
     * unless the two-argument constructor sets it.
     */
    boolean sign = false;

	private static final String[] STRINGS;

	// the strings are stored XOR-masked and unmasked when the class is loaded
	static {
		String[] masked = { "", "" };
		int[] key = { 64, 15, 123, 72, 50 };
		STRINGS = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The key index cycles every five characters, so character 5 is combined with
				// key[0] again.
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCSI){
        certificateStatusInfo = aCSI;
    }

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCSI,boolean sign){
        certificateStatusInfo = aCSI;
        this.sign = sign;
    }

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER), ProfileRevocationValueMatcherChecker.class);

		TurkishESigProfile profile;

		try {

			// A profile given as a checker parameter overrides the one read from the SignerInfo;
			// an ESYAException raised in this block ends in reportFailure.
			profile = (TurkishESigProfile)getParameters().get(STRINGS[1]);
			if(profile == null)
				profile = aSigner.getSignerInfo().getProfile();

            ESignatureType mType = aSigner.getType();

            // certStatusCheckDone is true for every type outside these four. For example, TYPE_EST
            // with P4_1 gives false, so no OCSP list is consulted and sign alone decides.
            boolean certStatusCheckDone = !(mType == ESignatureType.TYPE_BES || mType == ESignatureType.TYPE_EPES ||
                                            mType == ESignatureType.TYPE_EST || mType == ESignatureType.TYPE_ESC);

            if(!certStatusCheckDone)
            {
                if(profile == TurkishESigProfile.P3_1 || profile == TurkishESigProfile.P4_1)
                {
                    if(sign)
                        return reportSuccess(aCheckerResult);
                    else
                        return reportFailure(aCheckerResult);
                }
            }

			//Profile 3.1
			if(profile == TurkishESigProfile.P3_1) {
				// The flag stays true once any VALID entry is seen, and later entries cannot reset
				// it; an empty list leaves it false and the check fails.
				boolean validCRLFound = false;

				for (CRLStatusInfo csi : certificateStatusInfo.getCRLInfoList()) {
					if (csi.getCRLStatus() == CRLStatus.VALID)
						validCRLFound = true;
				}

				if (validCRLFound)
					return reportSuccess(aCheckerResult);
				else
					return reportFailure(aCheckerResult);
				
			}
			else if(profile == TurkishESigProfile.P4_1) {
				// The same rule as for CRLs: one VALID response anywhere in the list is enough,
				// and an empty list fails.
				boolean validOCSPResponseFound = false;

				for (OCSPResponseStatusInfo ocspsi : certificateStatusInfo.getOCSPResponseInfoList()) {
					if(ocspsi.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID)
						validOCSPResponseFound = true;
				}

				if(validOCSPResponseFound)
					return reportSuccess(aCheckerResult);
				else
					return reportFailure(aCheckerResult);
			}

		} catch (ESYAException e) {
			// The exception goes only to the log; the failure message added to the result carries
			// none.
			logger.warn(STRINGS[0], e);
			return reportFailure(aCheckerResult);
		}
		
		// Reached for profiles other than P3_1 and P4_1, including a null profile, for which no
		// particular revocation evidence is required.
		return reportSuccess(aCheckerResult);
	}

    /**
     * Both helpers add the message before setting the status and return the boolean that _check
     * passes straight back to its caller.
     */
    private boolean reportFailure(CheckerResult aCheckerResult)
    {
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }

    private boolean reportSuccess(CheckerResult aCheckerResult)
    {
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
