/*
 * Finds candidate issuer certificates from a list fetched through a finder class that is
 * instantiated reflectively, then cached in static fields shared by every instance. Both
 * _findCertificate overloads reduce to searchCertificates with the issuer name of the given
 * certificate, or null. That method first reloads the cache if a day has passed since lastUpdate.
 * It then returns a fresh list holding only cached certificates whose subject matches that issuer,
 * or the whole cache when the issuer is null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

public class CertificateFinderFromTSL extends CertificateFinder {
    /**
     * Must stay declared before STRINGS, because the STRINGS initializer calls unscramble, which
     * reads KEY during static initialization.
     */
    private static final int[] KEY = { 20, 28, 37, 97, 25 };
    private static final String[] STRINGS = { unscramble(""), unscramble("") };

    private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromTSL.class);

    /**
     * Replaced by a new reflectively created instance on every reload of the cache.
     */
    private static CertificateFinder finder = null;
    private static List<ECertificate> certificates = null;
    /**
     * Set at class load, so the first expiry is measured from then; the null certificates field
     * still forces a load on the first call.
     */
    private static Calendar lastUpdate = Calendar.getInstance();

    public CertificateFinderFromTSL() {
    }

    // Strings are stored XOR-scrambled with a repeating five-value key
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // i % 5 cycles through the key, so the sixth character reuses KEY[0]; applying the
            // same XOR twice restores the input.
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCertificate() {
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName issuer = null;
        if (aCertificate != null)
            issuer = aCertificate.getIssuer();
        return searchCertificates(issuer);
    }

    protected List<ECertificate> searchCertificates(EName issuer) {
        // The cached list is dropped once a day
        Calendar cur = Calendar.getInstance();
        // Cloned so that adding a day does not move lastUpdate itself.
        Calendar updated = (Calendar) lastUpdate.clone();
        updated.add(Calendar.DATE, 1);

        // Example: a load at 10:00 on one day is discarded by the first call made after 10:00 the
        // next day.
        if (cur.after(updated)) {
            certificates = null;
        }

        if (certificates == null) {
            try {
                finder = (CertificateFinder) Class.forName(STRINGS[0]).newInstance();
            } catch (Exception ex) {
                logger.error(STRINGS[1] + ex.getMessage(), ex);
                // certificates stays null and lastUpdate is unchanged, so the next call tries the
                // load again.
                return new ArrayList<>();
            }
            // A null argument asks the loaded finder for all its certificates, unfiltered.
            certificates = finder.findCertificate(null);
            lastUpdate = Calendar.getInstance();
        }

        // Copied so that the removals below never alter the shared cache.
        List<ECertificate> result = new ArrayList<>(certificates);
        for (ECertificate e : certificates) {
            byte[] encoded = issuer == null ? null : issuer.getEncoded();
            // Names are compared by their encoded bytes; a null issuer or a null encoding keeps
            // every certificate.
            if (encoded != null && !Arrays.equals(e.getSubject().getEncoded(), encoded)) {
                result.remove(e);
            }
        }
        return result;
    }
}
