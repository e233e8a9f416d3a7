package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the XML signature part (XMLSignatureBundle.properties beside this class). A key the bundle lacks,
 * blank or null gives back the key itself, with its arguments after it; nothing here throws.
 */
public class I18n {
    /**
     * Loaded once, when the class is first initialised. A missing bundle fails that
     * initialisation, not a later translate call.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(I18n.class.getPackage().getName() + ".XMLSignatureBundle");

    public static String translate(String aKey, Object... aArgs) {
        String key = aKey == null ? "" : aKey;
        try {
            // IllegalArgumentException covers a bundle text that is not a valid MessageFormat
            // pattern.
            return MessageFormat.format(bundle.getString(key), aArgs);
        } catch (MissingResourceException | IllegalArgumentException e) {
            StringBuilder text = new StringBuilder(key);
            for (Object arg : aArgs == null ? new Object[0] : aArgs) {
                // Arguments are joined with single spaces; for example, key "k" with 1 and 2 gives
                // "k 1 2". With an empty key, the first argument gets no leading space.
                text.append(text.length() == 0 ? "" : " ").append(arg);
            }
            return text.toString();
        }
    }
}
