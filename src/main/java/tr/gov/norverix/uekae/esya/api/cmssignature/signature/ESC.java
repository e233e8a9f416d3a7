/*
 * Turns a signer into the complete-references form by adding a certificate-reference attribute and
 * a revocation-reference attribute on top of EST. During signing, _addUnsignedAttributes adds both
 * after the inherited attributes. _convert lets the superclass upgrade BES and EPES sources to EST
 * first. For an EST source, it validates the signer certificate at the signature's time and puts
 * the revocation references in the map before adding the attributes. It rejects ESC sources and
 * every other type.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESC extends EST
{
	// Encoded string constants, decoded once when the class is loaded
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Uses the same cycling XOR as the other signature classes with different keys; for example, i
	 * = 6 gives 6 % 5 = 1, so key 1.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ESC(BaseSignedData baseSignedData){
		super(baseSignedData);
		// Set after super() so it replaces the type EST assigned.
		mSignatureType = ESignatureType.TYPE_ESC;
	}

	ESC(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
		super(aBaseSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESC;
	}
	
	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		super._addUnsignedAttributes(aParameters);
		addCompleteReferences(aParameters);
	}

	private void addCompleteReferences(Map<String, Object> aParameters) throws CMSSignatureException {
		// Both attributes read the same parameter map, and both values are computed before either
		// is added to the signer info.
		CompleteCertRefAttr certRefAttr = new CompleteCertRefAttr();
		CompleteRevRefAttr revRefAttr = new CompleteRevRefAttr();

		certRefAttr.setParameters(aParameters);
		revRefAttr.setParameters(aParameters);

		certRefAttr.setValue();
		revRefAttr.setValue();

		mSignerInfo.addUnsignedAttribute(certRefAttr.getAttribute());
		mSignerInfo.addUnsignedAttribute(revRefAttr.getAttribute());
	}
	
	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
		if (aType.equals(ESignatureType.TYPE_BES) ||
            aType.equals(ESignatureType.TYPE_EPES)){

			// The superclass adds the EST layer first, so the references are added to a
			// timestamped signer.
			super._convert(aType, aParameters);
			addCompleteReferences(aParameters);
		}
        else if (aType == ESignatureType.TYPE_EST) {

			//if we come from EST, only thing we should do is to calculate complete references
			ECertificate signerCert = (ECertificate) aParameters.get(STRINGS[3]);
			Calendar signingTime;
			// getTime supplies the signing time used for validation, and its ESYAException is
			// wrapped so the method throws only CMSSignatureException.
			try {
				signingTime = getTime();
			} catch (ESYAException e) {
				throw new CMSSignatureException(e);
			}

			CertRevocationInfoFinder certRevocationInfoFinder = new CertRevocationInfoFinder(true);

			// The validation result is reduced to revocation references and stored under
			// STRINGS[0] before addCompleteReferences passes this map to both attributes.
			List signerCertRevRefs = certRevocationInfoFinder.getCertRevRefs(certRevocationInfoFinder.validateCertificate(signerCert,aParameters,signingTime));

			aParameters.put(STRINGS[0], signerCertRevRefs);

			addCompleteReferences(aParameters);
		} 
        else if (aType == ESignatureType.TYPE_ESC){
			//It is already ESC
			throw new CMSSignatureException(STRINGS[2]);
		}
		else
		{
			// The message wraps the rejected type's name between two constants.
			throw new CMSSignatureException(STRINGS[4] + aType.name() + STRINGS[1]);
		}
	}
}
