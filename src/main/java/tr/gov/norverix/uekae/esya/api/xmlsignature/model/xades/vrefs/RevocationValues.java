/*
 * Holds the CRLs and OCSP responses embedded in a signature as Base64 values, and builds or parses
 * their XAdES element. The building constructor copies the given lists and writes one encapsulated
 * value per item into CRLValues and OCSPValues containers. The parsing constructor decodes each
 * value listed under those containers back into ECRL and EOCSPResponse objects. Either way, the
 * two lists are what the getters return.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The xades:RevocationValues: the CRLs (xades:CRLValues) and OCSP responses (xades:OCSPValues) of the signer's
 * path, carried in the signature.
 */
public class RevocationValues extends XAdESBaseElement implements UnsignedSignaturePropertyElement {
    private final List<ECRL> mCRLs = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mOCSPResponses = new ArrayList<EOCSPResponse>();

    public RevocationValues(Context aContext, List<ECRL> aCRLs, List<EOCSPResponse> aOCSPResponses) {
        super(aContext);
        // The items are copied into this object's own lists, so later changes to the caller's
        // lists do not reach it.
        mCRLs.addAll(aCRLs);
        mOCSPResponses.addAll(aOCSPResponses);
        Element crls = mElement.getOwnerDocument().createElementNS(Constants.NS_XADES_1_3_2, "CRLValues");
        for (ECRL crl : aCRLs) {
            encapsulate(crls, "EncapsulatedCRLValue", crl.getEncoded());
        }
        Element ocsps = mElement.getOwnerDocument().createElementNS(Constants.NS_XADES_1_3_2, "OCSPValues");
        for (EOCSPResponse response : aOCSPResponses) {
            encapsulate(ocsps, "EncapsulatedOCSPValue", response.getEncoded());
        }
        // Both containers are always built but are attached only when non-empty, so the element
        // never holds an empty CRLValues or OCSPValues.
        if (!aCRLs.isEmpty()) {
            mElement.appendChild(crls);
        }
        if (!aOCSPResponses.isEmpty()) {
            mElement.appendChild(ocsps);
        }
    }

    private static void encapsulate(Element aParent, String aName, byte[] aValue) {
        Element value = aParent.getOwnerDocument().createElementNS(Constants.NS_XADES_1_3_2, aName);
        // The text is the item's encoded bytes in Base64.
        XmlUtil.setBase64EncodedText(value, aValue);
        aParent.appendChild(value);
    }

    public RevocationValues(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        try {
            for (Element value : listed("CRLValues", "EncapsulatedCRLValue")) {
                mCRLs.add(new ECRL(XmlUtil.getBase64DecodedText(value)));
            }
            for (Element value : listed("OCSPValues", "EncapsulatedOCSPValue")) {
                mOCSPResponses.add(new EOCSPResponse(XmlUtil.getBase64DecodedText(value)));
            }
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "RevocationValues");
        }
    }

    public int getCRLValueCount() {
        return mCRLs.size();
    }

    public int getOCSPValueCount() {
        return mOCSPResponses.size();
    }

    /**
     * Returns the held list itself, so a caller's changes alter this object's contents.
     */
    public List<ECRL> getAllCRLs() {
        return mCRLs;
    }

    public List<EOCSPResponse> getAllOCSPResponses() {
        return mOCSPResponses;
    }

    @Override
    public String getLocalName() {
        return "RevocationValues";
    }
}
