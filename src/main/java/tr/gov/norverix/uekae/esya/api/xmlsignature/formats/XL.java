/*
 * Represents a XAdES-X-L signature whose one allowed upgrade adds an archive time-stamp and yields
 * an A. Because A extends this class, the same step can be repeated on the result.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;

/**
 * A XAdES-X-L signature; it becomes XAdES-A with an archive time-stamp (XAdES 1.4.1).
 */
public class XL extends BaseSignatureFormat {

    public XL(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_X_L;
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        // The archive time-stamp uses the digest method and authority settings in the context's
        // TimestampConfig at call time. It is appended to the existing unsigned properties, so the
        // signature is changed in place.
        ArchiveTimeStamp timeStamp = new ArchiveTimeStamp(mContext, mSignature, config.getDigestMethod(), config.getSettings());
        mSignature.getQualifyingProperties().getUnsignedSignatureProperties().addProperty(timeStamp);
        return new A(mContext, mSignature);
    }
}
