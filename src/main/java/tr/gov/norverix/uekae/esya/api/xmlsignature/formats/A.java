/*
 * Marks a signature as XAdES-A. It inherits evolveToA from XL, so each further call adds one more
 * archive time-stamp and returns a new A over the same signature.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * A XAdES-A signature; a further archive time-stamp keeps it so.
 */
public class A extends XL {

    public A(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_A;
    }
}
