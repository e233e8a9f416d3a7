/*
 * Turns a signer into an EST-level signature by adding a signature time stamp as an unsigned
 * attribute. This happens both when a new signature gets its unsigned attributes and when an
 * existing BES, EPES or EST signature is converted. Both paths go through addSignatureTimeStamp,
 * which puts the signer info into the shared parameter map and then builds and attaches the
 * attribute. It may then add time stamp revocation data, re-check the stamp, and validate the time
 * stamping certificate at the signing time. The constructors set mSignatureType, and that field
 * decides whether certificate validation can be skipped.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EST extends BES{

    /* Encoded string table, decoded once at class load */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with a mask chosen by its position modulo 5, cycling 8, 30, 98, 89,
     * 40; position 7, for example, falls in case 2 and uses 98. Because the result is interned,
     * equal outputs share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The type is assigned after super returns, so TYPE_EST is the value this instance keeps and
     * the type test in addSignatureTimeStamp sees.
     */
    EST(BaseSignedData bsd)          { super(bsd); mSignatureType = ESignatureType.TYPE_EST; }
    EST(BaseSignedData bsd, ESignerInfo asi)  { super(bsd, asi); mSignatureType = ESignatureType.TYPE_EST;}

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		/* eTSTInfo zaman damgas? nitelik olarak eklenir */		
	    addSignatureTimeStamp(aParameters);	    
    }

	private void addSignatureTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {
		// The signer info goes into the caller's own map before setParameters, so both the
		// attribute and the later checker can read it.
		aParameters.put(STRINGS[3], mSignerInfo);
		SignatureTimeStampAttr timeStampAttr = new SignatureTimeStampAttr();
		timeStampAttr.setParameters(aParameters);
	    timeStampAttr.setValue();
	    mSignerInfo.addUnsignedAttribute(timeStampAttr.getAttribute());

	    // Only the P4_1 profile adds revocation data for the stamp, and in that case the
	    // consistency check below is skipped. An ESYAException from reading the profile or adding
	    // the values is wrapped in a CMSSignatureException.
	    boolean hasTSSertRef = false;
	    try {
	        hasTSSertRef = getSignerInfo().getProfile() == TurkishESigProfile.P4_1;

	        if (hasTSSertRef) {
	            _addTSCertRevocationValues(timeStampAttr.getAttribute(), aParameters, true);
	        }
	    } catch (ESYAException e) {
	        throw new CMSSignatureException(STRINGS[7], e);
	    }

        // The flag is unboxed, so the map must hold a Boolean under this key. If the check fails,
        // the result is logged, and the attribute added above stays on the signer info while the
        // exception propagates.
        Boolean check = (Boolean) aParameters.get(STRINGS[5]);
        if (check && !hasTSSertRef) {
            SignatureTimeStampAttrChecker checker = new SignatureTimeStampAttrChecker();
            // The checker gets a copy, so removing one key leaves the caller's map unchanged.
            HashMap<String, Object> params = new HashMap<String, Object>(aParameters);
            params.remove(STRINGS[8]);
            checker.setParameters(params);
            CheckerResult result = new CheckerResult();
            boolean valid = checker.check(this, result);
    	    if (!valid) {
    	        logger.error(result.toString());
    	        throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
    	    }
        }

        /* For EST, the time stamp certificate is validated only when requested */
        Boolean justGetTimeStamp = (Boolean) aParameters.get(STRINGS[4]);
        // Only an object whose type is TYPE_EST and that was not asked for this flag returns here.
        // Any other mSignatureType always continues to certificate validation, whatever the flag
        // says.
        if (mSignatureType == ESignatureType.TYPE_EST && !justGetTimeStamp)
            return;

        /* Verify the certificate of TimeStamping */
        ECertificate tsCert = (ECertificate) aParameters.get(STRINGS[2]);
        Calendar signingTime;
        try {
            signingTime = getTime();
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug(tsCert.toString());
            logger.debug(STRINGS[6] + signingTime.getTime());
        }
        // The time stamping certificate taken from the map is validated against the signing time
        // that getTime returned.
        _validateCertificate(tsCert, aParameters, signingTime, true);
	}
	
	@Override
    protected void _convert(ESignatureType aSignature, Map<String, Object> aParameters) throws CMSSignatureException {
        // Converting a signature that is already EST adds another signature time stamp. Any other
        // source type is rejected with a message built around its enum name.
        if (aSignature.equals(ESignatureType.TYPE_BES) ||
            aSignature.equals(ESignatureType.TYPE_EPES) ||
            aSignature.equals(ESignatureType.TYPE_EST))
            addSignatureTimeStamp(aParameters);
        else
        	throw new CMSSignatureException(STRINGS[1] + aSignature.name() + STRINGS[0]);
    }
	

}
