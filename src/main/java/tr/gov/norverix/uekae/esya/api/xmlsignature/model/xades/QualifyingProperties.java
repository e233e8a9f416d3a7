/*
 * Wraps xades:QualifyingProperties and reads its first SignedProperties and UnsignedProperties
 * children in the XAdES 1.3.2 namespace at construction. The signed part is fixed. The unsigned
 * part can be created later, so adding unsigned properties to a signature goes through this
 * object.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * The xades:QualifyingProperties: the signed and the unsigned properties.
 */
public class QualifyingProperties extends XAdESBaseElement {
    private final SignedProperties mSignedProperties;
    /**
     * Not final: createUnsignedSignatureProperties fills it in when the signature had none.
     */
    private UnsignedProperties mUnsignedProperties;

    public QualifyingProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element signed = selectChildElement(Constants.NS_XADES_1_3_2, "SignedProperties");
        Element unsigned = selectChildElement(Constants.NS_XADES_1_3_2, "UnsignedProperties");
        mSignedProperties = signed == null ? null : new SignedProperties(signed, aContext);
        // Either part may be null when its element is absent, and the getters then return null.
        mUnsignedProperties = unsigned == null ? null : new UnsignedProperties(unsigned, aContext);
    }

    public SignedProperties getSignedProperties() {
        return mSignedProperties;
    }

    public UnsignedProperties getUnsignedProperties() {
        return mUnsignedProperties;
    }

    /** The unsigned signature properties, null when the signature has none. */
    public UnsignedSignatureProperties getUnsignedSignatureProperties() {
        return mUnsignedProperties == null ? null : mUnsignedProperties.getUnsignedSignatureProperties();
    }

    /** The unsigned signature properties; new empty ones are added when the signature has none. */
    public UnsignedSignatureProperties createUnsignedSignatureProperties() {
        if (mUnsignedProperties == null) {
            // The new UnsignedProperties is built in the context's document and appended as the
            // last child. Later calls reuse it and do not create a second one.
            mUnsignedProperties = new UnsignedProperties(mContext);
            mElement.appendChild(mUnsignedProperties.getElement());
        }
        return mUnsignedProperties.getUnsignedSignatureProperties();
    }

    public SignedDataObjectProperties getSignedDataObjectProperties() {
        // Null when the signature has no SignedProperties.
        return mSignedProperties == null ? null : mSignedProperties.getSignedDataObjectProperties();
    }

    @Override
    public String getLocalName() {
        return "QualifyingProperties";
    }
}
