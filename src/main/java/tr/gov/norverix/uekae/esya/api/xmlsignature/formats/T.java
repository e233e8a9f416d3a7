/*
 * Marks a signature as XAdES-T. It takes the upgrade to XAdES-C and the time-stamp data helpers
 * from XAdESTFormat, and names its own form.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * A XAdES-T signature.
 */
public class T extends XAdESTFormat {

    public T(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_T;
    }
}
