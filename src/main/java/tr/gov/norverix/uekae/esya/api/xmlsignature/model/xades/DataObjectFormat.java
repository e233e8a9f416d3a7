/*
 * Reads a xades:DataObjectFormat: the ObjectReference attribute, plus the MimeType and Encoding
 * child texts through childText.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * A xades:DataObjectFormat: the reference it describes ("#id"), its MIME type and encoding.
 */
public class DataObjectFormat extends XAdESBaseElement {

    public DataObjectFormat(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    public String getObjectReference() {
        // Null when the attribute is absent. Its value is a "#id" pointing at a ds:Reference.
        return getAttribute(mElement, "ObjectReference");
    }

    public String getMIMEType() {
        return childText("MimeType");
    }

    public String getEncoding() {
        return childText("Encoding");
    }

    @Override
    public String getLocalName() {
        return "DataObjectFormat";
    }
}
