/*
 * Builds the ESX Long form of a CMS signature on top of the ESC layer by adding certificate values
 * and revocation values as unsigned attributes. Both the unsigned-attribute path and the
 * conversion path go through addCertAndRevocationValues. That method configures both attributes
 * from the shared aParameters map. Error text and one parameter key come from a string table that
 * is decoded once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;

public class ESXLong extends ESC {
    /**
     * Index 3 is a parameter-map key; indexes 0, 1 and 2 are error-message parts.
     */
    private static final String[] encodedStrings = decode(new String[]{"", "", "", ""});

    ESXLong(BaseSignedData aSignedData) {
        super(aSignedData);
        // Assigned after the super call, so this type overrides any value the parent constructor
        // set.
        mSignatureType = ESignatureType.TYPE_ESXLong;
    }

    ESXLong(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);

        addCertAndRevocationValues(aParameters);
    }

    /**
     * Both values are set before either attribute is added, so a failure in either setValue leaves
     * mSignerInfo untouched. Certificate values are always added ahead of revocation values.
     */
    private void addCertAndRevocationValues(Map<String, Object> aParameters) throws CMSSignatureException {
        CertValuesAttr cert_values = new CertValuesAttr();
        RevocationValuesAttr revocation_values = new RevocationValuesAttr();
        cert_values.setParameters(aParameters);
        revocation_values.setParameters(aParameters);

        cert_values.setValue();
        revocation_values.setValue();

        mSignerInfo.addUnsignedAttribute(cert_values.getAttribute());
        mSignerInfo.addUnsignedAttribute(revocation_values.getAttribute());
    }

    /**
     *
     * @param aConvertedSignatureType type to which signature will be converted
     * @param aParameters additional parameters if required
     * @throws CMSSignatureException
     */
    @Override
    protected void _convert(ESignatureType aConvertedSignatureType, Map<String, Object> aParameters) throws CMSSignatureException {
        // BES, EPES and EST run the parent conversion first. ESC only stores the signer info
        // before adding the attributes.
        if (aConvertedSignatureType == ESignatureType.TYPE_BES||
                aConvertedSignatureType == ESignatureType.TYPE_EPES ||
                aConvertedSignatureType == ESignatureType.TYPE_EST) {
            super._convert(aConvertedSignatureType, aParameters);
            addCertAndRevocationValues(aParameters);
        }
        else if (aConvertedSignatureType == ESignatureType.TYPE_ESC) {
            // Only this branch puts mSignerInfo into the caller's map, and it does so before the
            // attributes are built from it.
            aParameters.put(encodedStrings[3], mSignerInfo);
            addCertAndRevocationValues(aParameters);
        }
        else if (aConvertedSignatureType == ESignatureType.TYPE_ESXLong) {
            // Asking for ESX Long itself fails with its own fixed message rather than the generic
            // unsupported-type text.
            throw new CMSSignatureException(encodedStrings[0]);
        }
        else {
            throw new CMSSignatureException(encodedStrings[2] + aConvertedSignatureType.name() + encodedStrings[1]);
        }
    }

    // strings are stored XOR-ed with a rotating five-value key
    private static String[] decode(String[] aEncoded) {
        // Same scheme as elsewhere: character k is XORed with key[k % 5] and the result is
        // interned.
        int[] key = {117, 44, 80, 100, 58};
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
