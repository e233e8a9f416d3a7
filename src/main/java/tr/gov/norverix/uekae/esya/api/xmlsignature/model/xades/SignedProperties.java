/*
 * Wraps an existing xades:SignedProperties element and builds typed objects for its two children
 * once, at construction. These are the SignedSignatureProperties child and the
 * SignedDataObjectProperties child. Each child is looked up in the XAdES 1.3.2 namespace, and a
 * missing child leaves its field null instead of raising an error. The getters return those fields
 * exactly as built, so callers must expect null for either one.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * The xades:SignedProperties: the signed signature properties and the signed data object properties.
 */
public class SignedProperties extends XAdESBaseElement {
    private final SignedSignatureProperties mSignedSignatureProperties;
    private final SignedDataObjectProperties mSignedDataObjectProperties;

    public SignedProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element signature = selectChildElement(Constants.NS_XADES_1_3_2, "SignedSignatureProperties");
        Element dataObject = selectChildElement(Constants.NS_XADES_1_3_2, "SignedDataObjectProperties");
        // Building a child wrapper can throw XMLSignatureException, which propagates out of this
        // constructor. No partial SignedProperties is returned in that case.
        mSignedSignatureProperties = signature == null ? null : new SignedSignatureProperties(signature, aContext);
        mSignedDataObjectProperties = dataObject == null ? null : new SignedDataObjectProperties(dataObject, aContext);
    }

    public SignedSignatureProperties getSignedSignatureProperties() {
        return mSignedSignatureProperties;
    }

    public SignedDataObjectProperties getSignedDataObjectProperties() {
        return mSignedDataObjectProperties;
    }

    @Override
    public String getLocalName() {
        return "SignedProperties";
    }
}
