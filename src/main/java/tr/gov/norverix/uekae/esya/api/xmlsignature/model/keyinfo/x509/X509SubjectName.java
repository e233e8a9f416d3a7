/*
 * Wraps a ds:X509SubjectName with a fixed local name. It adds no accessor beyond those of
 * BaseElement, so the name is read from the element itself.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * A ds:X509SubjectName: a certificate's subject name as text.
 */
public class X509SubjectName extends X509DataElement {

    public X509SubjectName(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "X509SubjectName";
    }
}
