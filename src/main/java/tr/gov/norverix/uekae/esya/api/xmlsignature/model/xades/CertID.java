/*
 * Reads a xades:Cert: the digest from its xades:CertDigest at construction, and the issuer name
 * and serial from xades:IssuerSerial on each call. toSearchCriteria packs the digest algorithm,
 * digest value and serial for certificate lookup.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.math.BigInteger;

/**
 * A xades:Cert: a certificate's digest and issuer and serial number.
 */
public class CertID extends XAdESBaseElement {
    private final DigestAlgAndValue mDigest;

    public CertID(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        // The CertDigest is parsed once here, so digest method and value stay fixed, and a
        // malformed digest fails construction.
        mDigest = new DigestAlgAndValue(selectChildElement(Constants.NS_XADES_1_3_2, "CertDigest"));
    }

    public DigestMethod getDigestMethod() {
        return mDigest.getDigestMethod();
    }

    public byte[] getDigestValue() {
        return mDigest.getDigestValue();
    }

    private String issuerSerial(String aName) {
        Element issuerSerial = selectChildElement(Constants.NS_XADES_1_3_2, "IssuerSerial");
        // Null when there is no xades:IssuerSerial. When it exists but lacks the named ds child,
        // get(0) throws IndexOutOfBoundsException. The first matching child's text is trimmed.
        return issuerSerial == null ? null : XmlUtil.getText(selectChildElements(issuerSerial, Constants.NS_XMLDSIG, aName).get(0)).trim();
    }

    public String getX509IssuerName() {
        return issuerSerial("X509IssuerName");
    }

    public BigInteger getX509SerialNumber() {
        String serial = issuerSerial("X509SerialNumber");
        // Decimal parse of the trimmed serial text. For example, "1024" gives 1024.
        return serial == null ? null : new BigInteger(serial);
    }

    public CertificateSearchCriteria toSearchCriteria() {
        // The algorithm is null when the digest method did not resolve. The fourth criterion is
        // always passed as null.
        return new CertificateSearchCriteria(getDigestMethod() == null ? null : getDigestMethod().getAlgorithm(),
                getDigestValue(), getX509SerialNumber(), null);
    }

    @Override
    public String getLocalName() {
        return "Cert";
    }

    @Override
    public String toString() {
        // Prints "null null" when there is no IssuerSerial.
        return getX509IssuerName() + " " + getX509SerialNumber();
    }
}
