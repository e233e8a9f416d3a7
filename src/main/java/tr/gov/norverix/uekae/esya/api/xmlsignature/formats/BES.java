/*
 * Represents a XAdES-BES signature whose only allowed upgrade is to XAdES-T. Every other evolve
 * call falls through to the refusal in BaseSignatureFormat, and EPES inherits this upgrade.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignatureTimeStamp;

/**
 * A XAdES-BES signature; it becomes XAdES-T with a signature time-stamp.
 */
public class BES extends BaseSignatureFormat {

    public BES(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_BES;
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        // The time-stamp takes the digest method and authority settings that the context's
        // TimestampConfig holds at the moment of the call.
        SignatureTimeStamp timeStamp = new SignatureTimeStamp(mContext, mSignature, config.getDigestMethod(), config.getSettings());
        mSignature.getQualifyingProperties().createUnsignedSignatureProperties().addProperty(timeStamp);
        // The signature model is changed in place. The returned T wraps the same signature, so
        // this BES object now also sees the time-stamp.
        return new T(mContext, mSignature);
    }
}
