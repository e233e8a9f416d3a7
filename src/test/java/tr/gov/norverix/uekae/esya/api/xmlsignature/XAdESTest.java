/*
 * Builds XAdES signatures inside the test and checks the library against them. bes() signs an
 * enveloping document with the JDK XML signature API. Helpers then append unsigned properties, and
 * timeStamp() asks the TimeStampAuthority for tokens over inputs computed here by canonicalizing
 * elements. The library parses each stage through read(), then classifies the form, recomputes
 * time-stamp inputs, evolves forms and validates properties, and each result is compared with the
 * value computed here. Setup makes a root, a signer, a second certificate and the root's CRL with
 * openssl once, and validation() reuses the root and the CRL whenever a form needs validation
 * data.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import org.apache.xml.security.c14n.Canonicalizer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import tr.gov.norverix.uekae.esya.api.TestPKI;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromCRLChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinderFromFile;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.SignatureFormatSupport;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeNamespaceContext;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.C;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.T;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.X;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XAdESCFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.X509Data;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.X509UnknownElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509CRL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.CompleteCertificateRefsValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.CompleteRevocationRefsValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.DataObjectFormatValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.RevocationValuesValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.SignatureTimeStampValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.SigningCertificateValidator;
import tsa.TimeStampAuthority;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * XAdES on signatures made at test time with the JDK's javax.xml.crypto.dsig over openssl-made keys: a BES, and
 * the T, C, X, X-L and A forms built on it with tokens from the TSA stand-in over the inputs computed here.
 */
public class XAdESTest {
    /**
     * add() chooses the element prefix from these namespaces.
     */
    private static final String XADES = Constants.NS_XADES_1_3_2, DS = Constants.NS_XMLDSIG;
    private static TimeStampAuthority tsa;
    /**
     * signer's key signs every document; other comes from the same root and is the wrong
     * certificate in the signing-certificate checks.
     */
    private static ECertificate signer, other;
    private static PrivateKey key;

    @BeforeClass
    public static void makeThePKI() throws Exception {
        // The Apache library must be initialised before c14n() asks it for a Canonicalizer.
        org.apache.xml.security.Init.init();
        tsa = new TimeStampAuthority(TestPKI.tsa(), 0);
        TestPKI.ca("xroot", null);
        TestPKI.certificate("xsigner", "xroot", -1, 365, "basicConstraints=CA:FALSE", "keyUsage=critical,digitalSignature");
        TestPKI.certificate("xother", "xroot", -1, 365, "basicConstraints=CA:FALSE");
        // The CRL is turned into DER because CRLFinderFromFile and the X509CRL round trip read the
        // xroot.crl file.
        TestPKI.openssl("ca", "-config", "xroot.cnf", "-gencrl", "-out", "xroot.crl.pem");
        TestPKI.openssl("crl", "-in", "xroot.crl.pem", "-outform", "DER", "-out", "xroot.crl");
        signer = new ECertificate(TestPKI.file("xsigner.der"));
        other = new ECertificate(TestPKI.file("xother.der"));
        // The PEM armour lines are removed and the MIME decoder skips line breaks.
        // PKCS8EncodedKeySpec needs the key in PKCS#8 form, and generatePrivate throws if it is
        // not.
        String pem = new String(Files.readAllBytes(TestPKI.file("xsigner.key").toPath()), StandardCharsets.US_ASCII);
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(
                pem.replaceAll("-----[A-Z ]+-----", ""))));
    }

    @AfterClass
    public static void stopTsa() {
        tsa.stop();
    }

    /**
     * The prefix is "xades:" for the XAdES namespace and "ds:" for any other. A null text leaves
     * the element empty. The child is appended last, so the order of calls sets document order.
     */
    private static Element add(Element aParent, String aNamespace, String aName, String aText) {
        Element child = aParent.getOwnerDocument().createElementNS(aNamespace, (XADES.equals(aNamespace) ? "xades:" : "ds:") + aName);
        if (aText != null) {
            child.setTextContent(aText);
        }
        aParent.appendChild(child);
        return child;
    }

    /** A XAdES-BES (enveloping: a text object and the qualifying properties), signed by the JDK. */
    private static Document bes(String aMimeType, boolean aPolicy) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed because every later lookup uses getElementsByTagNameNS.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        Element data = doc.createElementNS(null, "veri");
        data.setTextContent("imzalanacak veri");
        Element qp = doc.createElementNS(XADES, "xades:QualifyingProperties");
        // createElementNS does not write a namespace declaration, so the xades prefix is bound
        // here for serialization and canonicalization.
        qp.setAttributeNS(Constants.NS_XMLNS, "xmlns:xades", XADES);
        // "#sig" points to the Id the signature gets when it is created below.
        qp.setAttribute("Target", "#sig");
        Element sp = add(qp, XADES, "SignedProperties", null);
        // The Id that the "#sp" reference dereferences; setIdAttributeNS in the sign context
        // registers it as an ID.
        sp.setAttribute("Id", "sp");
        Element ssp = add(sp, XADES, "SignedSignatureProperties", null);
        add(ssp, XADES, "SigningTime", XmlUtil.createDate().toXMLFormat());
        Element cert = add(add(ssp, XADES, "SigningCertificate", null), XADES, "Cert", null);
        Element digest = add(cert, XADES, "CertDigest", null);
        add(digest, DS, "DigestMethod", null).setAttribute("Algorithm", DigestMethod.SHA256);
        // The SHA-256 digest of the signer's DER encoding, which SigningCertificateValidator
        // checks; propertyValidators replaces it with zeros to make it fail.
        add(digest, DS, "DigestValue", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(signer.getEncoded())));
        Element issuerSerial = add(cert, XADES, "IssuerSerial", null);
        add(issuerSerial, DS, "X509IssuerName", signer.getIssuer().stringValue());
        add(issuerSerial, DS, "X509SerialNumber", signer.getSerialNumber().toString());
        // Adding an implied policy is what makes read() report EPES instead of BES.
        if (aPolicy) {
            add(add(ssp, XADES, "SignaturePolicyIdentifier", null), XADES, "SignaturePolicyImplied", null);
        }
        Element format = add(add(sp, XADES, "SignedDataObjectProperties", null), XADES, "DataObjectFormat", null);
        // Points to the Id "ref-obj" of the first reference. Its MimeType is compared with the
        // object's "text/plain": the tests show a match passes and "text/xml" fails.
        format.setAttribute("ObjectReference", "#ref-obj");
        add(format, XADES, "MimeType", aMimeType);

        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        // Both references use inclusive canonicalization, the same algorithm c14n() uses, so the
        // digests can be recomputed here.
        List<javax.xml.crypto.dsig.Transform> c14n = Collections.singletonList(
                fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
        // Two references: the data object "#obj" and the signed properties "#sp", which carries
        // the SignedProperties type URI.
        javax.xml.crypto.dsig.SignedInfo si = fac.newSignedInfo(
                fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Arrays.asList(
                        fac.newReference("#obj", fac.newDigestMethod(DigestMethod.SHA256, null), c14n, null, "ref-obj"),
                        fac.newReference("#sp", fac.newDigestMethod(DigestMethod.SHA256, null), c14n, "http://uri.etsi.org/01903#SignedProperties", null)));
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        // The same certificate as a JDK object, because KeyInfoFactory needs one for X509Data.
        java.security.cert.X509Certificate x509 = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(signer.getEncoded()));
        // The data object with Id "obj" comes first, then the object holding the
        // QualifyingProperties. archiveInput and everyFormIsResolved depend on this order.
        javax.xml.crypto.dsig.XMLSignature signature = fac.newXMLSignature(si,
                kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(x509)))),
                Arrays.asList(fac.newXMLObject(Collections.singletonList(new DOMStructure(data)), "obj", "text/plain", null),
                        fac.newXMLObject(Collections.singletonList(new DOMStructure(qp)), null, null, null)), "sig", null);
        // The document is empty, so the signature becomes its root element; the DOMStructure nodes
        // are moved into it.
        DOMSignContext context = new DOMSignContext(key, doc);
        context.setDefaultNamespacePrefix("ds");
        context.setIdAttributeNS(sp, null, "Id");
        signature.sign(context);
        return doc;
    }

    private static Element signatureElement(Document aDoc) {
        return (Element) aDoc.getElementsByTagNameNS(DS, "Signature").item(0);
    }

    /**
     * Creates UnsignedProperties/UnsignedSignatureProperties after SignedProperties the first
     * time; later calls find and reuse it.
     */
    private static Element unsignedSignatureProperties(Document aDoc) {
        Element usp = (Element) aDoc.getElementsByTagNameNS(XADES, "UnsignedSignatureProperties").item(0);
        if (usp == null) {
            Element qp = (Element) aDoc.getElementsByTagNameNS(XADES, "QualifyingProperties").item(0);
            usp = add(add(qp, XADES, "UnsignedProperties", null), XADES, "UnsignedSignatureProperties", null);
        }
        return usp;
    }

    private static byte[] c14n(Node aNode) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Inclusive canonicalization without comments, the same algorithm that timeStamp() writes
        // into each property's CanonicalizationMethod.
        Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS).canonicalizeSubtree(aNode, out);
        return out.toByteArray();
    }

    /** A time-stamp property of the name with a token over the content, from the TSA stand-in. */
    private static Element timeStamp(Element aParent, String aNamespace, String aName, byte[] aContent) throws Exception {
        // SHA-256, matching the DigestAlg.SHA256 given to the TSClient settings.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(aContent);
        byte[] token = new TSClient().timestamp(digest, new TSSettings(tsa.getAddress(), DigestAlg.SHA256)).getContentInfo().getEncoded();
        // The prefix is always "xades:", whatever namespace is passed; every caller passes XADES.
        Element property = aParent.getOwnerDocument().createElementNS(aNamespace, "xades:" + aName);
        aParent.appendChild(property);
        // Records the algorithm so the library canonicalizes the inputs the same way c14n() does
        // here.
        add(property, DS, "CanonicalizationMethod", null).setAttribute("Algorithm", Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
        add(property, XADES, "EncapsulatedTimeStamp", Base64.getEncoder().encodeToString(token));
        return property;
    }

    private static Element addSignatureTimeStamp(Document aDoc) throws Exception {
        // A signature time-stamp covers the canonical SignatureValue element.
        Element sv = (Element) signatureElement(aDoc).getElementsByTagNameNS(DS, "SignatureValue").item(0);
        return timeStamp(unsignedSignatureProperties(aDoc), XADES, "SignatureTimeStamp", c14n(sv));
    }

    /** The signer certificate's validation: trusted root, its CRL from a file. */
    private static CertificateStatusInfo validation() {
        // Revocation is checked only from the CRL file, whose path is passed in the finder's
        // parameter map.
        ValidationSystem system = new ValidationPolicy().add(RevocationFromCRLChecker.class, null)
                .add(CRLFinderFromFile.class, Collections.singletonMap("", TestPKI.file("xroot.crl").getPath())).createValidationSystem();
        // The root is added as trusted so the signer's chain ends there.
        system.getFindSystem().addTrustedCertificate(readRoot());
        return CertificateValidation.validateCertificate(system, signer);
    }

    private static ECertificate readRoot() {
        try {
            return new ECertificate(TestPKI.file("xroot.der"));
        } catch (Exception e) {
            // Rethrown unchecked so that validation() needs no throws clause.
            throw new AssertionError(e);
        }
    }

    /** A C form: a T evolved by the library with the signer validation's references. */
    private static Document cLevel() throws Exception {
        Document doc = bes("text/plain", false);
        // The signature time-stamp must exist before parsing, since evolveToC is called on the T
        // form.
        addSignatureTimeStamp(doc);
        Context context = new Context(doc);
        XMLSignature signature = XMLSignature.parse(doc, context);
        // evolveToC writes its certificate and revocation references from this result, so it has
        // to be set first.
        context.setValidationResult(signature, validation());
        new T(context, signature).evolveToC();
        return doc;
    }

    private static XMLSignature read(Document aDoc) throws Exception {
        return XMLSignature.parse(aDoc, new Context(aDoc));
    }

    @Test
    public void everyFormIsResolved() throws Exception {
        Document plain = bes("text/plain", false);
        // Removes the ds:Object holding the QualifyingProperties, leaving a plain XML signature.
        Node object = signatureElement(plain).getElementsByTagNameNS(XADES, "QualifyingProperties").item(0).getParentNode();
        object.getParentNode().removeChild(object);
        assertEquals(SignatureType.XMLDSig, read(plain).getSignatureType());
        assertEquals(SignatureType.XAdES_BES, read(bes("text/plain", false)).getSignatureType());
        assertEquals(SignatureType.XAdES_EPES, read(bes("text/plain", true)).getSignatureType());

        Document doc = bes("text/plain", false);
        addSignatureTimeStamp(doc);
        assertEquals(SignatureType.XAdES_T, read(doc).getSignatureType());
        doc = cLevel();
        XMLSignature c = read(doc);
        assertEquals(SignatureType.XAdES_C, c.getSignatureType());
        assertTrue(SignatureFormatSupport.construct(SignatureType.XAdES_C, c.getContext(), c) instanceof C);
        // Validation uses only the CRL, so no OCSP references exist and no empty container may be
        // written.
        assertEquals("no OCSP responses, no empty OCSPRefs", 0, doc.getElementsByTagNameNS(XADES, "OCSPRefs").getLength());

        // X: a SigAndRefsTimeStamp over the input computed here
        Element usp = unsignedSignatureProperties(doc);
        // SigAndRefsTimeStamp input: canonical SignatureValue, then SignatureTimeStamp,
        // CompleteCertificateRefs and CompleteRevocationRefs, joined in that order.
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.writeBytes(c14n(signatureElement(doc).getElementsByTagNameNS(DS, "SignatureValue").item(0)));
        for (String name : new String[] {"SignatureTimeStamp", "CompleteCertificateRefs", "CompleteRevocationRefs"}) {
            input.writeBytes(c14n(usp.getElementsByTagNameNS(XADES, name).item(0)));
        }
        timeStamp(usp, XADES, "SigAndRefsTimeStamp", input.toByteArray());
        XMLSignature x = read(doc);
        assertEquals(SignatureType.XAdES_X, x.getSignatureType());
        SigAndRefsTimeStamp sigAndRefs = x.getQualifyingProperties().getUnsignedSignatureProperties().getSigAndRefsTimeStamp(0);
        // The library must rebuild exactly the bytes the token was made over.
        assertArrayEquals(input.toByteArray(), sigAndRefs.getContentForTimeStamp(x));

        // X-L: the library adds the values of the signer's validation
        x.getContext().setValidationResult(x, validation());
        new X(x.getContext(), x).evolveToXL();
        assertEquals(SignatureType.XAdES_X_L, read(doc).getSignatureType());
        assertEquals("no OCSP responses, no empty OCSPValues", 0, doc.getElementsByTagNameNS(XADES, "OCSPValues").getLength());

        // A: an archive time-stamp (XAdES 1.3.2), its input as the library computes it
        Element archive = timeStamp(usp, XADES, "ArchiveTimeStamp", new byte[] {1});
        XMLSignature a = read(doc);
        assertEquals(SignatureType.XAdES_A, a.getSignatureType());
        ArchiveTimeStamp archiveTimeStamp = a.getQualifyingProperties().getUnsignedSignatureProperties().getArchiveTimeStamp(0);
        assertArrayEquals(archiveInput(doc, archive), archiveTimeStamp.getContentForTimeStamp(a));

        // a second element with the referenced Id: the reference no longer resolves
        signatureElement(doc).appendChild(signatureElement(doc).getElementsByTagNameNS(DS, "Object").item(0).cloneNode(true));
        XMLSignature wrapped = read(doc);
        try {
            wrapped.getQualifyingProperties().getUnsignedSignatureProperties().getArchiveTimeStamp(0).getContentForTimeStamp(wrapped);
            fail("a reference resolved to one of two elements with its Id");
        } catch (XMLSignatureException expected) {
        }
    }

    /** The input of a XAdES 1.3.2 archive time-stamp, computed here: references, signature parts, properties before it. */
    private static byte[] archiveInput(Document aDoc, Element aArchive) throws Exception {
        // Order: the referenced data object and SignedProperties in reference order, then
        // SignedInfo, SignatureValue and KeyInfo.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        Element sig = signatureElement(aDoc);
        expected.writeBytes(c14n(sig.getElementsByTagNameNS(DS, "Object").item(0)));
        expected.writeBytes(c14n(aDoc.getElementsByTagNameNS(XADES, "SignedProperties").item(0)));
        for (String name : new String[] {"SignedInfo", "SignatureValue", "KeyInfo"}) {
            expected.writeBytes(c14n(sig.getElementsByTagNameNS(DS, name).item(0)));
        }
        // Then every element sibling before the archive time-stamp, in document order; text nodes
        // between them are skipped.
        for (Node child = aArchive.getParentNode().getFirstChild(); child != aArchive; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                expected.writeBytes(c14n(child));
            }
        }
        return expected.toByteArray();
    }

    @Test
    public void attributePropertiesEnterTheTimeStampInputsOnce() throws Exception {
        // X: attribute refs (copies of the complete refs) beside the complete refs, each in the input once
        Document doc = cLevel();
        Element usp = unsignedSignatureProperties(doc);
        // Each complete-refs element is copied under the Attribute name and appended last, so each
        // name occurs once.
        for (String name : new String[] {"Certificate", "Revocation"}) {
            usp.appendChild(doc.renameNode(usp.getElementsByTagNameNS(XADES, "Complete" + name + "Refs").item(0).cloneNode(true),
                    XADES, "xades:Attribute" + name + "Refs"));
        }
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.writeBytes(c14n(signatureElement(doc).getElementsByTagNameNS(DS, "SignatureValue").item(0)));
        // Five parts, each taken once; the check fails if the library adds the attribute refs
        // twice or leaves them out.
        for (String name : new String[] {"SignatureTimeStamp", "CompleteCertificateRefs", "CompleteRevocationRefs",
                "AttributeCertificateRefs", "AttributeRevocationRefs"}) {
            input.writeBytes(c14n(usp.getElementsByTagNameNS(XADES, name).item(0)));
        }
        timeStamp(usp, XADES, "SigAndRefsTimeStamp", input.toByteArray());
        XMLSignature x = read(doc);
        assertArrayEquals(input.toByteArray(),
                x.getQualifyingProperties().getUnsignedSignatureProperties().getSigAndRefsTimeStamp(0).getContentForTimeStamp(x));

        // A: an AttributeRevocationValues, which has no class of its own, enters the archive input
        add(add(usp, XADES, "AttributeRevocationValues", null), XADES, "CRLValues", null);
        Element archive = timeStamp(usp, XADES, "ArchiveTimeStamp", new byte[] {1});
        XMLSignature a = read(doc);
        assertArrayEquals(archiveInput(doc, archive),
                a.getQualifyingProperties().getUnsignedSignatureProperties().getArchiveTimeStamp(0).getContentForTimeStamp(a));
    }

    @Test
    public void cFormRefusesAndTheLicenceStopsNewTimeStamps() throws Exception {
        Document doc = cLevel();
        XMLSignature c = read(doc);
        XAdESCFormat format = new C(c.getContext(), c);
        try {
            format.evolveToT();
            fail("a C became a T");
        } catch (XMLSignatureException expected) {
            // The refusal must name both the current form and the requested one.
            assertTrue(expected.getMessage(), expected.getMessage().contains("XAdES_C") && expected.getMessage().contains("XAdES_T"));
        }
        int requests = tsa.getIdentities().size();
        // Time-stamp settings are given, so the refusal cannot come from missing configuration;
        // its cause must be an LE.
        c.getContext().getConfig().getTimestampConfig().setSettings(new TSSettings(tsa.getAddress(), DigestAlg.SHA256));
        for (int i = 0; i < 2; i++) {
            try {
                if (i == 0) {
                    format.evolveToX1();
                } else {
                    format.evolveToX2();
                }
                fail("a time-stamp was made without a licence");
            } catch (ESYARuntimeException refused) {
                assertTrue(refused.getCause() instanceof tr.gov.norverix.uekae.esya.api.common.lcns.LE);
            }
        }
        // Neither refused evolution reached the TimeStampAuthority.
        assertEquals(requests, tsa.getIdentities().size());
    }

    @Test
    public void propertyValidators() throws Exception {
        XMLSignature bes = read(bes("text/plain", false));
        assertEquals(ValidationResultType.VALID, new SigningCertificateValidator().validate(bes, signer).getType());
        assertEquals(ValidationResultType.INVALID, new SigningCertificateValidator().validate(bes, other).getType());
        Document changedDigest = bes("text/plain", false);
        // The last child of CertDigest is the DigestValue written by bes(); 32 zero bytes no
        // longer match the signer.
        changedDigest.getElementsByTagNameNS(XADES, "CertDigest").item(0).getLastChild().setTextContent(
                Base64.getEncoder().encodeToString(new byte[32]));
        assertEquals(ValidationResultType.INVALID, new SigningCertificateValidator().validate(read(changedDigest), signer).getType());

        assertEquals(ValidationResultType.VALID, new DataObjectFormatValidator().validate(bes, signer).getType());
        assertEquals(ValidationResultType.INVALID, new DataObjectFormatValidator().validate(read(bes("text/xml", false)), signer).getType());
        Document twoFormats = bes("text/plain", false);
        Element format = (Element) twoFormats.getElementsByTagNameNS(XADES, "DataObjectFormat").item(0);
        // A second DataObjectFormat for the same reference, with "text/xml", makes the properties
        // disagree with the object.
        Element second = (Element) format.cloneNode(true);
        second.getElementsByTagNameNS(XADES, "MimeType").item(0).setTextContent("text/xml");
        format.getParentNode().appendChild(second);
        assertEquals(ValidationResultType.INVALID, new DataObjectFormatValidator().validate(read(twoFormats), signer).getType());

        // references and values against the signer certificate's validation
        Document doc = cLevel();
        XMLSignature c = read(doc);
        c.getContext().setValidationResult(c, validation());
        assertEquals(ValidationResultType.VALID, new CompleteCertificateRefsValidator().validate(c, signer).getType());
        assertEquals(ValidationResultType.VALID, new CompleteRevocationRefsValidator().validate(c, signer).getType());
        // Assumes the library writes CRLRef without whitespace nodes: its first child holds the
        // digest, and that child's last child is the DigestValue.
        Element digestValue = (Element) doc.getElementsByTagNameNS(XADES, "CRLRef").item(0).getFirstChild().getLastChild();
        digestValue.setTextContent(Base64.getEncoder().encodeToString(new byte[32]));
        XMLSignature mismatched = read(doc);
        mismatched.getContext().setValidationResult(mismatched, validation());
        // A reference with a wrong digest gives only a warning by default; setting strict
        // references turns it into INVALID.
        assertEquals(ValidationResultType.WARNING, new CompleteRevocationRefsValidator().validate(mismatched, signer).getType());
        mismatched.getContext().getConfig().getValidationConfig().setForceStrictReferences(true);
        assertEquals(ValidationResultType.INVALID, new CompleteRevocationRefsValidator().validate(mismatched, signer).getType());
        assertEquals(ValidationResultType.INVALID, new RevocationValuesValidator().validate(xl(mismatched, doc), signer).getType());
    }

    /** The document brought to X-L (values from the validation) and read in a strict context. */
    private static XMLSignature xl(XMLSignature aSignature, Document aDoc) throws Exception {
        Element usp = unsignedSignatureProperties(aDoc);
        // The token over an arbitrary byte only gives the document its X form, so that evolveToXL
        // can run on it.
        timeStamp(usp, XADES, "SigAndRefsTimeStamp", new byte[] {2});
        XMLSignature x = read(aDoc);
        x.getContext().setValidationResult(x, validation());
        new X(x.getContext(), x).evolveToXL();
        XMLSignature xl = read(aDoc);
        // Strict references are set on the signature that is returned, because the read above
        // makes a new context.
        xl.getContext().getConfig().getValidationConfig().setForceStrictReferences(true);
        return xl;
    }

    @Test
    public void timeStampValidatorStopsInSignedDataValidation() throws Exception {
        Document doc = bes("text/plain", false);
        addSignatureTimeStamp(doc);
        try {
            new SignatureTimeStampValidator().validate(read(doc), signer);
            fail("the token's validation got past the CAdES checkers' text bundle");
        } catch (LinkageError expected) {
        }
    }

    @Test
    public void x509DataAndXmlHelpers() throws Exception {
        Document doc = bes("text/plain", false);
        XMLSignature signature = read(doc);
        // the X509Data children's names are hidden (blank): they are read as unknown elements
        X509Data data = (X509Data) signature.getKeyInfo().get(0);
        assertEquals(1, data.getElementCount());
        assertTrue(data.get(0) instanceof X509UnknownElement);

        Context context = new Context();
        X509Certificate certificate = new X509Certificate(context, signer.getEncoded());
        // Reading the created element back must give the same certificate.
        assertEquals(signer, new X509Certificate(certificate.getElement(), context).getCertificate());
        byte[] crl = Files.readAllBytes(TestPKI.file("xroot.crl").toPath());
        // Reading back the CRL element must return the DER bytes from the file unchanged.
        assertArrayEquals(crl, new X509CRL(new X509CRL(context, crl).getElement(), context).getCRLBytes());
        try {
            // A short DER value that is not a certificate must be refused with an
            // XMLSignatureException.
            new X509Certificate(context, new byte[] {0x30, 0x03, 1, 2, 3});
            fail("bad DER read as a certificate");
        } catch (XMLSignatureException expected) {
        }

        Element signedInfo = (Element) doc.getElementsByTagNameNS(DS, "SignedInfo").item(0);
        // XmlUtil's inclusive output must equal the Apache canonical form, as must the bytes the
        // parsed SignedInfo returns.
        assertArrayEquals(c14n(signedInfo), XmlUtil.outputDOM(signedInfo, C14nMethod.INCLUSIVE));
        assertArrayEquals(signature.getSignedInfo().getCanonicalizedBytes(), c14n(signedInfo));
        // SignedInfo declares no namespaces itself, so "ds" is resolved from the declaration on
        // the Signature element above it.
        assertEquals(DS, new NodeNamespaceContext(signedInfo).getNamespaceURI("ds"));
        assertEquals("ds", new NodeNamespaceContext(signedInfo).getPrefix(DS));
        // The Base64 text "AQID" decodes to 1, 2, 3.
        assertArrayEquals(new byte[] {1, 2, 3}, XmlUtil.getBase64DecodedText(add(signedInfo, DS, "Test", "AQID")));
        assertNull("the id attribute names are hidden (blank)", XmlUtil.findByIdAttr(doc.getDocumentElement(), "sp"));
    }
}
