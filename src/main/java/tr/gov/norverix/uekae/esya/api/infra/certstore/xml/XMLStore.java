/*
 * Reads certificates from an XML document into a list. Every certificate element, at any depth and
 * in document order, is Base64-decoded and parsed as one DER certificate.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.xml;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Certificates kept in XML: each <code>certificate</code> element holds one certificate's DER in Base64,
 * for example <code>&lt;certificates&gt;&lt;certificate&gt;MIIB...&lt;/certificate&gt;&lt;/certificates&gt;</code>.
 */
public class XMLStore {
    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();

    /** An empty store. */
    public XMLStore() {
    }

    public XMLStore(InputStream aStream) throws ESYAException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Document document = factory.newDocumentBuilder().parse(aStream);
            NodeList elements = document.getElementsByTagName("certificate");
            for (int i = 0; i < elements.getLength(); i++) {
                // The MIME decoder skips line breaks and other characters outside the Base64
                // alphabet, so wrapped text still decodes. Trim drops the whitespace used for
                // indenting.
                mCertificates.add(new ECertificate(Base64.getMimeDecoder().decode(elements.item(i).getTextContent().trim())));
            }
        } catch (ESYAException e) {
            // Certificate parse errors pass on unchanged, while parser, I/O and Base64 errors are
            // wrapped under one message.
            throw e;
        } catch (Exception e) {
            throw new ESYAException("cannot read the XML certificate store", e);
        }
    }

    public List<ECertificate> getCertificates() {
        // The list itself is returned, not a copy, so any change the caller makes changes the
        // store.
        return mCertificates;
    }
}
