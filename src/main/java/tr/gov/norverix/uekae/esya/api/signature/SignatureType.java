package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The forms of an electronic signature, whatever its format.
 */
public enum SignatureType {
    /**
     * The Type1 and Type2 variants are distinct constants, and the plain ES_XL is a third.
     */
    ES_BES, ES_EPES, ES_T, ES_C, ES_X_Type1, ES_X_Type2, ES_XL, ES_XL_Type1, ES_XL_Type2, ES_A
}
