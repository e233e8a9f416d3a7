package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * General texts of the library, from the GenelBundle properties beside this class.
 */
public class GenelDil {
    public static final String BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR = "BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR";
    public static final String ANAHTAR_HATALI = "ANAHTAR_HATALI";
    public static final String PADDING_HATALI = "PADDING_HATALI";

    /**
     * Loaded once, with the default locale, when the class is first used. A missing bundle fails
     * class initialisation.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(GenelDil.class.getPackage().getName() + ".GenelBundle");

    /** The text of the key; the key itself where the bundle lacks it. */
    public static String mesaj(String aKey) {
        try {
            return bundle.getString(aKey);
        } catch (MissingResourceException e) {
            return aKey;
        }
    }

    /** The text of the key with {0}, {1}, ... replaced by the arguments. */
    public static String mesaj(String aKey, String[] aArgs) {
        // MessageFormat treats single quotes as escapes, so a text in the bundle must double an
        // apostrophe.
        return MessageFormat.format(mesaj(aKey), (Object[]) aArgs);
    }
}
