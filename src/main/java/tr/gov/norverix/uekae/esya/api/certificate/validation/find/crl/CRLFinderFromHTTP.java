/*
 * Overrides three methods of CRLFinderFromCDP for HTTP distribution points: listing the HTTP
 * addresses from the certificate's CRL distribution points extension, giving the CRL issuer named
 * for those points, and downloading and parsing a CRL from one URL. Address lookup returns an
 * empty list rather than null when the extension or its HTTP entries are missing. A failed
 * download is logged and yields null instead of an exception.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CRLFinderFromHTTP extends CRLFinderFromCDP {
	private static Logger logger;
	private static final String[] strings;
	
    @Override
    protected List<String> _getAddresses(ECertificate aCertificate) {

        ECRLDistributionPoints lCDPnoktaları = aCertificate.getExtensions().getCRLDistributionPoints();

        // A certificate with no distribution points extension gives an empty list.
        if (lCDPnoktaları == null)
            return new ArrayList();

        List<String> lHTTPAdresleri = lCDPnoktaları.getHttpAddresses();
        if (lHTTPAdresleri == null || lHTTPAdresleri.isEmpty()) {
            return new ArrayList();
        } else {
            return lHTTPAdresleri;
        }
    }

    @Override
    protected EName _getCRLIssuer(ECertificate aCertificate) {

        ECRLDistributionPoints lCDPnoktaları = aCertificate.getExtensions().getCRLDistributionPoints();
        // Only the first HTTP issuer name is returned, and null if none is listed.
        List<EName> lHTTPIsimleri = lCDPnoktaları.getHttpIssuers();
        if (lHTTPIsimleri == null || lHTTPIsimleri.isEmpty()) {
            return null;
        } else {
            return lHTTPIsimleri.get(0);
        }
    }

    @Override
    ECRL fetchCRL(String aCRLAdresi) {

        // Stays null if any step below fails, which tells the caller the download failed.
        ECRL retval = null;
        logger.debug(strings[3] + aCRLAdresi);
        try {
            URL adres = new URL(aCRLAdresi);
            URLConnection baglanti = adres.openConnection();
            // Applied before getInputStream, since that call makes the connection, and connection
            // settings must be set before it.
            setTimeOut(baglanti);
            InputStream akim = baglanti.getInputStream();
            retval = new ECRL(akim);
        }
        catch (MalformedURLException x) {
            // A bad URL is logged with the address itself; I/O and parse errors use their own
            // messages.
            logger.error(strings[0] + aCRLAdresi, x);
        }
        catch (IOException x) {
            logger.error(strings[1], x);
        }
        catch (ESYAException x) {
            logger.error(strings[2], x);
        }

        return retval;
    }

    // XOR decoding of the stored strings with a five-value key
    private static String decode(String s) {
        // Each char is XORed with a key picked by its position modulo 5 (73, 69, 127, 119, 99),
        // and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
	static {
		strings = new String[]{decode(""), decode(""), decode(""), decode("")};
		logger = LoggerFactory.getLogger(CRLFinderFromHTTP.class);
	}


}
