/*
 * Implements the XAdES-T step to XAdES-C and the helpers that later forms use. Both this upgrade
 * and the XAdES-X-L step in XAdESXFormat start from signerValidationData, which collects the
 * certificates, CRLs and OCSP responses found in the context's CertificateStatusInfo for the
 * signature. Each time-stamp helper gathers one kind of time-stamp and passes the list to
 * addTimestampValidationData. That method verifies every token before asking the context for the
 * data the verification recorded. All steps change the signature model in place.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.EncapsulatedTimeStampValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A XAdES-T signature; it becomes XAdES-C with the references to the validation data of its signer certificate
 * (the context's validation result for the signature). Also the validation data of its time-stamps, which the
 * later forms add.
 */
public class XAdESTFormat extends BaseSignatureFormat {

    public XAdESTFormat(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_T;
    }

    /** The certificates (but the signer's), CRLs and OCSP responses of the signer certificate's validation. */
    protected UniqueCertRevInfo signerValidationData() throws XMLSignatureException {
        // The context must already hold a certificate validation result for this signature.
        // Without one the upgrade stops with element.missing.
        CertificateStatusInfo status = mContext.getValidationResult(mSignature);
        if (status == null) {
            throw new XMLSignatureException("element.missing", "CertificateStatusInfo");
        }
        UniqueCertRevInfo info = new CertRevInfoExtractor().trace(status);
        // Taking the signer's certificate out here means neither the references nor the values
        // built from this list include it.
        info.getCertificates().remove(status.getCertificate());
        return info;
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        UniqueCertRevInfo info = signerValidationData();
        UnsignedSignatureProperties properties = mSignature.getQualifyingProperties().createUnsignedSignatureProperties();
        // Certificate references are added before revocation references. Both use the time-stamp
        // digest method from the configuration.
        properties.addProperty(new CompleteCertificateRefs(mContext, info.getCertificates(), mContext.getConfig().getTimestampConfig().getDigestMethod()));
        properties.addProperty(new CompleteRevocationRefs(mContext, info.getCrls(), info.getOcspResponses(),
                mContext.getConfig().getTimestampConfig().getDigestMethod()));
        return new C(mContext, mSignature);
    }

    protected void addTimestampValidationDataForSignatureTS() throws XMLSignatureException {
        UnsignedSignatureProperties properties = mSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>();
        for (int i = 0; i < properties.getSignatureTimeStampCount(); i++) {
            timeStamps.add(properties.getSignatureTimeStamp(i));
        }
        addTimestampValidationData(timeStamps);
    }

    protected void addTimestampValidationDataForAllDataObjectsTS() throws XMLSignatureException {
        SignedDataObjectProperties properties = mSignature.getQualifyingProperties().getSignedDataObjectProperties();
        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>();
        // The null check sits in the loop condition. A signature without
        // SignedDataObjectProperties therefore yields an empty list, and nothing is added.
        for (int i = 0; properties != null && i < properties.getAllDataObjectsTimeStampCount(); i++) {
            timeStamps.add(properties.getAllDataObjectsTimeStamp(i));
        }
        addTimestampValidationData(timeStamps);
    }

    protected void addTimestampValidationDataForIndividualDataObjectsTS() throws XMLSignatureException {
        SignedDataObjectProperties properties = mSignature.getQualifyingProperties().getSignedDataObjectProperties();
        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>();
        for (int i = 0; properties != null && i < properties.getIndividualDataObjectsTimeStampCount(); i++) {
            timeStamps.add(properties.getIndividualDataObjectsTimeStamp(i));
        }
        addTimestampValidationData(timeStamps);
    }

    /** Validates each token of the time-stamps (which records their validation data) and adds that data. */
    private void addTimestampValidationData(List<XAdESTimeStamp> aTimeStamps) throws XMLSignatureException {
        SignedSignatureProperties signed = mSignature.getQualifyingProperties().getSignedProperties().getSignedSignatureProperties();
        // A missing SignedSignatureProperties passes a null signing time to the validator.
        Calendar signingTime = signed == null ? null : signed.getSigningTime();
        for (XAdESTimeStamp timeStamp : aTimeStamps) {
            for (int i = 0; i < timeStamp.getEncapsulatedTimeStampCount(); i++) {
                // Verification must come first, because it records the token's validation data in
                // the context for the lookup below. Each token gets its own validator.
                new EncapsulatedTimeStampValidator(mSignature, timeStamp).verify(timeStamp.getEncapsulatedTimeStamp(i), signingTime);
            }
            // The lookup runs once per time-stamp, not per token, and a null result is skipped.
            // For example, two time-stamps with one token each give two verifications and at most
            // two TimeStampValidationData added.
            TimeStampValidationData data = mContext.getValidationData(mSignature).getTSValidationDataForTS(timeStamp);
            if (data != null) {
                mSignature.getQualifyingProperties().getUnsignedSignatureProperties().addTimeStampValidationData(data);
            }
        }
    }
}
