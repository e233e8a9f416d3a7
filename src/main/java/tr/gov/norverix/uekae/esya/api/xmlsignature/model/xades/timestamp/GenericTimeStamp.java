/*
 * Base for XAdES time-stamp properties. When it reads an element, it takes the canonicalisation
 * method and parses every EncapsulatedTimeStamp and XMLTimeStamp child. When it creates a new
 * property, it obtains a token from a TSA over a digest of the given input. The list of
 * encapsulated tokens and the DOM are kept in step by addEncapsulatedTimeStamp, which both paths
 * use. Included URIs are read from the element on each call.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A XAdES time-stamp property: its canonicalisation method (inclusive c14n 1.0 when none is given), the
 * references it includes and its encapsulated and XML time-stamps.
 */
public abstract class GenericTimeStamp extends XAdESBaseElement {
    /**
     * Stays INCLUSIVE when there is no CanonicalizationMethod child or when its Algorithm does not
     * resolve.
     */
    protected C14nMethod mCanonicalizationMethod = C14nMethod.INCLUSIVE;
    private final List<EncapsulatedTimeStamp> mEncapsulatedTimeStamps = new ArrayList<EncapsulatedTimeStamp>();
    private final List<XMLTimeStamp> mXMLTimeStamps = new ArrayList<XMLTimeStamp>();

    protected GenericTimeStamp(Context aContext) {
        super(aContext);
    }

    protected GenericTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element method = selectChildElement(Constants.NS_XMLDSIG, "CanonicalizationMethod");
        // An unresolvable algorithm URI falls back to the default without an error.
        if (method != null && C14nMethod.resolve(method.getAttribute("Algorithm")) != null) {
            mCanonicalizationMethod = C14nMethod.resolve(method.getAttribute("Algorithm"));
        }
        // Tokens are decoded in document order. The first child that fails to decode aborts the
        // constructor.
        for (Element timeStamp : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "EncapsulatedTimeStamp")) {
            mEncapsulatedTimeStamps.add(new EncapsulatedTimeStamp(timeStamp, aContext));
        }
        for (Element timeStamp : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "XMLTimeStamp")) {
            mXMLTimeStamps.add(new XMLTimeStamp(timeStamp, aContext));
        }
    }

    public C14nMethod getCanonicalizationMethod() {
        return mCanonicalizationMethod;
    }

    /** The URIs of the xades:Include children: the references the time-stamp covers. */
    public List<String> getIncludedURIs() {
        List<String> uris = new ArrayList<String>();
        // A missing URI attribute adds an empty string, because DOM getAttribute returns "" when
        // the attribute is absent.
        for (Element include : selectChildElements(mElement, Constants.NS_XADES_1_3_2, "Include")) {
            uris.add(include.getAttribute("URI"));
        }
        return uris;
    }

    /** Asks the TSA for a token over the input, digested with the method (else the configuration's), and adds it. */
    protected void addTimeStampFromTSA(byte[] aInput, XMLSignature aSignature, DigestMethod aDigestMethod, TSSettings aSettings)
            throws XMLSignatureException {
        try {
            // The method passed in takes precedence. When it is null, the timestamp
            // configuration's digest method is used.
            DigestMethod method = aDigestMethod != null ? aDigestMethod : mContext.getConfig().getTimestampConfig().getDigestMethod();
            byte[] digest = KriptoUtil.digest(aInput, method);
            // The cast requires a subclass that is an XAdESTimeStamp. A ClassCastException here,
            // like any failure from the TSA client, is wrapped by the catch below.
            addEncapsulatedTimeStamp(new EncapsulatedTimeStamp(mContext, aSignature, (XAdESTimeStamp) this,
                    new TSClient().timestamp(digest, aSettings).getObject()));
        } catch (XMLSignatureException e) {
            throw e;
        } catch (Exception e) {
            // Wrapped with this property's local name so the error identifies which time-stamp
            // failed.
            throw new XMLSignatureException(e, getLocalName());
        }
    }

    public void addEncapsulatedTimeStamp(EncapsulatedTimeStamp aTimeStamp) {
        // The token is recorded in the list and appended to the element, so counts and the DOM
        // stay aligned.
        mEncapsulatedTimeStamps.add(aTimeStamp);
        mElement.appendChild(aTimeStamp.getElement());
        addLineBreak();
    }

    public int getEncapsulatedTimeStampCount() {
        return mEncapsulatedTimeStamps.size();
    }

    public EncapsulatedTimeStamp getEncapsulatedTimeStamp(int aIndex) {
        return mEncapsulatedTimeStamps.get(aIndex);
    }
}
