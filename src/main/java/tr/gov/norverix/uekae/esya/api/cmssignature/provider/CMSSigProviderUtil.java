/*
 * Turns a signature Context into the flat parameter map used by the CMS signature layer. It also
 * maps between the generic SignatureType and TimestampType enums and the CMS-specific
 * ESignatureType values and timestamp attribute OIDs. The map keys and error prefixes come from
 * STRING_TABLE, which the static initializer fills once before any method can run, so every method
 * depends on it. toSignatureParameters reads the timestamp, certificate-validation and parameter
 * sections of the config, plus the context's data, resolver and validation time. The two
 * signature-type converters are inverses over the same ten levels.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public class CMSSigProviderUtil
{

    /**
     * Mutable and shared by all callers. When it is nonzero, toSignatureParameters stores a
     * signing-time validation time under index 18 as well as under index 15.
     */
    public static int validationMode = 0;
    /**
     * Holds the map keys and the two exception message prefixes at indices 0 and 19. It is written
     * only by the static initializer.
     */
    private static final String STRING_TABLE[];

    static{
        String encoded[] = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Has a fixed length of 20 and must stay at least as long as encoded, because each
        // encoded[j] is written to as[j].
        String as[] = new String[20];
        // each entry is stored masked with a repeating five-value XOR key
        for (int j = 0; j < encoded.length; j++)
        {
            char ac[] = encoded[j].toCharArray();
            for (int l = 0; l < ac.length; l++)
            {
                int mask;
                switch (l % 5)
                {
                case 0:
                    mask = 15;
                    break;

                case 1:
                    mask = 121;
                    break;

                case 2:
                    mask = 43;
                    break;

                case 3:
                    mask = 49;
                    break;

                default:
                    mask = 108;
                    break;
                }
                // The mask is chosen by position, so at l = 7 it uses 7 % 5 = 2, giving mask 43.
                // XOR with the same mask again restores the original char.
                ac[l] = (char)(ac[l] ^ mask);
            }
            as[j] = (new String(ac)).intern();
        }
        STRING_TABLE = as;
    }

	/**
	 * Builds a new map on each call. The config, its timestamp config and its certificate
	 * validation config are dereferenced without null checks, so all of them must be present. Data
	 * is wrapped in SignableISignable only when it is non-null; otherwise the map has no entry for
	 * that key.
	 */
	public static Map<String,Object> toSignatureParameters(Context p_context)
	{
		Map<String,Object> parameterMap = new HashMap<String, Object>();

		CertificateValidationConfig validationConfig;

        parameterMap.put(STRING_TABLE[10], p_context.getConfig().getCertificateValidationPolicies());

        Object data = p_context.getData();
		if (data != null)
            parameterMap.put(STRING_TABLE[13], new SignableISignable(p_context.getData()));
		
		Config config = p_context.getConfig();
		parameterMap.put(STRING_TABLE[1], config.getTimestampConfig().getSettings());

        validationConfig = config.getCertificateValidationConfig();

        parameterMap.put(STRING_TABLE[12], config.getParameters().isForceStrictReferenceUse());

		parameterMap.put(STRING_TABLE[3], validationConfig.isValidateCertificateBeforeSigning());
		parameterMap.put(STRING_TABLE[4], config.getParameters().isValidateTimestampWhileSigning());

        parameterMap.put(STRING_TABLE[8], validationConfig.getGracePeriodInSeconds());
        parameterMap.put(STRING_TABLE[2], validationConfig.getValidationProfile());
        parameterMap.put(STRING_TABLE[6], validationConfig.getSigningTimeToleranceInSeconds());
        // Is true when the grace period is zero or negative, or when validation data published
        // after creation is not allowed. For example, grace 0 gives true whatever the flag is,
        // while grace 3600 with the flag true gives false.
        parameterMap.put(STRING_TABLE[14],
                validationConfig.getGracePeriodInSeconds()<=0 ||
                        !validationConfig.isUseValidationDataPublishedAfterCreation());

        parameterMap.put(STRING_TABLE[17], validationConfig.getLastRevocationPeriodInSeconds());
        parameterMap.put(STRING_TABLE[7], validationConfig.isValidateWithResourcesWithinSignature());

        parameterMap.put(STRING_TABLE[11], p_context.getValidationInfoResolver());

        parameterMap.put(STRING_TABLE[5], config.getParameters().isTrustSigningTime());

        // With no validation time, neither time key is set. A validation time that is the signing
        // time goes under index 15, and also under index 18 only when validationMode is nonzero.
        // Any other validation time goes only under index 18.
        if (p_context.getValidationTime() != null){
            if (p_context.isValidationTimeSigningTime()) {
                parameterMap.put(STRING_TABLE[15], p_context.getValidationTime());
                if (validationMode != 0) {
                    BaseChecker.stateFlag = !BaseChecker.stateFlag;
                    parameterMap.put(STRING_TABLE[18], p_context.getValidationTime());
                }
            }
            else
                parameterMap.put(STRING_TABLE[18], p_context.getValidationTime());
        }

        // The PAdES entry is only ever added as true, so for non-PAdES contexts the key is absent
        // rather than false.
        if (p_context.isPAdES())
            parameterMap.put(STRING_TABLE[9], true);

        // Records the OCSP digest only when one is configured and it differs from SHA256. A null
        // or SHA256 setting leaves the key out.
        DigestAlg digestAlgForOCSP = config.getAlgorithmsConfig().getDigestAlgForOCSP();
        if (digestAlgForOCSP != null)
            if (digestAlgForOCSP != DigestAlg.SHA256)
                parameterMap.put(STRING_TABLE[16], digestAlgForOCSP);

		return parameterMap;
	}
	
	/**
	 * Maps each of the ten CMS levels to its generic counterpart. Any other constant throws
	 * SignatureRuntimeException with the value appended to STRING_TABLE[0]. A null argument throws
	 * NullPointerException at the switch.
	 */
	static SignatureType convertToSignatureType(ESignatureType p_esType)
	{
		switch (p_esType){
        case TYPE_BES:
			return SignatureType.ES_BES;
        case TYPE_EPES:
			return SignatureType.ES_EPES;
        case TYPE_EST:
			return SignatureType.ES_T;
        case TYPE_ESC:
			return SignatureType.ES_C;
        case TYPE_ESX_Type1:
			return SignatureType.ES_X_Type1;
        case TYPE_ESX_Type2:
			return SignatureType.ES_X_Type2;
        case TYPE_ESXLong:
			return SignatureType.ES_XL;
        case TYPE_ESXLong_Type1:
			return SignatureType.ES_XL_Type1;
        case TYPE_ESXLong_Type2:
			return SignatureType.ES_XL_Type2;
        case TYPE_ESA:
			return SignatureType.ES_A;
		default:
			throw new SignatureRuntimeException(STRING_TABLE[0] + p_esType);
		}
	}

	/**
	 * Is the inverse of convertToSignatureType. Unsupported generic types throw
	 * SignatureRuntimeException with STRING_TABLE[19] as the message prefix, and null fails at the
	 * switch.
	 */
	static ESignatureType convertToESignatureType(SignatureType p_type)
	{
		switch (p_type){
        case ES_BES:
			return ESignatureType.TYPE_BES;
        case ES_EPES:
			return ESignatureType.TYPE_EPES;
        case ES_T:
			return ESignatureType.TYPE_EST;
        case ES_C:
			return ESignatureType.TYPE_ESC;
        case ES_X_Type1:
			return ESignatureType.TYPE_ESX_Type1;
        case ES_X_Type2:
			return ESignatureType.TYPE_ESX_Type2;
        case ES_XL:
			return ESignatureType.TYPE_ESXLong;
        case ES_XL_Type1:
			return ESignatureType.TYPE_ESXLong_Type1;
        case ES_XL_Type2:
			return ESignatureType.TYPE_ESXLong_Type2;
        case ES_A:
			return ESignatureType.TYPE_ESA;
		default:
			throw new SignatureRuntimeException(STRING_TABLE[19] + p_type);
		}
	}
	
    /**
     * Compares the OID with seven known timestamp attribute OIDs in turn and returns the first
     * match. Null input and an unrecognized OID both yield null, so callers cannot tell them
     * apart.
     */
    public static TimestampType convertTimestampType(Asn1ObjectIdentifier timestampOID)
    {
        if (timestampOID == null)
            return null;
        if(timestampOID.equals(AttributeOIDs.id_aa_signatureTimeStampToken))
            return TimestampType.SIGNATURE_TIMESTAMP;
        if(timestampOID.equals(AttributeOIDs.id_aa_ets_escTimeStamp))
            return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
        if(timestampOID.equals(AttributeOIDs.id_aa_ets_certCRLTimestamp))
            return TimestampType.REFERENCES_TIMESTAMP;
        if(timestampOID.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))
            return TimestampType.ARCHIVE_TIMESTAMP;
        if(timestampOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))
            return TimestampType.ARCHIVE_TIMESTAMP_V2;
        if(timestampOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))
            return TimestampType.ARCHIVE_TIMESTAMP_V3;
        if(timestampOID.equals(AttributeOIDs.id_aa_ets_contentTimestamp))
            return TimestampType.CONTENT_TIMESTAMP;

        return null;
    }

    /**
     * Is the inverse of convertTimestampType for the same seven types. Any other constant falls
     * through to return null, and a null type throws NullPointerException at the switch.
     */
    static Asn1ObjectIdentifier getTimestampOid(TimestampType type)
    {
        switch(type){
            case SIGNATURE_TIMESTAMP:
                return AttributeOIDs.id_aa_signatureTimeStampToken;
            case SIG_AND_REFERENCES_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_escTimeStamp;
            case REFERENCES_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_certCRLTimestamp;
            case ARCHIVE_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_archiveTimestamp;
            case ARCHIVE_TIMESTAMP_V2:
                return AttributeOIDs.id_aa_ets_archiveTimestampV2;
            case ARCHIVE_TIMESTAMP_V3:
                return AttributeOIDs.id_aa_ets_archiveTimestampV3;
            case CONTENT_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_contentTimestamp;
        }
        return null;
    }
}
