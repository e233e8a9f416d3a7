/*
 * Verifies a CMS signer's signature value over the DER encoding of its signed attributes, using
 * the public key of the signer certificate obtained through BaseChecker. _check resolves the
 * digest algorithm and the signature algorithm with its parameters from the SignerInfo. When the
 * signature algorithm is a bare RSA_NONE, it rebuilds it as a combined algorithm named after the
 * digest. It then hands everything to SignUtil.verify and records the outcome on the CheckerResult
 * as messages, plus a status on success or when no certificate is found.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

public class CryptoChecker extends BaseChecker {

	/**
	 * Three runtime strings, filled in by the static block below: one used while building an
	 * algorithm name and two used as exception message prefixes.
	 */
	private static final String[] STRINGS;

	// the strings are stored XOR-masked and unmasked when the class is loaded
	static {
		String[] masked = { "", "", "" };
		int[] key = { 4, 63, 63, 103, 97 };
		STRINGS = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The key index cycles every five characters, so character 7 is combined with
				// key[2].
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			// Interning lets equal text share one String instance with identical literals
			// elsewhere.
			STRINGS[i] = new String(chars).intern();
		}
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER), CryptoChecker.class);

		// Without a signer certificate there is no public key to verify with, so the check reports
		// NOTFOUND rather than a verification failure.
		if (getSignerCertificate() == null) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);

			return (false);
		}

		// The signature is checked over the encoded signed attributes, not over the content
		// itself; a null encoding ends the check with an error message and no status set.
		byte[] signedAttrEncoded = aSigner.getSignerInfo().getSignedAttributes().getEncoded();
		
		if (signedAttrEncoded == null) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR)));
			return false;
		}
		
		try {
			PublicKey publicKey = KeyUtil.decodePublicKey(getSignerCertificate().getSubjectPublicKeyInfo());

            DigestAlg digestAlg;
            SignatureAlg signatureAlg;
            AlgorithmParams algorithmParams;

            // The null checks below treat an algorithm identifier that could not be resolved as
            // null.
            digestAlg = DigestAlg.fromAlgorithmIdentifier(aSigner.getSignerInfo().getDigestAlgorithm());

            Pair<SignatureAlg, AlgorithmParams> signatureAlgAndParams = SignatureAlg
                    .fromAlgorithmIdentifier(aSigner.getSignerInfo().getSignatureAlgorithm());
            signatureAlg = signatureAlgAndParams.first();
            algorithmParams = signatureAlgAndParams.second();

            // An identifier of plain RSA names no digest, so a new name is built from the
            // asymmetric algorithm name and the SignerInfo digest name and looked up again to get
            // a combined algorithm.
            if(signatureAlg == SignatureAlg.RSA_NONE && digestAlg != null)
                 signatureAlg = SignatureAlg.fromName(
                         signatureAlg.getAsymmetricAlg().getName() + STRINGS[1] + digestAlg.getName().replace("",""));

            if (digestAlg == null)
				throw new CMSSignatureException(STRINGS[2] + aSigner.getSignerInfo().getDigestAlgorithm());

            // This tests the algorithm as first decoded, not the value after the RSA_NONE
            // substitution; both exceptions here land in the catch below and are reported as
            // verification errors.
            if(signatureAlgAndParams.first() == null)
                throw new CMSSignatureException(STRINGS[0] + aSigner.getSignerInfo().getSignatureAlgorithm());

			if (SignUtil.verify(signatureAlg, algorithmParams, signedAttrEncoded, aSigner.getSignerInfo().getSignature(), publicKey)) {
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
				aCheckerResult.addMessage(new ValidationMessage(
						CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_SUCCESSFUL)));

				return (true);
			}
			

			else {
				aCheckerResult.addMessage(new ValidationMessage(
						CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_UNSUCCESSFUL)));

				return (false);
			}
		}
		catch (Exception x) {
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_ERROR), x));

			return (false);
		}
	}

}
