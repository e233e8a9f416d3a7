/*
 * Builds the ESX Type 2 form of a CMS signature on top of the ESC layer by adding one unsigned
 * attribute of timestamped certificate and CRL references. Both the unsigned-attribute path and
 * the conversion path end in addTimeStampedCertsCrls, which reads the shared aParameters map. That
 * method can optionally verify the new attribute and abort on failure. Parameter keys and
 * error-message parts come from a string table that is decoded once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampedCertsCrlsRefsAttrChecker;

public class ESX2 extends ESC {

    /**
     * Decoded once at class load; indexes 1, 3 and 4 are used as parameter-map keys, and 0 and 2
     * wrap the type name in the conversion error.
     */
    private static final String[] encodedStrings = decode(new String[]{"", "", "", "", ""});

    ESX2(BaseSignedData aSignedData) {
        super(aSignedData);
        // Assigned after the super call, so this type overrides any value the parent constructor
        // set.
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    ESX2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);

        // Runs after the parent's attributes are added.
        addTimeStampedCertsCrls(aParameters);
    }

    /**
     * The signature-timestamp certificate and revocation values are placed into aParameters before
     * the attribute is built from that same map.
     */
    private void addTimeStampedCertsCrls(Map<String, Object> aParameters) throws CMSSignatureException {
        //parametreleri gonder
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);

        TimeStampedCertsCrlsAttr timestamped_cr = new TimeStampedCertsCrlsAttr();
        timestamped_cr.setParameters(aParameters);
        timestamped_cr.setValue();
        mSignerInfo.addUnsignedAttribute(timestamped_cr.getAttribute());

        //TimeStamped_Cert_Crls_References check
        Boolean checkCertsCrls = (Boolean)aParameters.get(encodedStrings[4]);
        // The check runs only after the attribute is already on mSignerInfo, and the checker
        // receives this signature object.
        if (checkCertsCrls) {
            TimeStampedCertsCrlsRefsAttrChecker timestamped_refs = new TimeStampedCertsCrlsRefsAttrChecker();
            // Working on a copy means removing a key for the checker leaves the caller's map
            // unchanged.
            Map<String,Object> map = new HashMap<String, Object>(aParameters);
            map.remove(encodedStrings[3]);
            timestamped_refs.setParameters(map);
            CheckerResult result = new CheckerResult();
            boolean checkResult = timestamped_refs.check(this,result);
            // A failed check logs the checker's result and throws a localized exception.
            if (! checkResult) {
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CERTSCRLS_TIMESTAMP_INVALID));
            }
        }
    }

    /**
     *
     * @param aConvertedSignatureType type to which signature will be converted
     * @param aParameters additional parameters if required
     * @throws CMSSignatureException
     */
    @Override
    protected void _convert(ESignatureType aConvertedSignatureType, Map<String, Object> aParameters) throws CMSSignatureException {
        // This is stored in the caller's map before branching, so it remains there even when the
        // type is rejected.
        aParameters.put(encodedStrings[1], mSignerInfo);
        // For BES, EPES or EST, the parent conversion runs before the attribute is added. For ESC
        // or ESX Type 2, only the attribute is added. Any other type throws.
        if (aConvertedSignatureType.equals(ESignatureType.TYPE_BES)||
                aConvertedSignatureType.equals(ESignatureType.TYPE_EPES)||
                aConvertedSignatureType == ESignatureType.TYPE_EST) {
            super._convert(aConvertedSignatureType, aParameters);
            addTimeStampedCertsCrls(aParameters);
        }
        else if (aConvertedSignatureType == ESignatureType.TYPE_ESC ||
                 aConvertedSignatureType == ESignatureType.TYPE_ESX_Type2) {
            addTimeStampedCertsCrls(aParameters);
        }
        else {
            throw new CMSSignatureException(encodedStrings[2] + aConvertedSignatureType.name() + encodedStrings[0]);
        }
    }

    // strings are stored XOR-ed with a rotating five-value key
    private static String[] decode(String[] aEncoded) {
        // Each character is XORed with key[k % 5], so the key repeats every five characters; the
        // sixth character uses key[0] again. Each result is interned.
        int[] key = {16, 114, 53, 87, 84};
        String[] ret = new String[aEncoded.length];
        for (int i = 0; i < ret.length; i++) {
            char[] chars = aEncoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            ret[i] = new String(chars).intern();
        }
        return ret;
    }
}
