/*
 * Marks a signature as XAdES-EPES. It inherits the BES upgrade to XAdES-T unchanged, so only the
 * form named in refusals differs.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * A XAdES-EPES signature: a BES with a signature policy.
 */
public class EPES extends BES {

    public EPES(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    protected SignatureType getType() {
        return SignatureType.XAdES_EPES;
    }
}
