package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

/**
 * A child of xades:UnsignedSignatureProperties.
 */
public interface UnsignedSignaturePropertyElement {
}
