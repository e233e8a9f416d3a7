/*
 * Supplies candidate issuer certificates read from an XML certificate store and cached in static
 * fields shared by all instances. searchCertificates reloads the cache when it is empty or more
 * than a day old, then returns a copy filtered to certificates whose subject equals the requested
 * issuer name. The store is built from a URL parameter if one is set. Otherwise it uses an
 * InputStream parameter, and failing that the no-argument XMLStore. Both _findCertificate
 * overloads only extract the issuer and delegate to searchCertificates.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

public class CertificateFinderFromXml extends CertificateFinder {
	/**
	 * Declared before STRINGS because STRINGS is filled by calling unscramble during static
	 * initialization.
	 */
	private static final int[] KEY = { 88, 78, 35, 102, 16 };
	private static final String[] STRINGS = { unscramble(""), unscramble(""), unscramble(""), unscramble(""),
			unscramble("") };

	private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromXml.class);

	/**
	 * Static, so it is loaded with the parameters of whichever instance triggers the load, and
	 * every instance then reads that list.
	 */
	private static List<ECertificate> certificates = null;
	private static Calendar lastUpdate = Calendar.getInstance();

	// Strings are stored XOR-scrambled with a repeating five-value key
	private static String unscramble(String scrambled) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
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
		Calendar updated = (Calendar) lastUpdate.clone();
		updated.add(Calendar.DATE, 1);

		if (cur.after(updated)) {
			certificates = null;
		}

		if (certificates == null) {
			// A set URL parameter takes precedence; the InputStream parameter is consulted only
			// when it is null.
			String url = mParameters.getParameterAsString(STRINGS[1]);
			try {
				XMLStore xmlStore = null;

				if (url != null) {
					InputStream cekStream = ConnectionUtil.urldenStreamOku(url);
					if (cekStream != null) {
						xmlStore = new XMLStore(cekStream);
					} else {
						logger.debug(STRINGS[0] + url + STRINGS[2]);
						xmlStore = new XMLStore();
					}
				} else {
					Object oInputStream = mParameters.getParameter(STRINGS[3]);
					// Values of any other type are ignored and lead to the no-argument store.
					if (oInputStream != null && oInputStream instanceof InputStream) {
						xmlStore = new XMLStore((InputStream) oInputStream);

					} else {
						xmlStore = new XMLStore();
					}
				}

				certificates = xmlStore.getCertificates();
			} catch (ESYAException ex) {
				logger.error(STRINGS[4], ex);
				// Nothing is cached on failure, so the next call retries the load with the current
				// parameters.
				return new ArrayList<ECertificate>();
			}

			// Updated only after a successful load, which restarts the one-day expiry.
			lastUpdate = Calendar.getInstance();
		}

		// A copy is filtered so callers never change the cached list.
		List<ECertificate> result = new ArrayList<ECertificate>(certificates);
		for (ECertificate e : certificates) {
			byte[] encoded = issuer == null ? null : issuer.getEncoded();
			if (encoded != null && !Arrays.equals(e.getSubject().getEncoded(), encoded)) {
				result.remove(e);
			}
		}
		return result;
	}
}
