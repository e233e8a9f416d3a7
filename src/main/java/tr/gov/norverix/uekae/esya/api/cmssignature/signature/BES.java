/*
 * Holds one signer of a signed data and drives its upgrade to another form. convert builds the new
 * form's object through BaseSignedData.createSigner, fills the caller's map with this signer's
 * data, and then calls that object's _convert with the old type. The protected helpers do four
 * things: they add the value attributes, embed certificates and revocation data without
 * duplicates, validate TSA certificates at each token's time, and read the earliest signature
 * time-stamp.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A CAdES-BES signer (or EPES, with a signature policy), and the base of the other forms: what every upgrade
 * shares.
 */
public class BES extends Signer {
    protected static Logger logger = LoggerFactory.getLogger(BES.class);

    /**
     * Reported by getType and passed to _convert as the old type; it starts as BES.
     */
    protected ESignatureType mSignatureType = ESignatureType.TYPE_BES;
    protected BaseSignedData mSignedData;
    protected ESignerInfo mSignerInfo;

    /**
     * Uses the first signer of the signed data, so at least one signer is expected.
     */
    BES(BaseSignedData aSignedData) {
        this(aSignedData, aSignedData.getSignedData().getSignerInfos().get(0));
    }

    BES(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        mSignedData = aSignedData;
        mSignerInfo = aSignerInfo;
    }

    @Override
    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    @Override
    public ESignatureType getType() {
        return mSignatureType;
    }

    /**
     * Makes the object of the new form on the same signed data and signer and runs its upgrade from this form. The
     * map gets the signer info, the signed data and the signer certificate (AllEParameters) beside what the caller
     * gave (the TSA settings, the validation policy).
     */
    @Override
    public Signer convert(ESignatureType aNewType, Map<String, Object> aParameters) throws CMSSignatureException {
        BES converted = BaseSignedData.createSigner(aNewType, mSignedData, mSignerInfo);
        // These entries are written into the caller's own map and overwrite any values already
        // under these keys, so the attribute classes that read the map see this signer.
        aParameters.put(AllEParameters.P_SIGNER_INFO, mSignerInfo);
        aParameters.put(AllEParameters.P_SIGNED_DATA, mSignedData.getSignedData());
        aParameters.put(AllEParameters.P_SIGNER_CERTIFICATE, mSignedData.getSignedData().getSignerCertificate(mSignerInfo));
        // The old type is this object's type. In this class _convert always rejects the change, so
        // only a form that overrides it can take an upgrade.
        converted._convert(mSignatureType, aParameters);
        return converted;
    }

    /** The unsigned attributes of the BES form: none. */
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
    }

    protected void _convert(ESignatureType aOldType, Map<String, Object> aParameters) throws CMSSignatureException {
        // Rejects the upgrade, with a message that names both forms.
        throw new CMSSignatureException("a " + aOldType + " signer cannot be turned into " + mSignatureType);
    }

    /** Adds the certificate values and revocation values attributes (the -X Long forms). */
    protected void _addCertAndRevocationValues(Map<String, Object> aParameters) throws CMSSignatureException {
        // Both attributes share the map, so the first setValue computes the path references (or
        // takes P_CERT_REV_REFS) and caches them, and the second reuses them. Both values are made
        // before either is added, so a failure adds neither.
        CertValuesAttr certValues = new CertValuesAttr();
        RevocationValuesAttr revocationValues = new RevocationValuesAttr();
        certValues.setParameters(aParameters);
        revocationValues.setParameters(aParameters);
        certValues.setValue();
        revocationValues.setValue();
        mSignerInfo.addUnsignedAttribute(certValues.getAttribute());
        mSignerInfo.addUnsignedAttribute(revocationValues.getAttribute());
    }

    /** Puts every certificate, CRL and OCSP response of the references into the signed data, once. */
    protected void _addCertRevocationValuesToSignedData(List aCertRevRefs) {
        for (Object ref : aCertRevRefs) {
            add(mSignedData.getSignedData(), ref);
        }
    }

    protected void _addCertRevocationValuesToSignedData(List<ECertificate> aCertificates, List<ECRL> aCRLs, List<EOCSPResponse> aOCSPResponses) {
        // Adds certificates first, then CRLs, then OCSP responses, each through the same duplicate
        // check.
        _addCertRevocationValuesToSignedData(aCertificates);
        _addCertRevocationValuesToSignedData(aCRLs);
        _addCertRevocationValuesToSignedData(aOCSPResponses);
    }

    private static void add(ESignedData aSignedData, Object aValue) {
        byte[] encoded = aValue instanceof ECertificate ? ((ECertificate) aValue).getEncoded()
                : aValue instanceof ECRL ? ((ECRL) aValue).getEncoded() : ((EOCSPResponse) aValue).getEncoded();
        // Checks for duplicates by searching the whole current DER of the signed data for the
        // value's bytes, so a value already embedded anywhere, including earlier in the same loop,
        // is not added twice. The signed data is re-encoded for every value checked.
        if (contains(aSignedData.getEncoded(), encoded)) {
            return;
        }
        if (aValue instanceof ECertificate) {
            aSignedData.addCertificate((ECertificate) aValue);
        } else if (aValue instanceof ECRL) {
            aSignedData.addCRL((ECRL) aValue);
        } else {
            aSignedData.addOCSPResponse((EOCSPResponse) aValue);
        }
    }

    /**
     * Searches for aPart as one contiguous run inside aWhole, trying each start offset while the
     * part still fits. For a 10-byte whole and a 4-byte part, offsets 0 to 6 are tried, and an
     * empty part matches at offset 0.
     */
    private static boolean contains(byte[] aWhole, byte[] aPart) {
        for (int i = 0; i + aPart.length <= aWhole.length; i++) {
            if (Arrays.equals(aWhole, i, i + aPart.length, aPart, 0, aPart.length)) {
                return true;
            }
        }
        return false;
    }

    /** Validates the TSA certificate of each time-stamp attribute of the type and embeds its validation data. */
    protected void _addTSCertRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aTimeStampOID,
                                              boolean aIntoTimeStamp) throws CMSSignatureException {
        // Handles every time-stamp attribute of the type in turn. A CMSSignatureException passes
        // through unchanged, and any other ESYAException is wrapped.
        try {
            for (EAttribute attribute : mSignerInfo.getUnsignedAttribute(aTimeStampOID)) {
                _addTSCertRevocationValues(attribute, aParameters, aIntoTimeStamp);
            }
        } catch (CMSSignatureException e) {
            throw e;
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
    }

    /**
     * Validates the TSA certificate of the time-stamp at its time and puts the path's certificates and revocation
     * data into the time-stamp token (aIntoTimeStamp) or into this signed data.
     */
    protected void _addTSCertRevocationValues(EAttribute aTimeStamp, Map<String, Object> aParameters, boolean aIntoTimeStamp)
            throws ESYAException {
        ContentInfo tokenInfo = new ContentInfo();
        try {
            // Decodes the attribute's first value as a DER ContentInfo whose content is the
            // token's signed data.
            tokenInfo.decode(new com.objsys.asn1j.runtime.Asn1DerDecodeBuffer(aTimeStamp.getValue(0)));
        } catch (Exception e) {
            throw new CMSSignatureException("the time-stamp cannot be read", e);
        }
        ESignedData token = new ESignedData(tokenInfo.content.value);
        // The TSA certificate is the certificate of the token's first signer.
        ECertificate tsCertificate = token.getSignerCertificate(token.getSignerInfos().get(0));
        CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
        // Validates at the token's genTime rather than now, using the policy and settings in the
        // caller's map.
        CertificateStatusInfo info = finder.validateCertificate(tsCertificate, aParameters, genTime(token));
        // When aIntoTimeStamp is set, the data goes into the token decoded above, and the
        // attribute keeps it only through the re-encoding below; otherwise the data goes straight
        // into this signed data.
        ESignedData target = aIntoTimeStamp ? token : mSignedData.getSignedData();
        for (Object ref : finder.getCertRevRefs(info)) {
            add(target, ref);
        }
        if (aIntoTimeStamp) {
            // Replaces the attribute's first value with a new ContentInfo of the same content type
            // that holds the re-encoded token, so the embedded data becomes part of the stored
            // time-stamp.
            aTimeStamp.getObject().values.elements[0] = new Asn1OpenType(new tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo(
                    new ContentInfo(tokenInfo.contentType, new Asn1OpenType(token.getEncoded()))).getEncoded());
        }
    }

    private static Calendar genTime(ESignedData aToken) throws ESYAException {
        try {
            // Reads the TSTInfo encapsulated in the token and returns its genTime. An
            // ESYAException passes through, and any other failure becomes a CMSSignatureException.
            return new ETSTInfo(aToken.getEncapsulatedContentInfo().getContent()).getObject().genTime.getTime();
        } catch (ESYAException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException("the time-stamp's time cannot be read", e);
        }
    }

    /** True when the signer has an archive time-stamp version 3. */
    protected boolean _checkIfSignerIsESAV3() {
        return !mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3).isEmpty();
    }

    /** The time of the signer's earliest signature time-stamp. */
    public Calendar getTime() throws ESYAException {
        // Keeps the smallest genTime seen, so tokens at 10:00 and 09:30 give 09:30. A signer with
        // no signature time-stamp is an error, not null.
        Calendar earliest = null;
        for (EAttribute attribute : mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken)) {
            ContentInfo tokenInfo = new ContentInfo();
            try {
                tokenInfo.decode(new com.objsys.asn1j.runtime.Asn1DerDecodeBuffer(attribute.getValue(0)));
            } catch (Exception e) {
                throw new CMSSignatureException("the time-stamp cannot be read", e);
            }
            Calendar time = genTime(new ESignedData(tokenInfo.content.value));
            if (earliest == null || time.before(earliest)) {
                earliest = time;
            }
        }
        if (earliest == null) {
            throw new CMSSignatureException("the signer has no signature time-stamp");
        }
        return earliest;
    }

    /** Validates the certificate at the time with the map's policy; an invalid certificate is an error. */
    protected void _validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime,
                                        boolean aTimeStampCertificate) throws CMSSignatureException {
        CertificateStatusInfo info = new CertRevocationInfoFinder(true).validateCertificate(aCertificate, aParameters, aTime);
        // Any status other than VALID throws with the validator's detailed message, and the
        // message is prefixed with "time-stamp" when the certificate is a TSA certificate.
        if (info.getCertificateStatus() != CertificateStatus.VALID) {
            throw new CMSSignatureException((aTimeStampCertificate ? "time-stamp " : "") + "certificate not valid: "
                    + info.getDetailedMessage());
        }
    }
}
