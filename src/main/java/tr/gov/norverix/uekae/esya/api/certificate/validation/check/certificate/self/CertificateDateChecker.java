/*
 * Checks that a certificate's validity period covers the time validation is performed for. That
 * time is the parent system's base validation time if set. Otherwise it is the current time from
 * the parent's time provider, or the system clock when there is no parent or provider. A pass
 * records VALID_DATE and returns SUCCESS. Every failure, including an exception during the test,
 * records a false detail and returns CERTIFICATE_EXPIRED.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * 
 * Sertifika zaman gecerlilligini kontrol eder.
 */
public class CertificateDateChecker extends CertificateSelfChecker {
	/**
	 * Log texts picked by index in _check. Entries 1 and 2 are debug messages. Entries 3, 0 and 4
	 * are joined around the usage, start and end dates in the failure log, and 5 prefixes an
	 * exception message.
	 */
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};
	static private Logger logger = LoggerFactory.getLogger(CertificateDateChecker.class);

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
		if (logger.isDebugEnabled()) {
			String msg = messages[1];
			logger.debug(msg);
		}

		ECertificate certificate = aCertStatusInfo.getCertificate();
		Calendar minDate = certificate.getNotBefore();
		Calendar maxDate = certificate.getNotAfter();

		// currentDate is computed even when a base validation time exists, but is then used only
		// as the fallback below.
		Calendar currentDate = mParentSystem != null && mParentSystem.getTimeProvider() != null ? mParentSystem.getTimeProvider().getCurrentTime() : Calendar.getInstance();
		Calendar usageDate = mParentSystem != null ? mParentSystem.getBaseValidationTime() : null;
		if (usageDate == null)
			usageDate = currentDate;
		try {
			// Both bounds are exclusive: with notBefore at 100 and notAfter at 200, usage 150
			// passes, while 100 and 200 both fail.
			if (usageDate.after(minDate) && usageDate.before(maxDate)) {
				if (logger.isDebugEnabled()) {
					String msg2 = messages[2];
					logger.debug(msg2);
				}
				aCertStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
				return PathValidationResult.SUCCESS;
			}
			logger.error(messages[3] + usageDate.getTime() + messages[0] + minDate.getTime() + messages[4] + maxDate.getTime() + "");
			// Being after the start bound here means the usage time is at or past notAfter, which
			// gets the SERTIFIKA_SURESI_DOLMUS text. Otherwise it is at or before notBefore and
			// gets the default INVALID_DATE text.
			if (usageDate.after(minDate)) {
				aCertStatusInfo.addDetail(new CheckResult(getCheckText(), CertI18n.message(CertI18n.SERTIFIKA_SURESI_DOLMUS), DateCheckStatus.INVALID_DATE, false));
			} else {
				aCertStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
			}
		} catch (Exception e) {
			// Any exception from the comparison or the failure log is logged with its stack trace
			// and recorded as CORRUPT_DATE_INFO.
			String msg = messages[5] + e.getMessage();
			logger.error(msg, e);

			aCertStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
		}
		// Every non-passing path reaches this return, so a certificate that fails the start bound
		// also returns CERTIFICATE_EXPIRED.
		return PathValidationResult.CERTIFICATE_EXPIRED;
	}

	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SERTIFIKA_TARIH_KONTROLU);
	}

}
