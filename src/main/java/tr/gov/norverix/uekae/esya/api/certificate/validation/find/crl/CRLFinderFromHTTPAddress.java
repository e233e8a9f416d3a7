/*
 * Downloads a single CRL from one URL given as a parameter, ignoring the certificate it is passed.
 * The URL is opened with the inherited timeout settings and the response stream is parsed straight
 * into an ECRL. Unlike the HTTP distribution point finder, failures are thrown as ESYAException
 * instead of being logged and turned into null.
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
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CRLFinderFromHTTPAddress extends CRLFinder {

	private static Logger logger;
    private static final String label;
    private static final String[] strings;

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) throws ESYAException {

        // Requires mParameters to be set; the address is read from a fixed parameter key.
        String aCRLAdresi = mParameters.getParameterAsString(strings[0]);

        List<ECRL> retval;
        try {
            logger.debug(strings[1] + aCRLAdresi);
            URL adres = new URL(aCRLAdresi);
            URLConnection baglanti = adres.openConnection();
            setTimeOut(baglanti);
            InputStream akim = baglanti.getInputStream();
            // A parse failure throws ESYAException here and leaves the method unchanged, since the
            // method declares it.
            ECRL lCRL = new ECRL(akim);
            // Capacity 1 because this finder always returns exactly one CRL on success.
            retval = new ArrayList<ECRL>(1);
            retval.add(lCRL);
        }
        catch (MalformedURLException x) {
            // The bad address is added to the message to show which value failed.
            throw new ESYAException(strings[3] + aCRLAdresi, x);
        }
        catch (IOException x) {
            throw new ESYAException(strings[2], x);
        }

        return retval;
    }

    // XOR decoding of the stored strings with a five-value key
    private static String decode(String s) {
        // Each char is XORed with a key picked by its position modulo 5 (112, 69, 8, 28, 105), and
        // the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	static {
		label = decode("");
		strings = new String[]{decode(""), decode(""), decode(""), decode("")};
		logger = LoggerFactory.getLogger(CRLFinderFromHTTPAddress.class);
	}

}
