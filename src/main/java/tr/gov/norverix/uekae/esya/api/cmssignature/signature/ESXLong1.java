/*
 * Builds the CAdES-X Long Type 1 form on top of ESX1 by adding the certificate and revocation
 * values after ESX1's own work, both when attributes are first added and when a signer is
 * converted.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

import java.util.Map;

/**
 * CAdES-X Long Type 1: a CAdES-X Type 1 with the certificate and revocation values.
 */
public class ESXLong1 extends ESX1 {

    ESXLong1(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);
        _addCertAndRevocationValues(aParameters);
    }

    @Override
    protected void _convert(ESignatureType aOldType, Map<String, Object> aParameters) throws CMSSignatureException {
        // A signer already in the ESX Type 1 form only lacks the values, so the parent's
        // conversion is skipped for it.
        if (aOldType != ESignatureType.TYPE_ESX_Type1) {
            super._convert(aOldType, aParameters);
        }
        _addCertAndRevocationValues(aParameters);
    }
}
