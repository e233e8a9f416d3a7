/*
 * Marks a signature as XAdES-X. Through XAdESXFormat its only upgrade is to XAdES-X-L; the step to
 * XAdES-C and all the others are refused.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * A XAdES-X signature.
 */
public class X extends XAdESXFormat {

    public X(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_X;
    }
}
