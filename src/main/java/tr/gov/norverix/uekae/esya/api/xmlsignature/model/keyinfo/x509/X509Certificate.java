/*
 * Wraps one certificate as a Base64-text child element of X509Data, keeping the raw encoding and a
 * parsed ECertificate in step. Two constructors build a new element, from bytes or from an
 * ECertificate, and the third parses an existing DOM element by Base64-decoding its text.
 * setCertificateBytes replaces the parsed certificate, the element text and the byte array
 * together. Building from bytes and parsing both throw XMLSignatureException when ECertificate
 * rejects the bytes.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509Certificate extends X509DataElement
{

    private static final Logger logger = LoggerFactory.getLogger(X509Certificate.class);

    /**
     * The certificate bytes
     */
    private byte[] certBytes;

    private ECertificate certificate;

    private static final String[] strings;

    /**
     * Fills strings by XOR-ing each character with a key chosen by its position modulo 5, so index
     * 7 gives 7%5==2 and key 102; each result is interned.
     */
    static
    {
        String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            StringBuilder sb = new StringBuilder();
            char[] chars = encoded[n].toCharArray();
            for (int i1 = 0; i1 < chars.length; i1++)
            {
                sb.append((char) (chars[i1] ^ (i1%5==0?42:i1%5==1?42:i1%5==2?102:i1%5==3?34:105)));
            }
            strings[n] = sb.toString().intern();
        }
    }

    public X509Certificate(Context aBaglam, byte[] aCertificateBytes) throws XMLSignatureException
    {
        super(aBaglam);
        certBytes = aCertificateBytes;
        // The element text is written before the bytes are parsed, so if ECertificate throws, the
        // constructor throws and the half-built object is never returned.
        XmlUtil.setBase64EncodedText(mElement, aCertificateBytes);

        try
        {
            certificate = new ECertificate(certBytes);
        }
        catch (Exception e)
        {
            logger.error(strings[7],e);
            throw new XMLSignatureException(e, strings[4], strings[6], I18n.translate(strings[5]));
        }
    }

    public X509Certificate(Context aBaglam, ECertificate aCertificate)
    {
        super(aBaglam);
        certificate = aCertificate;
        certBytes = aCertificate.getEncoded();

        XmlUtil.setBase64EncodedText(mElement, certBytes);
    }

    public X509Certificate(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);

        // The bytes come from the element's Base64 text; a parse failure is logged and rethrown
        // with the element's tag name.
        certBytes = XmlUtil.getBase64DecodedText(mElement);
        try
        {
            certificate = new ECertificate(certBytes);
        }
        catch (Exception e)
        {
            logger.error(strings[0],e);
            throw new XMLSignatureException(e, strings[1], aElement.getTagName(), I18n.translate(strings[2]));
        }
    }

    public byte[] getCertificateBytes()
    {
        return certBytes;
    }

    public ECertificate getCertificate()
    {
        return certificate;
    }

    public void setCertificateBytes(ECertificate aCertificate)
    {
        this.certificate = aCertificate;
        // Encodes once and uses the same array for the element text and certBytes, so the two
        // cannot differ.
        byte[] encoded = aCertificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, encoded);
        certBytes = encoded;
    }

    public String toString()
    {
        return certificate.toString();
    }

    public String getLocalName()
    {
        return strings[3];
    }
}
