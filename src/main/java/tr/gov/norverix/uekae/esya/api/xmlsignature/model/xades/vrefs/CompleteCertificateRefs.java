/*
 * Models xades:CompleteCertificateRefs as a list of CertID references. The list is filled either
 * by reading the Cert children under CertRefs or by building one Cert per certificate from a
 * digest, an issuer name and a serial number. Both paths produce CertID objects from Cert
 * elements, so the indexed getters behave the same whichever constructor was used.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The xades:CompleteCertificateRefs: references to the certificates of the signer's path.
 */
public class CompleteCertificateRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {
    private final List<CertID> mReferences = new ArrayList<CertID>();

    public CompleteCertificateRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        // listed returns an empty list when CertRefs is absent, so such an element gives zero
        // references rather than an error.
        for (Element cert : listed("CertRefs", "Cert")) {
            mReferences.add(new CertID(cert, aContext));
        }
    }

    /** References to the certificates, by the digest method's digest and issuer and serial number. */
    public CompleteCertificateRefs(Context aContext, List<ECertificate> aCertificates, DigestMethod aDigestMethod) throws XMLSignatureException {
        super(aContext);
        // A single CertRefs list is created, and every Cert is placed under it.
        Element list = append(mElement, Constants.NS_XADES_1_3_2, "CertRefs", null);
        for (ECertificate certificate : aCertificates) {
            Element cert = append(list, Constants.NS_XADES_1_3_2, "Cert", null);
            // The digest is taken over the certificate's DER encoding with the given method.
            appendDigest(append(cert, Constants.NS_XADES_1_3_2, "CertDigest", null), aDigestMethod, certificate.getEncoded());
            Element issuerSerial = append(cert, Constants.NS_XADES_1_3_2, "IssuerSerial", null);
            append(issuerSerial, Constants.NS_XMLDSIG, "X509IssuerName", certificate.getIssuer().stringValue());
            // The serial number is written as its toString text and the issuer as its stringValue.
            append(issuerSerial, Constants.NS_XMLDSIG, "X509SerialNumber", certificate.getSerialNumber().toString());
            // The CertID is parsed from the Cert element just built, so a built reference reads
            // the same as a parsed one.
            mReferences.add(new CertID(cert, aContext));
        }
    }

    public int getCertificateReferenceCount() {
        return mReferences.size();
    }

    public CertID getCertificateReference(int aIndex) {
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
        return mReferences.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "CompleteCertificateRefs";
    }
}
