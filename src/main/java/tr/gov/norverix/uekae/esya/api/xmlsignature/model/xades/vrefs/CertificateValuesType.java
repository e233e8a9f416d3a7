/*
 * Holds certificates as DER byte arrays, one per EncapsulatedX509Certificate child. Each
 * constructor fills the list of encodings: from attribute certificates, from an existing element,
 * or empty for subclasses to fill through add. Decoding into ECertificate is deferred to
 * getCertificates, which runs on every call.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificates carried in a signature (XAdES CertificateValuesType): xades:EncapsulatedX509Certificate children.
 */
public abstract class CertificateValuesType extends XAdESBaseElement {
    /**
     * The raw encodings, in the same order as the element's children.
     */
    protected final List<byte[]> mEncoded = new ArrayList<byte[]>();

    /** Carries the DER of each attribute certificate. */
    public CertificateValuesType(Context aContext, AttributeCertificate[] aCertificates) throws XMLSignatureException {
        super(aContext);
        for (AttributeCertificate certificate : aCertificates) {
            // Attribute certificates are encoded and stored in EncapsulatedX509Certificate
            // children too, the same as X.509 certificates.
            add(new BaseASNWrapper<AttributeCertificate>(certificate).getEncoded());
        }
    }

    protected CertificateValuesType(Context aContext) {
        super(aContext);
    }

    public CertificateValuesType(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element value : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "EncapsulatedX509Certificate")) {
            // Only the Base64 is decoded here; the bytes are not parsed as certificates until
            // getCertificates.
            mEncoded.add(XmlUtil.getBase64DecodedText(value));
        }
    }

    protected void add(byte[] aEncoded) {
        // The bytes are recorded before the child is built, so the list and the DOM grow together
        // in the same order.
        mEncoded.add(aEncoded);
        Element value = mElement.getOwnerDocument().createElementNS(Constants.NS_XADES_1_3_2, "EncapsulatedX509Certificate");
        XmlUtil.setBase64EncodedText(value, aEncoded);
        mElement.appendChild(value);
        addLineBreak();
    }

    /** The carried X.509 certificates. */
    public List<ECertificate> getCertificates() throws XMLSignatureException {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        for (byte[] encoded : mEncoded) {
            try {
                // A new ECertificate is decoded on each call. The first encoding that fails aborts
                // the whole call with an XMLSignatureException.
                certificates.add(new ECertificate(encoded));
            } catch (ESYAException e) {
                throw new XMLSignatureException(e, "EncapsulatedX509Certificate");
            }
        }
        return certificates;
    }

    @Override
    public abstract String getLocalName();
}
