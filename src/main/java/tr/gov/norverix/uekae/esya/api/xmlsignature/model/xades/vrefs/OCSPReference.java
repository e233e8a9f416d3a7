/*
 * Reads one OCSPRef element of a signature's revocation references and turns it into search
 * criteria for the matching OCSP response. ProducedAt is parsed once, in the constructor. The
 * digest and the responder's name or key are read from the DOM on each call, through identifier
 * and responder, which look inside OCSPIdentifier and its ResponderID. toSearchCriteria combines
 * all of these and passes null for any part the element lacks.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DigestAlgAndValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.util.Date;

/**
 * A xades:OCSPRef: an OCSP response's responder (by name or key hash), production time and digest.
 */
public class OCSPReference extends XAdESBaseElement {

    private final Date mProducedAt;

    public OCSPReference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element producedAt = identifier("ProducedAt");
        // A missing ProducedAt leaves the time null rather than failing; the XML date is converted
        // to a Date through a GregorianCalendar.
        mProducedAt = producedAt == null ? null : XmlUtil.getDate(producedAt).toGregorianCalendar().getTime();
    }

    /** The digest, null where the reference gives none. */
    public DigestAlgAndValue getDigestAlgAndValue() {
        Element digest = selectChildElement(Constants.NS_XADES_1_3_2, "DigestAlgAndValue");
        return digest == null ? null : new DigestAlgAndValue(digest);
    }

    private Element identifier(String aName) {
        Element identifier = selectChildElement(Constants.NS_XADES_1_3_2, "OCSPIdentifier");
        // Returns the first child of that name inside OCSPIdentifier, or null when OCSPIdentifier
        // or the child is absent.
        return identifier == null || selectChildElements(identifier, Constants.NS_XADES_1_3_2, aName).isEmpty() ? null
                : selectChildElements(identifier, Constants.NS_XADES_1_3_2, aName).get(0);
    }

    private String responder(String aName) {
        Element responder = identifier("ResponderID");
        return responder == null || selectChildElements(responder, Constants.NS_XADES_1_3_2, aName).isEmpty() ? null
                : XmlUtil.getText(selectChildElements(responder, Constants.NS_XADES_1_3_2, aName).get(0)).trim();
    }

    public OCSPSearchCriteria toSearchCriteria() {
        DigestAlgAndValue digest = getDigestAlgAndValue();
        String byKey = responder("ByKey");
        Date time = mProducedAt;
        // The ByKey text is Base64-decoded back to the key identifier bytes; a reference that has
        // only ByName gives a null key and the name instead, and the other way round.
        return new OCSPSearchCriteria(digest == null ? null : digest.getDigestMethod().getAlgorithm(),
                digest == null ? null : digest.getDigestValue(), byKey == null ? null : Base64.decode(byKey), responder("ByName"), time);
    }

    @Override
    public String getLocalName() {
        return "OCSPRef";
    }

    @Override
    public String toString() {
        Element producedAt = identifier("ProducedAt");
        return responder("ByName") + (producedAt == null ? "" : " " + XmlUtil.getText(producedAt).trim());
    }
}
