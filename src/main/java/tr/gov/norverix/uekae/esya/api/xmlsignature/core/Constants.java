package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;

/**
 * The XMLDSig and XAdES namespaces and defaults.
 */
public class Constants {
    public static final String NS_XMLDSIG = "http://www.w3.org/2000/09/xmldsig#";
    /**
     * XMLSignature looks for QualifyingProperties only under this namespace.
     */
    public static final String NS_XADES_1_3_2 = "http://uri.etsi.org/01903/v1.3.2#";
    public static final String NS_XADES_1_4_1 = "http://uri.etsi.org/01903/v1.4.1#";
    /**
     * The namespace of xmlns attributes, used when declaring a prefix with setAttributeNS.
     */
    public static final String NS_XMLNS = "http://www.w3.org/2000/xmlns/";

    /** The canonicalisation of a node-set left at the end of a Reference's transforms (XMLDSig 4.3.3.2). */
    public static final C14nMethod DEFAULT_REFERENCE_C14N = C14nMethod.INCLUSIVE;
}
