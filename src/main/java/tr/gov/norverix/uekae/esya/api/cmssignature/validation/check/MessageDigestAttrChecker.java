/*
 * Checks that a signer's message-digest signed attribute matches a digest freshly computed with
 * the signer's digest algorithm. Checker parameters decide which data is digested. If an
 * ESignerInfo is supplied, its signature value is digested. Otherwise it is the SignedData's
 * encapsulated content, or, when that content is absent, the message digest of a supplied
 * ISignable. Decoding, lookup and digest failures each end the check with a message on the
 * CheckerResult and a false result, and only a match sets SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class MessageDigestAttrChecker extends BaseChecker {

	/**
	 * Six runtime strings, set up by the static block below: three parameter keys and three
	 * fallback messages for the detached-content path.
	 */
	private static final String[] STRINGS;

	// the strings are stored XOR-masked and unmasked when the class is loaded
	static {
		String[] masked = { "", "", "", "", "", "" };
		int[] key = { 53, 69, 52, 22, 79 };
		STRINGS = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The key index cycles every five characters, so character 6 is combined with
				// key[1].
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER), MessageDigestAttrChecker.class);

		// Both values come from the parameter map shared through BaseChecker; the SignerInfo entry
		// is kept as Object and tested with instanceof before it is used.
		ESignedData signedData = (ESignedData) getParameters().get(STRINGS[4]);
		Object signerInfo = getParameters().get(STRINGS[3]);

		// When several message-digest attributes are present, only the first is examined, and only
		// its first value.
		List<EAttribute> attributes = aSigner.getSignedAttribute(AttributeOIDs.id_messageDigest);
		
		if (attributes.isEmpty()) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);

			return (false);
		}

		EAttribute signedMessageDigest = attributes.get(0);
		
		Asn1OctetString octetString = new Asn1OctetString();
		try {
			// The attribute value is a DER OCTET STRING whose bytes are the digest the signer
			// signed.
			octetString.decode(new Asn1DerDecodeBuffer(signedMessageDigest.getValue(0)));
		}
		catch (Exception x) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR), x));
            
			return (false);
		}
		
		// The algorithm is looked up by OID alone, so any parameters in the identifier play no
		// part here.
		DigestAlg digestAlg = DigestAlg.fromOID(aSigner.getSignerInfo().getDigestAlgorithm().getAlgorithm().value);
		
		if (digestAlg == null) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN)));
			
			return (false);
		}
		
		try {
			byte[] digest;

			// A parameter that is missing or not an ESignerInfo selects the SignedData content.
			// Otherwise the digest is taken over that SignerInfo's signature bytes, which is what
			// a CMS countersignature signs.
			if (signerInfo == null || !(signerInfo instanceof ESignerInfo)) {
				// No embedded content means the signed data sits outside the SignedData and must
				// be supplied as an ISignable parameter.
				if (signedData.getEncapsulatedContentInfo().getContent() == null) {
					// detached signature
					Object signable = getParameters().get(STRINGS[5]);
					if (signable == null) {
						aCheckerResult.addMessage(new ValidationMessage(STRINGS[0]));
						return false;
					}
					try {
						digest = ((ISignable) signable).getMessageDigest(digestAlg);
					} catch (ClassCastException x) {
						aCheckerResult.addMessage(new ValidationMessage(STRINGS[1], x));
						return false;
					} catch (IOException x) {
						aCheckerResult.addMessage(new ValidationMessage(STRINGS[2], x));
						return false;
					}
				} else
                    digest = DigestUtil.digest(digestAlg, signedData.getEncapsulatedContentInfo().getContent());
			}
			else {
				digest = DigestUtil.digest(digestAlg, ((ESignerInfo)signerInfo).getSignature());
			}

			// The comparison is byte for byte: a digest of a different length or with any
			// differing byte fails, and that path adds a message without setting a status.
			boolean digestsAreEqual = Arrays.equals(octetString.value, digest);
			if(!digestsAreEqual){
				aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
				return (false);
			}
			else {
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL)));
                return (true);
			}
		}
		catch (CryptoException x) {
			// Errors while computing the digest are reported with the exception attached.
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR), x));
            
			return (false);
		}
	}

}
