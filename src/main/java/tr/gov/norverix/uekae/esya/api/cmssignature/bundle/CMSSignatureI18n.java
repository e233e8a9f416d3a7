/*
 * Loads a localized message bundle once, when the class is initialized, after unmasking its base
 * name from a character array. It formats messages from that bundle by enum key with
 * MessageFormat. It also registers a LocaleListener with I18nSettings so that locale changes are
 * reported.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

public class CMSSignatureI18n 
{

    static String bundleBaseName;

    static ResourceBundle bundle;

    static {
        char ac[] = "".toCharArray();
        // the bundle name is stored masked with a repeating five-value XOR key
        for (int j = 0; j < ac.length; j++) {
            int mask;
            switch (j % 5) {

                case 0:
                    mask = 122;
                    break;

                case 1:
                    mask = 44;
                    break;

                case 2:
                    mask = 41;
                    break;

                case 3:
                    mask = 122;
                    break;

                default:
                    mask = 82;
                    break;
            }
            ac[j] = (char)(ac[j] ^ mask);
        }
        bundleBaseName = (new String(ac)).intern();
        bundle = ResourceBundle.getBundle(bundleBaseName, I18nSettings.getLocale());
        I18nSettings.addLocaleSetListener(new LocaleListener());
    }

    public static String getMsg(Enum<E_KEYS> aKey, String... arglar)
    {
        // Looks up the pattern stored under the key's constant name and fills its placeholders
        // {0}, {1}, and so on with arglar in order. A missing key makes getString throw
        // MissingResourceException.
        return (new MessageFormat(bundle.getString(aKey.name()))).format(arglar);
    }

}
