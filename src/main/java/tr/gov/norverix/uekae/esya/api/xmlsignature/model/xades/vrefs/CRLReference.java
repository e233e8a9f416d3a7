/*
 * Reads a xades:CRLRef. The digest and the optional issue time are parsed once, at construction.
 * The issuer and number are looked up under CRLIdentifier each time toSearchCriteria or toString
 * needs them. toSearchCriteria packs all four values into a CRLSearchCriteria, passing null for
 * any that is missing.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DigestAlgAndValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.math.BigInteger;
import java.util.Date;

/**
 * A xades:CRLRef: a CRL's digest and, where given, its issuer, issue time and number.
 */
public class CRLReference extends XAdESBaseElement {
    private final DigestAlgAndValue mDigest;
    private final Date mIssueTime;

    public CRLReference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigest = new DigestAlgAndValue(selectChildElement(Constants.NS_XADES_1_3_2, "DigestAlgAndValue"));
        Element issueTime = identifier("IssueTime");
        // A missing IssueTime leaves the field null. Otherwise the parsed date is converted to a
        // java.util.Date.
        mIssueTime = issueTime == null ? null : XmlUtil.getDate(issueTime).toGregorianCalendar().getTime();
    }

    public DigestMethod getDigestMethod() {
        return mDigest.getDigestMethod();
    }

    public byte[] getDigestValue() {
        return mDigest.getDigestValue();
    }

    /**
     * Returns the first child of the given name under CRLIdentifier. It returns null when
     * CRLIdentifier is missing or has no such child.
     */
    private Element identifier(String aName) {
        Element identifier = selectChildElement(Constants.NS_XADES_1_3_2, "CRLIdentifier");
        return identifier == null || selectChildElements(identifier, Constants.NS_XADES_1_3_2, aName).isEmpty() ? null
                : selectChildElements(identifier, Constants.NS_XADES_1_3_2, aName).get(0);
    }

    public CRLSearchCriteria toSearchCriteria() {
        Element issuer = identifier("Issuer"), number = identifier("Number");
        Date time = mIssueTime;
        // The number text is trimmed and parsed as a decimal BigInteger, so non-numeric text
        // throws NumberFormatException. The algorithm is null when no digest method was read.
        return new CRLSearchCriteria(getDigestMethod() == null ? null : getDigestMethod().getAlgorithm(), getDigestValue(),
                issuer == null ? null : XmlUtil.getText(issuer).trim(), number == null ? null : new BigInteger(XmlUtil.getText(number).trim()), time);
    }

    @Override
    public String getLocalName() {
        return "CRLRef";
    }

    @Override
    public String toString() {
        Element issuer = identifier("Issuer"), number = identifier("Number");
        // For example, issuer "CN=CA" with number "12" gives "CN=CA 12". With both absent, the
        // result is the empty string.
        return (issuer == null ? "" : XmlUtil.getText(issuer).trim()) + (number == null ? "" : " " + XmlUtil.getText(number).trim());
    }
}
