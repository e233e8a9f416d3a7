/*
 * Turns a signature into archive form by adding revocation data and an archive timestamp as
 * unsigned attributes of the shared signer info. New signatures go through _addUnsignedAttributes;
 * existing ones go through _convert, which picks its steps from the old signature type. Every path
 * adds revocation values before it calls addArchiveTimeStamp, which places the signed data and
 * signer info in the parameter map for the timestamp attribute. The parameter map carries inputs
 * between these steps and is changed along the way.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

/**
 * Signature handler for the ESA type, building on the BES handling it extends.
 */
public class ESA extends BES
{
 protected static Logger logger;
 /**
  * Map keys and messages, filled once by the static block and looked up by index.
  */
 private static final String[] strings;

 static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		// The logger is created after the string table, both once per class load.
		logger = LoggerFactory.getLogger(ESA.class);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is chosen by position modulo five, so index 7 uses the same key as index 2;
			// XOR with the same key twice restores the input.
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}

 ESA(BaseSignedData aSignedData) {
		super(aSignedData);
		// Marks this instance as ESA after the base constructor has run.
		mSignatureType = ESignatureType.TYPE_ESA;
	}

	ESA(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESA;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> parameterMap) throws CMSSignatureException {
		super._addUnsignedAttributes(parameterMap);

		Calendar generatedTime = Calendar.getInstance();
		addRevocationValues(parameterMap, generatedTime);
		addArchiveTimeStamp(parameterMap);
	}
	
	/**
	 * Takes revocation references from the map under strings[10] if present, otherwise validates
	 * the signer certificate at the given time to find them, then adds the values to the signed
	 * data.
	 */
	private void addRevocationValues(Map<String, Object> parameterMap, Calendar calendar) throws CMSSignatureException {
		Object certAndCrlNoChecks = parameterMap.get(strings[10]);
		List certRevRefs;
		if (certAndCrlNoChecks != null) {
			try {
				// The cast checks only that the object is a List; element types are not checked
				// here.
				List tempCertRevRefs = (List) certAndCrlNoChecks;
				certRevRefs = tempCertRevRefs;
			} catch (ClassCastException e) {
				throw new CMSSignatureException(strings[12], e);
			}
		}
		else {
			// The signer certificate must be in the map under strings[13] when no references were
			// supplied.
			ECertificate signerCert = (ECertificate) parameterMap.get(strings[13]);
			CertRevocationInfoFinder crlFinder = new CertRevocationInfoFinder(true);
			certRevRefs = crlFinder.getCertRevRefs(crlFinder.validateCertificate(signerCert, parameterMap, calendar));
			parameterMap.put(strings[11], certAndCrlNoChecks);
		}
		
		_addCertRevocationValuesToSignedData(certRevRefs);
	} 
	
	/**
	 * Builds and attaches the archive timestamp attribute, and if the map's flag under strings[5]
	 * is true, checks it at once.
	 */
	private void addArchiveTimeStamp(Map<String, Object> parameterMap) throws CMSSignatureException {
		parameterMap.put(strings[4], mSignedData.getSignedData());
		parameterMap.put(strings[8], mSignerInfo);
		ArchiveTimeStampAttr attr = new ArchiveTimeStampAttr();
		attr.setParameters(parameterMap);
		attr.setValue();
		
		mSignerInfo.addUnsignedAttribute(attr.getAttribute());
		byte[] calculatedMessageDigest = attr.getCalculatedMessageDigest();
		// The map must hold a Boolean under strings[5]; a missing value fails when unboxed.
		if ((Boolean) parameterMap.get(strings[5])) {
			BaseArchiveTimeStampAttrChecker checker = getArchiveTimeStampChecker(attr.getAttributeOID());
			// Verification works on a copy, so removing strings[6] and adding the computed digest
			// leaves the caller's map unchanged.
			Map<String, Object> verifyParamMap = new HashMap<String, Object>(parameterMap);
			verifyParamMap.remove(strings[6]);
			verifyParamMap.put(strings[7], calculatedMessageDigest);
			checker.setParameters(verifyParamMap);
			CheckerResult checkerResult = new CheckerResult();
			// A failed check logs the checker's findings and stops signing with an exception; the
			// attribute has already been added to the signer info by then.
			boolean valid = checker.checkOneTimeStampAttr(attr.getAttribute(), this, checkerResult);
			if (!valid) {
				logger.error(checkerResult.toString());
				throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID));
			}
		}
	} 
	
	/**
	 * Picks the checker matching the archive timestamp version; an unrecognised OID throws
	 * IllegalArgumentException.
	 */
	private BaseArchiveTimeStampAttrChecker getArchiveTimeStampChecker(Asn1ObjectIdentifier oid) {
		BaseArchiveTimeStampAttrChecker checker;
		if (oid.equals(AttributeOIDs.id_aa_ets_archiveTimestamp)) {
			checker = new ArchiveTimeStampAttrChecker();
		}
		else if (oid.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2)) {
			checker = new ArchiveTimeStampV2AttrChecker();
		}
		else if (oid.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
			checker = new ArchiveTimeStampV3AttrChecker();
		}
		else {
			throw new IllegalArgumentException(strings[3]);
		}
		return checker;
	}
	
	/**
	 * Adds revocation values for the timestamp named by the OID, taking into account whether any
	 * ESA v2 signature exists, then adds the archive timestamp.
	 */
	private void addTimeStampRevocationAndArchive(Map<String, Object> paramMap, Asn1ObjectIdentifier timestampOID) throws CMSSignatureException {
		boolean esaV2Exists = mSignedData.checkIfAnyESAv2Exist();
		_addTSCertRevocationValues(paramMap, timestampOID, esaV2Exists);
		addArchiveTimeStamp(paramMap);
		
	}

	@Override
	protected void _convert(ESignatureType aOldType, Map<String, Object> aParams) throws CMSSignatureException
	{
		// Chooses the steps from the old type; a type not listed here returns without changing
		// anything.
		boolean esaV2Exists = mSignedData.checkIfAnyESAv2Exist();
		try {
			aParams.put(strings[0], mSignerInfo);
			if(aOldType==ESignatureType.TYPE_BES || aOldType==ESignatureType.TYPE_EPES)
			{
				// For BES or EPES, the flag under strings[2] is set to true before any conversion.
				aParams.put(strings[2], true);
				// When an ESA v2 signature already exists, the signature is first raised to
				// ESXLong and then timestamped; otherwise revocation values for the current time
				// are added directly.
				if (esaV2Exists) {
					ESXLong esxLong = new ESXLong(mSignedData, mSignerInfo);
					esxLong._convert(aOldType, aParams);
					addTimeStampRevocationAndArchive(aParams, AttributeOIDs.id_aa_signatureTimeStampToken);
				}
				else {
					addRevocationValues(aParams, Calendar.getInstance());
					addArchiveTimeStamp(aParams);
				}			
			}
			else if(aOldType==ESignatureType.TYPE_EST)
			{
				if (esaV2Exists) {
					ESXLong esxLong = new ESXLong(mSignedData, mSignerInfo);
					esxLong._convert(aOldType, aParams);
				}				
				else {
					Calendar generatedCal;
					try {
						// EST already has a time, so revocation data is gathered for the time
						// getTime returns rather than the current time.
						generatedCal = getTime();
					} catch (ESYAException e) {
						throw new CMSSignatureException(e);
					}
					addRevocationValues(aParams, generatedCal);
				}	
				addTimeStampRevocationAndArchive(aParams, AttributeOIDs.id_aa_signatureTimeStampToken);
			}
			else if(aOldType==ESignatureType.TYPE_ESXLong || aOldType == ESignatureType.TYPE_ESXLong_Type1 || aOldType == ESignatureType.TYPE_ESXLong_Type2
					|| aOldType == ESignatureType.TYPE_ESA){
				// The OID names the newest timestamp already present. For example, ESXLong_Type1
				// uses the ESC timestamp, and an existing ESA uses archive v2 unless the signer is
				// ESA v3.
				Asn1ObjectIdentifier timestampOID = null;
				if (aOldType == ESignatureType.TYPE_ESXLong) {
					timestampOID = AttributeOIDs.id_aa_signatureTimeStampToken;
				}
				else if (aOldType == ESignatureType.TYPE_ESXLong_Type1) {
					timestampOID = AttributeOIDs.id_aa_ets_escTimeStamp;
				}
				else if (aOldType == ESignatureType.TYPE_ESXLong_Type2) {
					timestampOID = AttributeOIDs.id_aa_ets_certCRLTimestamp;
				}
				else {
					//TYPE_ESA
					timestampOID = AttributeOIDs.id_aa_ets_archiveTimestampV2;
					if (_checkIfSignerIsESAV3()) {
						timestampOID = AttributeOIDs.id_aa_ets_archiveTimestampV3;
					}
				}
				
				addTimeStampRevocationAndArchive(aParams, timestampOID);
			}
			else if(aOldType==ESignatureType.TYPE_ESC || aOldType==ESignatureType.TYPE_ESX_Type1 || aOldType==ESignatureType.TYPE_ESX_Type2 ) {
				try {
					// ESC and ESX types hold only references, so the full certificate and
					// revocation values are fetched before timestamping.
					addCompleteValidationData(aParams);

				} catch (Exception e) {
					logger.error(strings[1], e);
					throw new CMSSignatureException(e);
				}
				
				// Each of the three types adds a timestamp for its own timestamp OID.
				if(aOldType==ESignatureType.TYPE_ESC)
					addTimeStampRevocationAndArchive(aParams, AttributeOIDs.id_aa_signatureTimeStampToken);
				if(aOldType==ESignatureType.TYPE_ESX_Type1)
					addTimeStampRevocationAndArchive(aParams, AttributeOIDs.id_aa_ets_escTimeStamp);
				if(aOldType==ESignatureType.TYPE_ESX_Type2)
					addTimeStampRevocationAndArchive(aParams, AttributeOIDs.id_aa_ets_certCRLTimestamp);
				
				
			}		
		} catch (ESYAException e) {
			throw e;
		}
	}

	/**
	 * Resolves the first certificate-reference and revocation-reference attributes into values
	 * through the resolver under strings[9], then adds certificates, CRLs and OCSP responses to
	 * the signed data.
	 */
	private void addCompleteValidationData(Map<String, Object> paramMap) throws ESYAException {
		try {
			
			List<EAttribute> certRefs = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs);
			// Both reference attributes must exist; get(0) on an empty list throws, and the catch
			// below wraps that in ESYAException.
			ECompleteCertificateReferences completeCertRefs = new ECompleteCertificateReferences(certRefs.get(0).getValue(0));
			ValidationInfoResolver infoResolver = (ValidationInfoResolver) paramMap.get(strings[9]);
			ValueFinderFromElsewhere valueFinder = new ValueFinderFromElsewhere(infoResolver);
			valueFinder.findCertValues(completeCertRefs).getObject();

			List<EAttribute> revocationRefs = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
			ECompleteRevocationReferences completeRevocationRefs = new ECompleteRevocationReferences(revocationRefs.get(0).getValue(0));
			valueFinder.findRevocationValues(completeRevocationRefs).getObject();
			
			List<EOCSPResponse> ocspValues = new ArrayList<EOCSPResponse>();			
			// Each basic OCSP response is wrapped as a full OCSP response with a successful status
			// so it can be stored with the other revocation values.
			for (EBasicOCSPResponse ocspResp : valueFinder.getOCSPs()) {
				OCSPResponse resp = new OCSPResponse(OCSPResponseStatus.successful(),
						new ResponseBytes(new int[]{ 1,2 }, ocspResp.getEncoded()));
				EOCSPResponse response = new EOCSPResponse(resp);
				ocspValues.add(response);
			}
			
			_addCertRevocationValuesToSignedData(valueFinder.getCertificates(), valueFinder.getCRLs(), ocspValues);
			
		} catch (Exception e) {
			throw new ESYAException(e);
		}
		
		
	}
}
