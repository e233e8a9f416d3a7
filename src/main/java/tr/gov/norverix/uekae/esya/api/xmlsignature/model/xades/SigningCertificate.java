/*
 * Parses each xades:Cert child of a SigningCertificate element into a CertID, in document order,
 * once at construction. Later reads go through a copy of that list.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The xades:SigningCertificate: the references to the signer's certificate (and its path).
 */
public class SigningCertificate extends XAdESBaseElement {
    private final List<CertID> mCertIDs = new ArrayList<CertID>();

    public SigningCertificate(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        // Only Cert children in the XAdES 1.3.2 namespace are taken. An element with none yields
        // an empty list, not an error.
        for (Element cert : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "Cert")) {
            mCertIDs.add(new CertID(cert, aContext));
        }
    }

    /**
     * A new ArrayList is returned on each call, so adding to or removing from it leaves this
     * object's list unchanged. The CertID objects themselves are shared.
     */
    public List<CertID> getCertIDListCopy() {
        return new ArrayList<CertID>(mCertIDs);
    }

    @Override
    public String getLocalName() {
        return "SigningCertificate";
    }
}
