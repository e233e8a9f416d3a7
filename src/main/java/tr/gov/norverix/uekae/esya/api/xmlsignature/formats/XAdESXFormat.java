/*
 * Builds on the XAdES-T helpers for a XAdES-X signature. It refuses the step to XAdES-C and
 * upgrades to XAdES-X-L by embedding the data that signerValidationData collects as
 * CertificateValues and RevocationValues.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

/**
 * A XAdES-X signature; it becomes XAdES-X-L with the values of its signer certificate's validation data.
 */
public class XAdESXFormat extends XAdESTFormat {

    public XAdESXFormat(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_X;
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        // Without this override, the inherited XAdES-T step would add a further set of references
        // to a signature already past XAdES-C.
        throw refuse(SignatureType.XAdES_C);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        UniqueCertRevInfo info = signerValidationData();
        // This uses the existing unsigned properties rather than creating them; both value
        // properties are appended to that object.
        UnsignedSignatureProperties properties = mSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        properties.addProperty(new CertificateValues(mContext, info.getCertificates()));
        properties.addProperty(new RevocationValues(mContext, info.getCrls(), info.getOcspResponses()));
        return new XL(mContext, mSignature);
    }
}
