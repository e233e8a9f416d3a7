/*
 * Keeps every element child of an xades:UnsignedSignatureProperties in one list, in document
 * order. The list is filled either while parsing an existing element or by the add methods, which
 * append to the list and the DOM together. parse maps each child to a typed property by its
 * namespace and local name; anything it does not recognise is wrapped as an OtherProperty, so no
 * child is dropped. The typed getters scan that single list by class on each call, so counts and
 * indexes always follow the current list.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp132;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttrAuthoritiesCertValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttributeCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.AttributeRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;

import java.util.ArrayList;
import java.util.List;

/**
 * The xades:UnsignedSignatureProperties, in document order: time-stamps, references, values and validation data.
 * An ArchiveTimeStamp of the XAdES 1.3.2 namespace is read as ArchiveTimeStamp132, one of 1.4.1 as ArchiveTimeStamp;
 * a property with no class of its own is kept as its element, so that archive time-stamps cover it.
 */
public class UnsignedSignatureProperties extends XAdESBaseElement {
    /**
     * The single source for every getter. Its order matches the order of the element's children,
     * both after parsing and after add.
     */
    private final List<UnsignedSignaturePropertyElement> mProperties = new ArrayList<UnsignedSignaturePropertyElement>();

    public UnsignedSignatureProperties(Context aContext) {
        super(aContext);
    }

    public UnsignedSignatureProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Node child = aElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text, comment and other non-element nodes, such as whitespace between properties,
            // are skipped.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                UnsignedSignaturePropertyElement property = parse((Element) child, aContext);
                // When parse returns null, the child is still kept as an OtherProperty so that it
                // keeps its place in the order.
                mProperties.add(property != null ? property : new OtherProperty((Element) child, aContext));
            }
        }
    }

    /**
     * Chooses a class by namespace first and local name second, and returns null for any
     * combination it does not know. For example, ArchiveTimeStamp in the 1.4.1 namespace gives
     * ArchiveTimeStamp, the same name in 1.3.2 gives ArchiveTimeStamp132, and any name in a third
     * namespace gives null.
     */
    private static UnsignedSignaturePropertyElement parse(Element aElement, Context aContext) throws XMLSignatureException {
        String name = aElement.getLocalName();
        if (Constants.NS_XADES_1_4_1.equals(aElement.getNamespaceURI())) {
            // Only two names are recognised in the 1.4.1 namespace; every other 1.4.1 name falls
            // through to null.
            return "ArchiveTimeStamp".equals(name) ? new ArchiveTimeStamp(aElement, aContext)
                    : "TimeStampValidationData".equals(name) ? new TimeStampValidationData(aElement, aContext) : null;
        }
        // Elements outside both XAdES namespaces are never given a typed class.
        if (!Constants.NS_XADES_1_3_2.equals(aElement.getNamespaceURI())) {
            return null;
        }
        switch (name) {
            case "SignatureTimeStamp": return new SignatureTimeStamp(aElement, aContext);
            case "CompleteCertificateRefs": return new CompleteCertificateRefs(aElement, aContext);
            case "CompleteRevocationRefs": return new CompleteRevocationRefs(aElement, aContext);
            case "AttributeCertificateRefs": return new AttributeCertificateRefs(aElement, aContext);
            case "AttributeRevocationRefs": return new AttributeRevocationRefs(aElement, aContext);
            case "SigAndRefsTimeStamp": return new SigAndRefsTimeStamp(aElement, aContext);
            case "RefsOnlyTimeStamp": return new RefsOnlyTimeStamp(aElement, aContext);
            case "CertificateValues": return new CertificateValues(aElement, aContext);
            case "RevocationValues": return new RevocationValues(aElement, aContext);
            case "AttrAuthoritiesCertValues": return new AttrAuthoritiesCertValues(aElement, aContext);
            case "ArchiveTimeStamp": return new ArchiveTimeStamp132(aElement, aContext);
            default: return null;
        }
    }

    /** Every property read, in document order. */
    public List<UnsignedSignaturePropertyElement> getProperties() {
        // Returns the internal list itself, not a copy. Changes made through it are not mirrored
        // in the DOM element.
        return mProperties;
    }

    /**
     * Filters by isInstance, so instances of subclasses of aClass are included too. Each call
     * rescans the whole list and builds a new result.
     */
    private <T> List<T> all(Class<T> aClass) {
        List<T> found = new ArrayList<T>();
        for (UnsignedSignaturePropertyElement property : mProperties) {
            if (aClass.isInstance(property)) {
                found.add(aClass.cast(property));
            }
        }
        return found;
    }

    /**
     * The earliest matching property in document order, or null when none matches.
     */
    private <T> T first(Class<T> aClass) {
        List<T> found = all(aClass);
        return found.isEmpty() ? null : found.get(0);
    }

    public int getSignatureTimeStampCount() {
        return all(SignatureTimeStamp.class).size();
    }

    /**
     * aIndex counts only SignatureTimeStamps. For example, with [SignatureTimeStamp,
     * CompleteCertificateRefs, SignatureTimeStamp], index 1 is the third property. An index out of
     * range throws IndexOutOfBoundsException from the list.
     */
    public SignatureTimeStamp getSignatureTimeStamp(int aIndex) {
        return all(SignatureTimeStamp.class).get(aIndex);
    }

    public int getSigAndRefsTimeStampCount() {
        return all(SigAndRefsTimeStamp.class).size();
    }

    public SigAndRefsTimeStamp getSigAndRefsTimeStamp(int aIndex) {
        // As with the other indexed getters, the index runs over this kind only and must be below
        // the matching count getter's value.
        return all(SigAndRefsTimeStamp.class).get(aIndex);
    }

    public int getRefsOnlyTimeStampCount() {
        return all(RefsOnlyTimeStamp.class).size();
    }

    public RefsOnlyTimeStamp getRefsOnlyTimeStamp(int aIndex) {
        return all(RefsOnlyTimeStamp.class).get(aIndex);
    }

    public int getArchiveTimeStampCount() {
        return all(ArchiveTimeStamp.class).size();
    }

    public ArchiveTimeStamp getArchiveTimeStamp(int aIndex) {
        return all(ArchiveTimeStamp.class).get(aIndex);
    }

    public CompleteCertificateRefs getCompleteCertificateRefs() {
        // When several are present, only the first in document order is returned.
        return first(CompleteCertificateRefs.class);
    }

    public CompleteRevocationRefs getCompleteRevocationRefs() {
        return first(CompleteRevocationRefs.class);
    }

    public CertificateValues getCertificateValues() {
        return first(CertificateValues.class);
    }

    public RevocationValues getRevocationValues() {
        return first(RevocationValues.class);
    }

    /** Adds the property after the others. */
    public void addProperty(UnsignedSignaturePropertyElement aProperty) {
        add(aProperty);
    }

    /**
     * The property must also be a BaseElement, or the cast throws ClassCastException. It is added
     * to the list before its element is appended, so the list and the DOM keep the same order.
     */
    private void add(UnsignedSignaturePropertyElement aProperty) {
        mProperties.add(aProperty);
        mElement.appendChild(((BaseElement) aProperty).getElement());
        addLineBreak();
    }

    /**
     * Typed entry point; the property goes after all existing ones, like addProperty.
     */
    public void addSigAndRefsTimeStamp(SigAndRefsTimeStamp aTimeStamp) {
        add(aTimeStamp);
    }

    public void addRefsOnlyTimeStamp(RefsOnlyTimeStamp aTimeStamp) {
        add(aTimeStamp);
    }

    public void addTimeStampValidationData(TimeStampValidationData aData) {
        add(aData);
    }

    @Override
    public String getLocalName() {
        return "UnsignedSignatureProperties";
    }

    /** A property with no class of its own (a CounterSignature, AttributeRevocationValues and so on). */
    private static class OtherProperty extends BaseElement implements UnsignedSignaturePropertyElement {
        OtherProperty(Element aElement, Context aContext) throws XMLSignatureException {
            super(aElement, aContext);
        }

        @Override
        public String getLocalName() {
            // The name and the namespace come from the wrapped element itself, not from a fixed
            // value, so each instance reports what it actually wraps.
            return mElement.getLocalName();
        }

        @Override
        public String getNamespace() {
            return mElement.getNamespaceURI();
        }
    }
}
