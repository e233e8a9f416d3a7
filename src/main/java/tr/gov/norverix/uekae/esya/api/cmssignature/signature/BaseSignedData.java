/*
 * Decodes DER bytes into one ESignedData, held for the object's life, and gives each of its signer
 * infos a signer object of the class that matches the CAdES form its attributes show. read tries a
 * signedData ContentInfo first and a bare SignedData second. getSignerList runs findType and then
 * createSigner on every signer info, passing this object so all signers work on the same signed
 * data. getEncoded wraps the signed data, as it stands at that moment, back into a ContentInfo.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS signed data with its signers in their CAdES forms; read from a ContentInfo (or a bare SignedData) and
 * encoded again after the signers are upgraded.
 */
public class BaseSignedData {
    /** id-aa-ets-sigPolicyId */
    private static final Asn1ObjectIdentifier SIGNATURE_POLICY_ID = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 2, 15});
    /** id-signedData */
    private static final Asn1ObjectIdentifier SIGNED_DATA = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 7, 2});

    private final ESignedData mSignedData;

    public BaseSignedData(byte[] aEncoded) throws CMSSignatureException {
        mSignedData = read(aEncoded);
    }

    /**
     * Two kinds of input fall through to decoding the whole input as a bare SignedData: input that
     * throws any exception as a ContentInfo, and a ContentInfo whose type is not id-signedData.
     * Only an ESYAException from that second attempt is reported, as a CMSSignatureException.
     * Example: a ContentInfo of type id-data decodes, fails the type test and is then tried as a
     * SignedData.
     */
    private static ESignedData read(byte[] aEncoded) throws CMSSignatureException {
        try {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.decode(new Asn1DerDecodeBuffer(aEncoded));
            if (SIGNED_DATA.equals(contentInfo.contentType)) {
                return new ESignedData(contentInfo.content.value);
            }
        } catch (Exception notAContentInfo) {
            // a bare SignedData is tried below
        }
        try {
            return new ESignedData(aEncoded);
        } catch (ESYAException e) {
            throw new CMSSignatureException("not a signed data", e);
        }
    }

    public ESignedData getSignedData() {
        return mSignedData;
    }

    /** The ContentInfo of the signed data, DER. */
    public byte[] getEncoded() {
        // Input given as a bare SignedData comes out wrapped in a ContentInfo.
        return new tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo(new ContentInfo(SIGNED_DATA,
                new com.objsys.asn1j.runtime.Asn1OpenType(mSignedData.getEncoded()))).getEncoded();
    }

    public List<Signer> getSignerList() {
        // Each call builds a fresh list of fresh signer objects, in signer-info order.
        List<Signer> signers = new ArrayList<Signer>();
        for (ESignerInfo signerInfo : mSignedData.getSignerInfos()) {
            signers.add(createSigner(findType(signerInfo), this, signerInfo));
        }
        return signers;
    }

    /** True when any signer carries an archive time-stamp version 2. */
    public boolean checkIfAnyESAv2Exist() {
        for (ESignerInfo signerInfo : mSignedData.getSignerInfos()) {
            if (!signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The form the signer's attributes show. */
    static ESignatureType findType(ESignerInfo aSigner) {
        // Tests run from the most complete form down, and the first match wins: archive v2, then
        // archive v1 or v3, then the CAdES-X forms, then references, then the signature
        // time-stamp, and last the policy.
        if (has(aSigner, AttributeOIDs.id_aa_ets_archiveTimestampV2)) {
            return ESignatureType.TYPE_ESAv2;
        }
        if (has(aSigner, AttributeOIDs.id_aa_ets_archiveTimestamp) || has(aSigner, AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
            return ESignatureType.TYPE_ESA;
        }
        // A long form needs both kinds of values. With escTimeStamp and certValues but no
        // revocationValues a signer is TYPE_ESX_Type1; with both it is TYPE_ESXLong_Type1.
        boolean values = has(aSigner, AttributeOIDs.id_aa_ets_certValues) && has(aSigner, AttributeOIDs.id_aa_ets_revocationValues);
        if (has(aSigner, AttributeOIDs.id_aa_ets_escTimeStamp)) {
            return values ? ESignatureType.TYPE_ESXLong_Type1 : ESignatureType.TYPE_ESX_Type1;
        }
        if (has(aSigner, AttributeOIDs.id_aa_ets_certCRLTimestamp)) {
            return values ? ESignatureType.TYPE_ESXLong_Type2 : ESignatureType.TYPE_ESX_Type2;
        }
        if (has(aSigner, AttributeOIDs.id_aa_ets_certificateRefs)) {
            return values ? ESignatureType.TYPE_ESXLong : ESignatureType.TYPE_ESC;
        }
        if (has(aSigner, AttributeOIDs.id_aa_signatureTimeStampToken)) {
            return ESignatureType.TYPE_EST;
        }
        // Unlike the tests above, this looks up the policy identifier among the signed attributes.
        return aSigner.getSignedAttribute(SIGNATURE_POLICY_ID).isEmpty() ? ESignatureType.TYPE_BES : ESignatureType.TYPE_EPES;
    }

    private static boolean has(ESignerInfo aSigner, Asn1ObjectIdentifier aType) {
        return !aSigner.getUnsignedAttribute(aType).isEmpty();
    }

    /** The object of the form's class for the signer. */
    static BES createSigner(ESignatureType aType, BaseSignedData aSignedData, ESignerInfo aSigner) {
        switch (aType) {
            case TYPE_EST:
                return new EST(aSignedData, aSigner);
            case TYPE_ESC:
                return new ESC(aSignedData, aSigner);
            case TYPE_ESX_Type1:
                return new ESX1(aSignedData, aSigner);
            case TYPE_ESX_Type2:
                return new ESX2(aSignedData, aSigner);
            case TYPE_ESXLong:
                return new ESXLong(aSignedData, aSigner);
            case TYPE_ESXLong_Type1:
                return new ESXLong1(aSignedData, aSigner);
            case TYPE_ESXLong_Type2:
                return new ESXLong2(aSignedData, aSigner);
            case TYPE_ESA:
                return new ESA(aSignedData, aSigner);
            case TYPE_ESAv2:
                return new ESAv2(aSignedData, aSigner);
            default:
                // Reached for TYPE_BES and TYPE_EPES. One BES class serves both, so the type is
                // stored on the object to tell them apart.
                BES bes = new BES(aSignedData, aSigner);
                bes.mSignatureType = aType;
                return bes;
        }
    }
}
