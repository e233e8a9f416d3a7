package tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils;

/**
 * The canonicaliser's texts: those of the XML signature part.
 */
public class I18n {
    public static String translate(String aKey, Object... aArgs) {
        // Uses the same keys and texts as the XML signature part's I18n.
        return tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n.translate(aKey, aArgs);
    }
}
