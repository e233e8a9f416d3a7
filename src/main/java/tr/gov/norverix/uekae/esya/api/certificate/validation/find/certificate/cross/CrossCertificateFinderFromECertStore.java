/*
 * Collects cross certificates from the root-certificate records of a certificate store opened from
 * the finder's parameters and the parent system's default store path. Each record's value is
 * decoded into an ECertificate. A record that fails to decode is logged and skipped. A failure
 * while opening or listing is logged, and whatever was gathered so far is returned. The store
 * connection is closed in finally, and subclasses can change the security levels passed to the
 * listing by overriding _guvenlikSeviyeleriniAl.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CrossCertificateFinderFromECertStore extends CrossCertificateFinder {

	/**
	 * Must precede STRINGS, whose initializer calls unscramble and therefore reads KEY.
	 */
	private static final int[]	KEY		= { 107, 119, 81, 3, 7 };
	private static final String[]	STRINGS	= { unscramble(""), unscramble("") };

	private static final Logger	logger	= LoggerFactory.getLogger(CrossCertificateFinderFromECertStore.class);

	// Strings are stored XOR-scrambled with a repeating five-value key
	private static String unscramble(String scrambled) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<ECertificate> _findCrossCertificate() {
		List<ECertificate> retList = new ArrayList<ECertificate>();

		CertStore store = null;
		try {
			// Assigned inside the try so that the finally block can close it once it has been
			// created.
			store = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
			CertificateSearchTemplate tpl = new CertificateSearchTemplate();
			CertStoreRootCertificateOps skop = new CertStoreRootCertificateOps(store);
			// An empty search template is used, so only the security-level hook narrows what is
			// listed.
			List<DepoKokSertifika> skList = skop.listStoreRootCertificates(tpl, null, _guvenlikSeviyeleriniAl());
			for (DepoKokSertifika enlem : skList) {
				// The per-record try keeps one undecodable record from discarding the certificates
				// already collected.
				try {
					ECertificate ecert = new ECertificate(enlem.getValue());
					retList.add(ecert);
				} catch (Exception ex) {
					logger.error(STRINGS[1], ex);
				}
			}
		} catch (Exception ex) {
			logger.error(STRINGS[0] + ex.getMessage(), ex);
		} finally {
			try {
				// store is still null when createCertStore itself threw, so there is nothing to
				// close.
				if (store != null)
					store.closeConnection();
			} catch (CertStoreException ex) {
				logger.error(STRINGS[0] + ex.getMessage(), ex);
			}
		}

		return retList;
	}

	/**
	 * Returns null here, and the value is handed unchanged to listStoreRootCertificates;
	 * subclasses override it to supply specific levels.
	 */
	protected GuvenlikSeviyesi[] _guvenlikSeviyeleriniAl(){
	    return null;
    }

}
