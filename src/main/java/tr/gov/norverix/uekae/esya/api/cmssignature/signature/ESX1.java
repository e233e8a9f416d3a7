/*
 * Builds the ESX Type 1 level on top of the parent ESC handling by appending a CAdES-C time stamp
 * as an unsigned attribute. For a new signature, the parent adds its attributes first and the
 * CAdES-C stamp follows. For a conversion, _convert chooses how much of the parent chain to run
 * based on the source type. The shared step is addCadesCTimeStamp: it fills the attribute from the
 * parameter map, adds time stamp revocation values, attaches the attribute and, when asked,
 * re-checks it against a copy of the map.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESX1 extends ESC {

    /* Encoded string table, decoded once at class load */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""),
            decode(""), decode("")
    };

    /**
     * Uses the same position-based XOR as EST but with masks 53, 63, 51, 37, 64; position 3 of an
     * input, for example, uses 37.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Each constructor sets TYPE_ESX_Type1 after super returns, and that is the type value the
     * instance keeps.
     */
    ESX1(BaseSignedData bsd)         { super(bsd); mSignatureType = ESignatureType.TYPE_ESX_Type1; }

    ESX1(BaseSignedData bsd,ESignerInfo asi) {super(bsd, asi); mSignatureType = ESignatureType.TYPE_ESX_Type1;}

    /**
     * The parent's unsigned attributes are added first, so they are already on the signer info
     * when the CAdES-C stamp is built and attached to it.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        /**
         * Tamamlanm?? ??ntadan direkt olarak bir kopya aliyoruz.
         */
        super._addUnsignedAttributes(aParameters);

        /**
         * CAdES-C zaman damg?s? eklenir.
         */
        addCadesCTimeStamp(aParameters);

    }

    private void addCadesCTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {

        CAdES_C_TimeStampAttr cadescTimeStampAttr = new CAdES_C_TimeStampAttr();
        cadescTimeStampAttr.setParameters(aParameters);
        /**
         * Birinci seviye belge sertifikalar? ve sertifika iptal Listeleri (CRL ya da OCSP cevab?) TimeStamp i?erisine girecek ??ekilde eklenir.
         */
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken ,true);
        // The revocation values are added before setValue computes the stamp value, so this order
        // must be kept.
        cadescTimeStampAttr.setValue();
        mSignerInfo.addUnsignedAttribute(cadescTimeStampAttr.getAttribute());
        // The flag is unboxed and needs a Boolean in the map. On failure the result is logged, and
        // the attribute attached above remains on the signer info while the exception propagates.
        Boolean check = (Boolean) aParameters.get(STRINGS[4]);
        if (check){
            CAdES_C_TimeStampAttrChecker checker = new CAdES_C_TimeStampAttrChecker();
            // A copy is used so that removing a key does not alter the caller's map.
            HashMap<String, Object> params = new HashMap<String, Object>(aParameters);
            params.remove(STRINGS[3]);
            checker.setParameters(params);
            CheckerResult result = new CheckerResult();
            boolean valid = checker.check(this, result);
    	    if (!valid) {
    	        logger.error(result.toString());
    	        throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
    	    }
        }
    }


    @Override
    protected void _convert(ESignatureType aSignature, Map<String, Object> aParameters) throws CMSSignatureException {
        // The signer info is stored before any branch, so both the parent conversion and the
        // CAdES-C attribute can read it from the map.
        aParameters.put(STRINGS[1], mSignerInfo);
        // BES, EPES and EST follow the same path: the parent first raises the signature to its own
        // level, then the CAdES-C stamp is added.
        if (aSignature.equals(ESignatureType.TYPE_BES) ||
        	aSignature.equals(ESignatureType.TYPE_EPES)) {
            super._convert(aSignature, aParameters);
            addCadesCTimeStamp(aParameters);

        } else if(aSignature == ESignatureType.TYPE_EST){
        	super._convert(aSignature, aParameters);
        	addCadesCTimeStamp(aParameters);
        }
        else if (aSignature == ESignatureType.TYPE_ESC ||
                 aSignature == ESignatureType.TYPE_ESX_Type1) {
            addCadesCTimeStamp(aParameters);
        }
        else {
            throw new CMSSignatureException(STRINGS[0] + aSignature.name() + STRINGS[2]);
        }
    }
}
