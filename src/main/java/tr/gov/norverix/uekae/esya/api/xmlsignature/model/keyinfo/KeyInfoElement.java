package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

/**
 * A child of ds:KeyInfo.
 */
public interface KeyInfoElement {
}
