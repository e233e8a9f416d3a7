/*
 * Parses an ASiCManifest XML into its signature reference and its data object references. The
 * constructor does all the reading, and the getters only hand back what it found. Each data object
 * reference keeps its URI, the digest algorithm that digestAlg maps from the DigestMethod URI, and
 * the Base64-decoded digest value.
 */
package tr.gov.norverix.uekae.esya.api.asic.model.asicmanifest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * An ASiCManifest of an ASiC-E container (ETSI EN 319 162-1): the signature it belongs to and the data objects it
 * names, each with its digest.
 */
public class ASiCManifest {
    public static final String NAMESPACE = "http://uri.etsi.org/02918/v1.2.1#";
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

    /** A reference to a file of the container. */
    public static class Reference {
        private final String mUri;
        private final DigestAlg mDigestAlg;
        private final byte[] mDigestValue;

        Reference(String aUri, DigestAlg aDigestAlg, byte[] aDigestValue) {
            mUri = aUri;
            mDigestAlg = aDigestAlg;
            mDigestValue = aDigestValue;
        }

        public String getUri() {
            return mUri;
        }

        /** The digest algorithm, null when the manifest names one not known here. */
        public DigestAlg getDigestAlg() {
            return mDigestAlg;
        }

        public byte[] getDigestValue() {
            return mDigestValue;
        }
    }

    private final Reference mSignatureReference;
    private final List<Reference> mDataObjectReferences = new ArrayList<Reference>();

    public ASiCManifest(byte[] aXml) throws ESYAException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Turns on the JAXP secure processing limits for parsing the container's XML.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(aXml));
            // Only the first SigReference counts; without one, the null element makes the lookup
            // throw, and the catch turns that into an ESYAException, as it does for any other
            // missing element below.
            Element signature = (Element) document.getElementsByTagNameNS(NAMESPACE, "SigReference").item(0);
            // The signature reference carries no digest, so its algorithm and value are null.
            mSignatureReference = new Reference(signature.getAttribute("URI"), null, null);
            NodeList references = document.getElementsByTagNameNS(NAMESPACE, "DataObjectReference");
            for (int i = 0; i < references.getLength(); i++) {
                Element reference = (Element) references.item(i);
                // DigestMethod and DigestValue are looked up inside this reference only, taking
                // the first of each.
                String algorithm = ((Element) reference.getElementsByTagNameNS(DSIG, "DigestMethod").item(0)).getAttribute("Algorithm");
                // The MIME decoder skips line breaks in the Base64 text.
                String value = reference.getElementsByTagNameNS(DSIG, "DigestValue").item(0).getTextContent().trim();
                mDataObjectReferences.add(new Reference(reference.getAttribute("URI"), digestAlg(algorithm), Base64.getMimeDecoder().decode(value)));
            }
        } catch (Exception e) {
            throw new ESYAException("cannot read the ASiC manifest", e);
        }
    }

    private static DigestAlg digestAlg(String aUri) {
        // Uses the part after '#', or the whole URI when it has none, since indexOf then gives -1;
        // a URI ending in #sha256 would match an algorithm named SHA-256, because hyphens are
        // dropped and case is ignored.
        String name = aUri.substring(aUri.indexOf('#') + 1);
        for (DigestAlg alg : DigestAlg.values()) {
            if (alg.getName().replace("-", "").equalsIgnoreCase(name)) {
                return alg;
            }
        }
        return null;
    }

    public Reference getSignatureReference() {
        return mSignatureReference;
    }

    public List<Reference> getDataObjectReferences() {
        return mDataObjectReferences;
    }
}
