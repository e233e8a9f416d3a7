/*
 * Reads the signed signature properties of an existing element. The SigningCertificate child is
 * parsed once, at construction, and held in a field. The signing time and the
 * SignaturePolicyIdentifier are looked up again in the element on every call, so they reflect the
 * element's current children. Each value is null when its child is absent.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.util.Calendar;

/**
 * The xades:SignedSignatureProperties: signing time, signing certificate and signature policy.
 */
public class SignedSignatureProperties extends XAdESBaseElement {
    private final SigningCertificate mSigningCertificate;

    public SignedSignatureProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element certificate = selectChildElement(Constants.NS_XADES_1_3_2, "SigningCertificate");
        // A missing SigningCertificate child is not an error here; the field stays null and the
        // getter returns null.
        mSigningCertificate = certificate == null ? null : new SigningCertificate(certificate, aContext);
    }

    /** The signing time the signer claims, or null. */
    public Calendar getSigningTime() throws XMLSignatureException {
        Element time = selectChildElement(Constants.NS_XADES_1_3_2, "SigningTime");
        // The child's date text is parsed by XmlUtil.getDate and converted to a GregorianCalendar.
        // A fresh Calendar is built on every call.
        return time == null ? null : XmlUtil.getDate(time).toGregorianCalendar();
    }

    public SigningCertificate getSigningCertificate() {
        return mSigningCertificate;
    }

    /** The xades:SignaturePolicyIdentifier element, or null without one. */
    public Element getSignaturePolicyIdentifier() {
        // Returns the raw DOM element with no typed model around it, so callers read the policy
        // details themselves.
        return selectChildElement(Constants.NS_XADES_1_3_2, "SignaturePolicyIdentifier");
    }

    @Override
    public String getLocalName() {
        return "SignedSignatureProperties";
    }
}
