/*
 * Builds and reads the XAdES element that references the CRLs and OCSP responses behind a signer's
 * validation. One constructor parses an existing element and wraps each CRLRef and OCSPRef child
 * found through listed in a CRLReference or OCSPReference. The other writes the DOM for the given
 * CRLs and responses, passing each one's encoded bytes to appendDigest, and then wraps each
 * written reference element the same way. Both paths fill the two lists, and the index getters
 * read those lists in document order.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

import java.util.ArrayList;
import java.util.List;

/**
 * The xades:CompleteRevocationRefs: references to the CRLs and OCSP responses of the signer's path.
 */
public class CompleteRevocationRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {
    /**
     * Filled once by a constructor in document order, so index i of getCRLReference is the i-th
     * CRLRef.
     */
    private final List<CRLReference> mCRLReferences = new ArrayList<CRLReference>();
    private final List<OCSPReference> mOCSPReferences = new ArrayList<OCSPReference>();

    public CompleteRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element crl : listed("CRLRefs", "CRLRef")) {
            mCRLReferences.add(new CRLReference(crl, aContext));
        }
        for (Element ocsp : listed("OCSPRefs", "OCSPRef")) {
            mOCSPReferences.add(new OCSPReference(ocsp, aContext));
        }
    }

    /** References to the CRLs (digest, issuer, issue time, number) and OCSP responses (responder, time, digest). */
    public CompleteRevocationRefs(Context aContext, List<ECRL> aCRLs, List<EOCSPResponse> aResponses, DigestMethod aDigestMethod)
            throws XMLSignatureException {
        super(aContext);
        // The CRLRefs container is created only when there is at least one CRL, so an empty list
        // writes no empty container; crls is null then, which does no harm because the loop below
        // does not run.
        Element crls = aCRLs.isEmpty() ? null : append(mElement, Constants.NS_XADES_1_3_2, "CRLRefs", null);
        for (ECRL crl : aCRLs) {
            Element ref = append(crls, Constants.NS_XADES_1_3_2, "CRLRef", null);
            // appendDigest receives the CRL's full encoded form with aDigestMethod, so anyone
            // matching this reference must work from the same bytes.
            appendDigest(append(ref, Constants.NS_XADES_1_3_2, "DigestAlgAndValue", null), aDigestMethod, crl.getEncoded());
            Element identifier = append(ref, Constants.NS_XADES_1_3_2, "CRLIdentifier", null);
            append(identifier, Constants.NS_XADES_1_3_2, "Issuer", crl.getIssuer().stringValue());
            append(identifier, Constants.NS_XADES_1_3_2, "IssueTime", XmlUtil.createDate(crl.getThisUpdate()).toXMLFormat());
            // Number is written only when the CRL carries a CRL number; IssueTime comes from the
            // CRL's thisUpdate.
            if (crl.getCRLNumber() != null) {
                append(identifier, Constants.NS_XADES_1_3_2, "Number", crl.getCRLNumber().toString());
            }
            // Wrapping the element just built makes a built object and a parsed one behave alike
            // for the getters.
            mCRLReferences.add(new CRLReference(ref, aContext));
        }
        Element ocsps = aResponses.isEmpty() ? null : append(mElement, Constants.NS_XADES_1_3_2, "OCSPRefs", null);
        for (EOCSPResponse response : aResponses) {
            Element ref = append(ocsps, Constants.NS_XADES_1_3_2, "OCSPRef", null);
            Element identifier = append(ref, Constants.NS_XADES_1_3_2, "OCSPIdentifier", null);
            Element responder = append(identifier, Constants.NS_XADES_1_3_2, "ResponderID", null);
            EResponseData data = response.getBasicOCSPResponse().getTbsResponseData();
            // ResponderID holds one choice: the responder's name as text when the response
            // identifies it by name, otherwise the key identifier bytes as Base64 under ByKey.
            if (data.getResponderIDType() == ResponderID._BYNAME) {
                append(responder, Constants.NS_XADES_1_3_2, "ByName", data.getResponderIdByName().stringValue());
            } else {
                append(responder, Constants.NS_XADES_1_3_2, "ByKey", Base64.encode(data.getResponderIdByKey()));
            }
            append(identifier, Constants.NS_XADES_1_3_2, "ProducedAt", XmlUtil.createDate(data.getProducedAt()).toXMLFormat());
            appendDigest(append(ref, Constants.NS_XADES_1_3_2, "DigestAlgAndValue", null), aDigestMethod, response.getEncoded());
            mOCSPReferences.add(new OCSPReference(ref, aContext));
        }
    }

    public int getCRLReferenceCount() {
        return mCRLReferences.size();
    }

    public CRLReference getCRLReference(int aIndex) {
        return mCRLReferences.get(aIndex);
    }

    public int getOCSPReferenceCount() {
        return mOCSPReferences.size();
    }

    public OCSPReference getOCSPReference(int aIndex) {
        return mOCSPReferences.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "CompleteRevocationRefs";
    }
}
