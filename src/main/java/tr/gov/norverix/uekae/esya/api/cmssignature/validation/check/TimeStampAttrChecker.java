/*
 * Validates every unsigned time-stamp attribute of one type on a signer by comparing each token's
 * message imprint with a fresh digest of the covered bytes. Subclasses supply the attribute OID
 * and the content. _check fetches the matching attributes and reports NOTFOUND when there are
 * none. Otherwise it runs checkOneTimeStampAttr on each attribute and stops at the first failure,
 * so the status left on the CheckerResult is the one set by the last attribute checked.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the signer's time-stamp attributes of one type: each token's imprint is the digest of what the
 * time-stamp covers.
 */
public abstract class TimeStampAttrChecker extends BaseChecker {

    protected abstract Asn1ObjectIdentifier getAttributeOID();

    /** What the time-stamp covers. */
    protected abstract byte[] content(Signer aSigner) throws IOException;

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_ATTRIBUTE_CHECKER), getClass());
        List<EAttribute> attributes = aSigner.getSignerInfo().getUnsignedAttribute(getAttributeOID());
        if (attributes.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_ATTRIBUTE_NOT_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        // Every attribute must pass. The loop returns false at the first failing one, so later
        // tokens are never examined.
        for (EAttribute attribute : attributes) {
            if (!checkOneTimeStampAttr(attribute, aSigner, aCheckerResult)) {
                return false;
            }
        }
        return true;
    }

    public boolean checkOneTimeStampAttr(EAttribute aAttribute, Signer aSigner, CheckerResult aCheckerResult) {
        try {
            ContentInfo token = new ContentInfo();
            // Only the attribute's first value is decoded, as the token's ContentInfo. The
            // encapsulated content of the inner signed data is the TSTInfo.
            token.decode(new Asn1DerDecodeBuffer(aAttribute.getValue(0)));
            ETSTInfo tstInfo = new ETSTInfo(new ESignedData(token.content.value).getEncapsulatedContentInfo().getContent());
            // If fromOID gives null, the token fails at the alg check rather than reaching digest.
            DigestAlg alg = DigestAlg.fromOID(tstInfo.getObject().messageImprint.hashAlgorithm.algorithm.value);
            if (alg != null && Arrays.equals(tstInfo.getHashedMessage(), DigestUtil.digest(alg, content(aSigner)))) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_ATTRIBUTE_VALID)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
                return true;
            }
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID)));
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID), e));
        }
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }
}
