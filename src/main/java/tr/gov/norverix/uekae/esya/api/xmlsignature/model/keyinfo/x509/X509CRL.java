package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Represents the ds:X509CRL element contained in a ds:X509Data element.
 *
 */
public class X509CRL extends X509DataElement {

    /**
     * The octet stream of the <code>CRL</code> represented by this element.
     */
    private byte [] crlBytes;

    //--------------------- xml names ---------------------

    private static final String localName = "";

    /**
     * Constructs an X509CRL element.
     *
     * @param aContext - the Context
     * @param aCRLBytes - The encoding bytes of the X509CRL
     */
    public X509CRL(Context aContext, byte[] aCRLBytes)
    {
        super(aContext);
        crlBytes = aCRLBytes;
        XmlUtil.setBase64EncodedText(mElement, aCRLBytes);
    }

    /**
     * Parses an X509CRL element.
     *
     * @param aElement - X509CRL element
     * @param aContext - the Context
     */
    public X509CRL(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);


        crlBytes = XmlUtil.getBase64DecodedText(mElement);
    }

    /**
     * Returns the encoded bytes of the X509CRL (i.e. the CRL decoded with Base64)
     *
     * @return - The encoded bytes of the X509CRL
     */
    public byte [] getCRLBytes()
    {
        return crlBytes;
    }

    public String getLocalName() {
        return localName;
    }
}
