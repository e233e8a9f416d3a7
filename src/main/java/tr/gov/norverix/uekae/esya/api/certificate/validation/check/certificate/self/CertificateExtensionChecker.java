/*
 * Rejects a certificate whose extensions include a critical extension with an unknown identifier,
 * or the same identifier more than once. Identifiers are checked against a fixed static list of
 * twelve extension OIDs, built once when the class loads. _check walks the extensions in order and
 * stops at the first problem, recording an ExtensionCheckStatus detail and returning
 * CERTIFICATE_EXTENSIONS_FAILURE. With no problem, or no extensions at all, it records a passing
 * detail and returns SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * 
 * Sertifikanin gecersiz kilan bir eklentisi var mi?
 */
public class CertificateExtensionChecker extends CertificateSelfChecker {
	/**
	 * Log texts picked by index. Entry 4 is logged at entry, 1 when there are no extensions, 3
	 * before an unknown critical identifier, 2 for a duplicate, and 0 before a matched known
	 * identifier.
	 */
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};
	static private Logger logger = LoggerFactory.getLogger(CertificateExtensionChecker.class);

	/**
	 * Filled once in the static block and only read afterwards. Only critical extensions are
	 * looked up in it, so an unknown non-critical extension passes.
	 */
	static private ArrayList<Asn1ObjectIdentifier> knownExtensionOids;
	static {
		knownExtensionOids = new ArrayList<Asn1ObjectIdentifier>();
		knownExtensionOids.add(EExtensions.oid_ce_keyUsage);
		knownExtensionOids.add(EExtensions.oid_ce_certificatePolicies);
		knownExtensionOids.add(EExtensions.oid_ce_subjectAltName);
		knownExtensionOids.add(EExtensions.oid_ce_basicConstraints);
		knownExtensionOids.add(EExtensions.oid_ce_nameConstraints);
		knownExtensionOids.add(EExtensions.oid_ce_policyConstraints);
		knownExtensionOids.add(EExtensions.oid_ce_extKeyUsage);
		knownExtensionOids.add(EExtensions.oid_ce_inhibitAnyPolicy);
		knownExtensionOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
		knownExtensionOids.add(EExtensions.oid_ce_subjectKeyIdentifier);
		knownExtensionOids.add(EExtensions.oid_ce_policyMappings);
		knownExtensionOids.add(EExtensions.oid_pe_qcStatements);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
		logger.debug(messages[4]);
		EExtensions extensions;

		extensions = aCertStatusInfo.getCertificate().getExtensions();

		// A certificate without extensions passes with NO_EXTENSION rather than VALID_EXTENSIONS.
		if (extensions.getExtensionCount() == 0) {
			logger.debug(messages[1]);

			aCertStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
			return PathValidationResult.SUCCESS;
		}

		// For each extension the critical test runs before the duplicate test, so the reported
		// failure depends on order. With an unknown critical extension at index 0 and a repeated
		// key usage later, INVALID_EXTENSION is reported.
		for (int i = 0; i < extensions.getExtensionCount(); i++) {
			EExtension extension = extensions.getExtension(i);
			// Eger bir kritik eklenti var ise, biz bunu bilmiyoruz, teck-path hatasi olustur
			if (extension.isCritical() && !isKnownExtension(extension.getIdentifier())) {
				logger.error(messages[3] + extension.getIdentifier());
				aCertStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
				return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
			}

			// Every other extension is compared by identifier, so n extensions cost about n
			// squared comparisons. For keyUsage, basicConstraints, keyUsage, i=0 matches j=2 and
			// DUPLICATE_EXTENSION is returned.
			for (int j = 0; j < extensions.getExtensionCount(); j++) {
				if (i != j) {
					EExtension extension2 = extensions.getExtension(j);
					if (extension.getIdentifier().equals(extension2.getIdentifier())) {
						logger.error(messages[2]);
						aCertStatusInfo.addDetail(this, ExtensionCheckStatus.DUPLICATE_EXTENSION, false);
						return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
					}
				}
			}
		}

		aCertStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
		return PathValidationResult.SUCCESS;
	}

	/**
	 * Linear scan using equals on the identifier; it returns true at the first match and logs it
	 * at debug level.
	 */
	private boolean isKnownExtension(Asn1ObjectIdentifier extensionID) {
		for (Asn1ObjectIdentifier knownExtension : knownExtensionOids) {
			if (extensionID.equals(knownExtension)) {
				logger.debug(messages[0] + extensionID);
				return true;
			}
		}
		return false;
	}

	@Override
	public String getCheckText() {
		// Localized text naming this check in its recorded details.
		return CertI18n.message(CertI18n.SERTIFIKA_EKLENTI_KONTROLU);
	}
}
