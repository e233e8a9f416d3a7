package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The forms of an XML signature: plain XMLDSig and the XAdES forms.
 */
public enum SignatureType {
    /**
     * Declared in upgrade order, from BES and EPES up to A.
     */
    XMLDSig, XAdES_BES, XAdES_EPES, XAdES_T, XAdES_C, XAdES_X, XAdES_X_L, XAdES_A
}
