package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locale of the library's texts; the bundles listen for its changes.
 */
public class I18nSettings {
    /** Told when the locale changes. */
    public interface LocaleSetListener {
        void localeSet(Locale aLocale);
    }

    private static Locale locale = Locale.getDefault();
    private static final List<LocaleSetListener> listeners = new ArrayList<LocaleSetListener>();

    public static Locale getLocale() {
        return locale;
    }

    /**
     * Listeners run in order of registration, on the caller's thread, under the class lock.
     */
    public static synchronized void setLocale(Locale aLocale) {
        locale = aLocale;
        // The locale is set first; a listener that throws keeps the later ones from being told.
        for (LocaleSetListener listener : listeners) {
            listener.localeSet(aLocale);
        }
    }

    public static synchronized void addLocaleSetListener(LocaleSetListener aListener) {
        listeners.add(aListener);
    }
}
