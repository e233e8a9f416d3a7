package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * A time-stamp attribute: the TSA (P_TSS_INFO) time-stamps the digest of what the attribute covers; the value is
 * the time-stamp token, and the TSA's certificate goes into the map as P_TS_CERTIFICATE.
 */
public abstract class TimeStampAttr extends AttributeValue {
    /**
     * This stays null until setValue has digested the content.
     */
    private byte[] mCalculatedMessageDigest;

    /** What the time-stamp covers. */
    protected abstract byte[] content() throws ESYAException;

    @Override
    public void setValue() throws CMSSignatureException {
        // P_TSS_INFO must be present. Its absence fails before the try, so it is not wrapped.
        TSSettings settings = (TSSettings) mAttParams.get(AllEParameters.P_TSS_INFO);
        try {
            // The digest algorithm comes from the TSA settings, not from the signature.
            mCalculatedMessageDigest = DigestUtil.digest(settings.getDigestAlg(), content());
            ETimeStampResponse response = new TSClient().timestamp(mCalculatedMessageDigest, settings);
            // The attribute value is the whole time-stamp token ContentInfo.
            mAttribute = new EAttribute(getAttributeOID(), response.getContentInfo().getEncoded());
            ESignedData token = new ESignedData(response.getContentInfo().getContent());
            // The first signer of the token is taken as the TSA. Each time-stamp overwrites
            // P_TS_CERTIFICATE, so the map holds the most recent one.
            mAttParams.put(AllEParameters.P_TS_CERTIFICATE, token.getSignerCertificate(token.getSignerInfos().get(0)));
        } catch (ESYAException e) {
            throw new CMSSignatureException("time-stamp " + getAttributeOID() + " cannot be taken", e);
        }
    }

    /** The digest sent to the TSA. */
    public byte[] getCalculatedMessageDigest() {
        return mCalculatedMessageDigest;
    }
}
