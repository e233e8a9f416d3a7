/*
 * Reads a ds:X509IssuerSerial and parses its ds:X509SerialNumber child on each call.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.math.BigInteger;

/**
 * A ds:X509IssuerSerial: a certificate's issuer name and serial number.
 */
public class X509IssuerSerial extends X509DataElement {

    public X509IssuerSerial(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    public BigInteger getSerialNumber() {
        // Parses the trimmed text as a decimal BigInteger. For example, " 0123 " gives 123.
        // Non-numeric text throws NumberFormatException.
        return new BigInteger(XmlUtil.getText(selectChildElement(Constants.NS_XMLDSIG, "X509SerialNumber")).trim());
    }

    @Override
    public String getLocalName() {
        return "X509IssuerSerial";
    }
}
