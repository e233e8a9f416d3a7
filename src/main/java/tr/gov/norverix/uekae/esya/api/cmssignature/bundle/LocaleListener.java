package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the CAdES texts again in the new locale.
 */
class LocaleListener implements I18nSettings.LocaleSetListener {
    public void localeSet(Locale aLocale) {
        // The shared bundle is replaced, so texts looked up after this call come in the new
        // locale.
        CMSSignatureI18n.bundle = ResourceBundle.getBundle(CMSSignatureI18n.bundleBaseName, aLocale);
    }
}
