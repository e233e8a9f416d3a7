package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * A plain XMLDSig signature: without XAdES properties it takes no upgrade.
 */
public class XMLDSig extends BaseSignatureFormat {

    public XMLDSig(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    /**
     * This class overrides no evolve method, so every upgrade request falls to
     * BaseSignatureFormat's behaviour.
     */
    @Override
    protected SignatureType getType() {
        return SignatureType.XMLDSig;
    }
}
