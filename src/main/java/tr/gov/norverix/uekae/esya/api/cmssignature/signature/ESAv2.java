/*
 * Upgrades a CMS signer to the archive form by adding certificate and revocation values for one of
 * its timestamps and then an archive timestamp v2 unsigned attribute. During signing,
 * _addUnsignedAttributes lets the inherited long form add its attributes first. When converting,
 * _convert uses the source type to choose which timestamp the values are collected for, and lets
 * the superclass, ESXLong1 or ESXLong2 bring lower forms up first. In every path
 * addArchiveTimestampV2 runs last, and it can re-check the new attribute before returning.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESAv2 extends ESXLong
{
	// Encoded string constants, decoded once when the class is loaded
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * XORs each char with a key that repeats every five positions, so running the routine twice
	 * restores the input; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on i % 5; for example, i = 7 gives 7 % 5 = 2, so key 109.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ESAv2(BaseSignedData aSignedData){
		super(aSignedData);
		// Set after super() so it replaces any type the superclass constructor assigned.
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	ESAv2(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
		super(aBaseSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException{
		super._addUnsignedAttributes(aParameters);
		// Values for the signature timestamp are added after the inherited attributes, and the
		// archive timestamp is added last, when the signer info already holds them.
		_addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken,true);
		addArchiveTimestampV2(aParameters);
	}

	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
		if (_checkIfSignerIsESAV3()) {
			throw new CMSSignatureException(STRINGS[0]);
		}

		// Stored before any branch runs, so every conversion path and attribute builder below sees
		// this signer info in the map.
		aParameters.put(STRINGS[1],mSignerInfo);

		if( aType == ESignatureType.TYPE_BES ||
			aType == ESignatureType.TYPE_EPES ||
			aType == ESignatureType.TYPE_EST ||
			aType == ESignatureType.TYPE_ESC){
			// Lower forms are first brought up through the superclass chain, and only then get the
			// timestamp values and the archive timestamp.
			super._convert(aType,aParameters);
			_addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken,true);
			addArchiveTimestampV2(aParameters);
		}
		else if( aType == ESignatureType.TYPE_ESXLong ||
			aType == ESignatureType.TYPE_ESXLong_Type1 ||
			aType == ESignatureType.TYPE_ESXLong_Type2 ||
			aType == ESignatureType.TYPE_ESA ||
			aType == ESignatureType.TYPE_ESAv2){
			Asn1ObjectIdentifier oid = null;
			// The source already carries long-form data, so only the timestamp that needs values
			// is chosen; for example, TYPE_ESXLong_Type2 selects id_aa_ets_certCRLTimestamp, and
			// both ESA and ESAv2 select the archive timestamp v2.
			switch (aType) {
				case TYPE_ESAv2:
					oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
					break;
				case TYPE_ESA:
					oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
					break;
				case TYPE_ESXLong_Type2:
					oid = AttributeOIDs.id_aa_ets_certCRLTimestamp;
					break;
				case TYPE_ESXLong_Type1:
					oid = AttributeOIDs.id_aa_ets_escTimeStamp;
					break;
				case TYPE_ESXLong:
					oid = AttributeOIDs.id_aa_signatureTimeStampToken;
					break;
			}
			_addTSCertRevocationValues(aParameters, oid,true);
			addArchiveTimestampV2(aParameters);
		}
		else if( aType == ESignatureType.TYPE_ESX_Type1){
			// ESXLong1 shares this signed data and signer info, so its conversion adds its
			// attributes to the same signer before the values and the archive timestamp.
			ESXLong1 esxLong = new ESXLong1(mSignedData,mSignerInfo);
			esxLong._convert(aType, aParameters);
			_addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_ets_escTimeStamp, true);
			addArchiveTimestampV2(aParameters);

		}
		else if (aType == ESignatureType.TYPE_ESX_Type2){
			ESXLong2 esxLong = new ESXLong2(mSignedData,mSignerInfo);
			esxLong._convert(aType, aParameters);
			_addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_ets_certCRLTimestamp, true);
			addArchiveTimestampV2(aParameters);
		}
	}

	/**
	 * Builds the archive timestamp v2 attribute from the parameter map, adds it to the signer
	 * info, and validates it when the flag under STRINGS[4] is true.
	 */
	private void addArchiveTimestampV2(Map<String, Object> aParameters) throws CMSSignatureException {

		ArchiveTimeStampV2Attr ATSv2attr = new ArchiveTimeStampV2Attr();
		ATSv2attr.setParameters(aParameters);

		// Added ahead of setValue so these entries are in the map when the value is computed.
		aParameters.put(STRINGS[6],mSignedData.getSignedData());
		aParameters.put(STRINGS[7],mSignerInfo);

		ATSv2attr.setValue();
		// Kept for the checkers, which receive it under STRINGS[2].
		byte[] messageImprint = ATSv2attr.getCalculatedMessageDigest();

		// The attribute is added before any check, so it stays on the signer info even if the
		// check below fails.
		mSignerInfo.addUnsignedAttribute(ATSv2attr.getAttribute());

		boolean checkResults = false;

		if ((Boolean) aParameters.get(STRINGS[4])) {
			ArrayList checkers = new ArrayList();
			checkers.add(new ArchiveTimeStampAttrChecker());
			checkers.add(new ArchiveTimeStampV2AttrChecker());
			CheckAllChecker checkAllChecker = new CheckAllChecker(checkers, true);

			// A copy, so removing STRINGS[5] and adding the imprint leave the caller's map
			// unchanged.
			Map<String, Object> checkParameters = new HashMap<String, Object>(aParameters);
			checkParameters.remove(STRINGS[5]);
			checkParameters.put(STRINGS[2], messageImprint);
			checkAllChecker.setParameters(checkParameters);
			CheckerResult result1 = new CheckerResult();
			checkResults = checkAllChecker.check(this, result1);


			try {
				// A failed check logs the checker result and stops the conversion with an
				// exception.
				if (!checkResults){
					logger.error(result1.toString());
					throw new CMSSignatureException(STRINGS[3]);
				}
			} catch (CMSSignatureException e) {
				throw e;
			}
		}
	}

}
