package tr.gov.norverix.uekae.esya.api.xmlsignature;

import org.w3c.dom.Document;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * What XML signature work runs in: the configuration, the document new elements are made in, and per signature
 * the validation of its signer certificate, the validations of its time-stamps and the validation data collected.
 */
public class Context {
    private Config mConfig = new Config();
    private final Document mDocument;
    /**
     * All three maps are keyed by object identity: a signature read twice gets two separate
     * entries.
     */
    private final Map<XMLSignature, CertificateStatusInfo> mValidationResults = new IdentityHashMap<XMLSignature, CertificateStatusInfo>();
    private final Map<XMLSignature, List<SignedDataValidationResult>> mTimestampValidationResults = new IdentityHashMap<XMLSignature, List<SignedDataValidationResult>>();
    private final Map<XMLSignature, CertValidationData> mValidationData = new IdentityHashMap<XMLSignature, CertValidationData>();

    /** A context making its elements in a new document. */
    public Context() {
        this(newDocument());
    }

    /** A context making its elements in the document (the signature's own, to add to it). */
    public Context(Document aDocument) {
        mDocument = aDocument;
        // element names the hidden strings leave blank are kept as they are
        mDocument.setStrictErrorChecking(false);
    }

    private static Document newDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // Rethrown unchecked so the constructor needs no throws clause. Only the message is
            // kept, not the cause.
            throw new XMLSignatureRuntimeException(e.getMessage());
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    public Config getConfig() {
        // The live object, so changes made through it apply to this context.
        return mConfig;
    }

    public void setConfig(Config aConfig) {
        mConfig = aConfig;
    }

    /** The validation of the signature's signer certificate, null until it is set. */
    public CertificateStatusInfo getValidationResult(XMLSignature aSignature) {
        return mValidationResults.get(aSignature);
    }

    public void setValidationResult(XMLSignature aSignature, CertificateStatusInfo aStatusInfo) {
        mValidationResults.put(aSignature, aStatusInfo);
    }

    public List<SignedDataValidationResult> getTimestampValidationResults(XMLSignature aSignature) {
        List<SignedDataValidationResult> results = mTimestampValidationResults.get(aSignature);
        // With no results yet this is a fresh empty list. Adding to it records nothing; use
        // addTimestampValidationResult.
        return results == null ? new ArrayList<SignedDataValidationResult>() : results;
    }

    public void addTimestampValidationResult(XMLSignature aSignature, SignedDataValidationResult aResult) {
        // The list is created on a signature's first result.
        mTimestampValidationResults.computeIfAbsent(aSignature, s -> new ArrayList<SignedDataValidationResult>()).add(aResult);
    }

    public CertValidationData getValidationData(XMLSignature aSignature) {
        // Never null: empty data is created and stored on first request, so later callers share
        // and fill the same object.
        return mValidationData.computeIfAbsent(aSignature, s -> new CertValidationData());
    }
}
