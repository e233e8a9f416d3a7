package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * A signature in one XAdES form, and the upgrades from it; an upgrade the form does not allow is refused.
 */
public interface SignatureFormat {
    /**
     * Each upgrade returns the format of the new form. Callers go on with that object, not this
     * one.
     */
    SignatureFormat evolveToT() throws XMLSignatureException;

    SignatureFormat evolveToC() throws XMLSignatureException;

    /**
     * X1 and X2 are the two XAdES-X upgrades; both are refused as XAdES_X.
     */
    SignatureFormat evolveToX1() throws XMLSignatureException;

    SignatureFormat evolveToX2() throws XMLSignatureException;

    SignatureFormat evolveToXL() throws XMLSignatureException;

    SignatureFormat evolveToA() throws XMLSignatureException;
}
