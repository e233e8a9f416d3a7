/*
 * Gives every format the context and signature it works on, plus a default refusal for each
 * upgrade. A subclass overrides only the evolve methods its form allows, and reports its form
 * through getType, which the refusal message names.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * Base of the formats: the signature and its context; every upgrade is refused unless the form allows it.
 */
public abstract class BaseSignatureFormat implements SignatureFormat {
    protected Context mContext;
    protected XMLSignature mSignature;

    protected BaseSignatureFormat(Context aContext, XMLSignature aSignature) {
        mContext = aContext;
        mSignature = aSignature;
    }

    /** The form of this format. */
    protected abstract SignatureType getType();

    /**
     * This returns the exception instead of throwing it, so callers write throw refuse(...). For
     * example, evolveToC on a BES builds key evolve.refused with arguments XAdES_BES and XAdES_C.
     */
    protected XMLSignatureException refuse(SignatureType aTarget) {
        return new XMLSignatureException("evolve.refused", getType(), aTarget);
    }

    public SignatureFormat evolveToT() throws XMLSignatureException {
        throw refuse(SignatureType.XAdES_T);
    }

    public SignatureFormat evolveToC() throws XMLSignatureException {
        throw refuse(SignatureType.XAdES_C);
    }

    public SignatureFormat evolveToX1() throws XMLSignatureException {
        throw refuse(SignatureType.XAdES_X);
    }

    /**
     * Both X steps report XAdES_X as their target.
     */
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        throw refuse(SignatureType.XAdES_X);
    }

    public SignatureFormat evolveToXL() throws XMLSignatureException {
        throw refuse(SignatureType.XAdES_X_L);
    }

    public SignatureFormat evolveToA() throws XMLSignatureException {
        throw refuse(SignatureType.XAdES_A);
    }
}
