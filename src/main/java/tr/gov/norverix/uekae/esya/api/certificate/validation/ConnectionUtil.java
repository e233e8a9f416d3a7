package tr.gov.norverix.uekae.esya.api.certificate.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reading from addresses.
 */
public class ConnectionUtil {
    private static final Logger logger = LoggerFactory.getLogger(ConnectionUtil.class);

    /** The stream at the URL (http, https, file), or null when it cannot be opened. */
    public static InputStream urldenStreamOku(String aUrl) {
        // A malformed address raises MalformedURLException, an IOException, so it also gives null.
        try {
            return new URL(aUrl).openStream();
        } catch (IOException e) {
            logger.warn("cannot read " + aUrl, e);
            // The failure is only logged; callers must handle the null.
            return null;
        }
    }
}
