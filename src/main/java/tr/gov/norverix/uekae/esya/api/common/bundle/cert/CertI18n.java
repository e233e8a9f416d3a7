/*
 * Looks up certificate-check texts by key in the CertBundle resource bundle of this package,
 * loaded once for the default locale when the class initialises. The constants are the keys
 * callers pass to message. A key the bundle lacks comes back unchanged, so a missing translation
 * shows the raw key instead of failing.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the certificate part, from the CertBundle properties beside this class.
 */
public class CertI18n {
    public static final String SERTIFIKA_SURESI_DOLMUS = "SERTIFIKA_SURESI_DOLMUS";
    public static final String SERTIFIKA_TARIH_KONTROLU = "SERTIFIKA_TARIH_KONTROLU";
    public static final String SERTIFIKA_EKLENTI_KONTROLU = "SERTIFIKA_EKLENTI_KONTROLU";
    public static final String OCSPDEN_IPTAL_KONTROLU = "OCSPDEN_IPTAL_KONTROLU";
    public static final String SILDEN_IPTAL_KONTROLU = "SILDEN_IPTAL_KONTROLU";
    public static final String OCSP_CEVAP_DURUM_KONTROLU = "OCSP_CEVAP_DURUM_KONTROLU";
    public static final String COUNTRYCITIZENSHIP = "COUNTRYCITIZENSHIP";
    public static final String COUNTRYRESIDENCE = "COUNTRYRESIDENCE";
    public static final String DATEOFBIRTH = "DATEOFBIRTH";
    public static final String GENDER = "GENDER";
    public static final String PLACEOFBIRTH = "PLACEOFBIRTH";
    public static final String ROLE = "ROLE";

    private static final ResourceBundle bundle = ResourceBundle.getBundle(CertI18n.class.getPackage().getName() + ".CertBundle");

    /** The text of the key; the key itself where the bundle lacks it. */
    public static String message(String aKey) {
        try {
            // getString throws MissingResourceException for an absent key, and the catch turns
            // that into the fallback.
            return bundle.getString(aKey);
        } catch (MissingResourceException e) {
            return aKey;
        }
    }
}
