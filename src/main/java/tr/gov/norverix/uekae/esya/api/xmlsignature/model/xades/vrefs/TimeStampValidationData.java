/*
 * Represents an unsigned signature property that groups CertificateValues and RevocationValues for
 * validating a time-stamp, plus an optional URI attribute. One constructor builds a new element by
 * appending the given children's elements. The other parses an existing element, reading the URI
 * attribute and building a child object for each child element it finds. setURI keeps the uri
 * field and the element attribute in step, and the getters return whatever was stored, which may
 * be null.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * Unsigned signature property holding optional certificate values and
 * revocation values used to validate a time-stamp, with an optional URI.
 */
public class TimeStampValidationData extends XAdESBaseElement
                                          implements UnsignedSignaturePropertyElement
{
	private CertificateValues certificateValues;
	private RevocationValues  revocationValues;
	private String            uri;
	private static final String[] lookupStrings;

	static {
		String[] strings = new String[10];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		lookupStrings = strings;
	}

    public TimeStampValidationData(final Context aContext,
            final CertificateValues aCertificateValues,
            final RevocationValues aRevocationValues)
    {
        super(aContext);
        // The prefix comes from the configured namespace-prefix map; a null result would make
        // intern() below throw NullPointerException.
        String nsPrefix =
            mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());

        // The attribute name is lookupStrings[2] followed by the prefix, and its value is this
        // element's own namespace, so it is tied to the configured prefix.
        mElement.setAttributeNS(
                lookupStrings[1],
                lookupStrings[2]
                        + nsPrefix.intern(), getNamespace());

        certificateValues = aCertificateValues;
        revocationValues = aRevocationValues;

        // A line break is added before the first child and after each appended child; null
        // arguments add nothing and leave their field null. uri stays null here until setURI is
        // called.
        addLineBreak();
        if (aCertificateValues != null) {
            mElement.appendChild(aCertificateValues.getElement());
            addLineBreak();
        }
        if (aRevocationValues != null) {
            mElement.appendChild(aRevocationValues.getElement());
            addLineBreak();
        }
    }

    public TimeStampValidationData(final Element aElement, final Context aContext)
    		throws XMLSignatureException
    {
        super(aElement, aContext);

        // On the parsing path, uri takes the value of the attribute named by lookupStrings[5].
        uri = getAttribute(aElement, lookupStrings[5]);

        // A missing child gives null, and the matching field then stays null, with no error.
        Element certificateValuesElement = selectChildElement(
        		lookupStrings[7], lookupStrings[6]);

        Element revocationValuesElement = selectChildElement(
        		lookupStrings[8], lookupStrings[4]);

        // A failure while parsing a child is rethrown unchanged to the caller.
        try {
            if (certificateValuesElement != null) {
                certificateValues = new CertificateValues(
                		certificateValuesElement, aContext);
            }
        }
        catch (XMLSignatureException e) {
            throw e;
        }

        try {
            if (revocationValuesElement != null) {
                revocationValues = new RevocationValues(
                		revocationValuesElement, aContext);
            }
        }
        catch (XMLSignatureException e) {
            throw e;
        }

    }

    public CertificateValues getCertificateValues()
    {
        return certificateValues;
    }

    public RevocationValues getRevocationValues()
    {
        return revocationValues;
    }

    /**
     * The attribute is set with no namespace under the name lookupStrings[3]; calling again
     * overwrites both the field and the attribute.
     */
    public void setURI(String aURI)
    {
        this.uri = aURI;
        mElement.setAttributeNS(null, lookupStrings[3], aURI);
    }

    public String getURI()
    {
        return uri;
    }

    @Override
    public String getLocalName()
    {
        return lookupStrings[9];
    }

    @Override
    public String getNamespace()
    {
        return lookupStrings[0];
    }

    // Strings are stored XOR-masked with a five-character repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
