/*
 * Works out which XAdES form an XMLSignature has from the properties it carries, and builds the
 * matching SignatureFormat object for a given SignatureType. resolve reads QualifyingProperties
 * and checks the unsigned signature properties before the signed ones. construct maps each type to
 * its format class and passes on the same Context and signature. Error texts come from a masked
 * string table that is decoded once at class load.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.A;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.BES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.C;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.EPES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.T;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.X;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XMLDSig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;

public class SignatureFormatSupport {
	/**
	 * Checks run from the most to the least extensive form, and the first match returns. A
	 * signature with both an archive time stamp and a signature time stamp therefore resolves to
	 * XAdES_A, and one without QualifyingProperties stays XMLDSig.
	 */
	public static SignatureType resolve(XMLSignature aSignature){
		SignatureType result = SignatureType.XMLDSig;
		QualifyingProperties qualifyingProperties = aSignature.getQualifyingProperties();
		if(qualifyingProperties != null){
			UnsignedProperties unsignedProperties = qualifyingProperties.getUnsignedProperties();
			if(unsignedProperties != null){
				UnsignedSignatureProperties usp = unsignedProperties.getUnsignedSignatureProperties();
				if(usp != null){
					if (usp.getArchiveTimeStampCount() > 0)
						return SignatureType.XAdES_A;
					
					if (usp.getCertificateValues() != null || usp.getRevocationValues() != null)
						return SignatureType.XAdES_X_L;
					
					if (usp.getSigAndRefsTimeStampCount() > 0 || usp.getRefsOnlyTimeStampCount() > 0)
						return SignatureType.XAdES_X;
					
					if (usp.getCompleteCertificateRefs() != null)
						return SignatureType.XAdES_C;
					
					if (usp.getSignatureTimeStampCount() > 0)
						return SignatureType.XAdES_T;
				}
			}
			// Reached when there are no unsigned signature properties, or when none of the checks
			// above matched, such as an unsigned block holding only other properties. A signature
			// policy identifier then gives EPES; otherwise the result is BES.
			SignedProperties signedProperties = qualifyingProperties.getSignedProperties();
			if(signedProperties != null){
				SignedSignatureProperties ssp = signedProperties.getSignedSignatureProperties();
				if(ssp != null && ssp.getSignaturePolicyIdentifier() != null)
					return SignatureType.XAdES_EPES;
			}
			return SignatureType.XAdES_BES;
		}
		return result;
	}
	public static SignatureFormat construct(SignatureType aType, Context aContext, XMLSignature aSignature){
		switch(aType){
			case XMLDSig : return new XMLDSig(aContext, aSignature);
			case XAdES_BES : return new BES(aContext, aSignature);
			case XAdES_T : return new T(aContext, aSignature);
			case XAdES_C : return new C(aContext, aSignature);
			case XAdES_X : return new X(aContext, aSignature);
			case XAdES_X_L : return new XL(aContext, aSignature);
			case XAdES_A : return new A(aContext, aSignature);
			case XAdES_EPES : return new EPES(aContext, aSignature);
			// Reached only by a SignatureType constant not listed above; the message joins two
			// decoded texts around the constant's name.
			default : throw new XMLSignatureRuntimeException(errorMessages[1] + aType.name() + errorMessages[0]);
		}
	}
	private static final String[] errorMessages = decode(new String[] {
		"",
		"",
	});

	// Literals are stored masked with a repeating five-character XOR key
	private static String[] decode(String[] masked){
		// Each string is decoded on its own into the same slot, so the output is as long as the
		// input; position j uses key entry j % 5, so position 7 uses 102.
		String[] result = new String[masked.length];
		for(int i = 0; i < masked.length; i++){
			char[] chars = masked[i].toCharArray();
			for(int j = 0; j < chars.length; j++){
				int mask;
				switch(j % 5){
					case 0: mask = 113; break;
					case 1: mask = 117; break;
					case 2: mask = 102; break;
					case 3: mask = 17; break;
					default: mask = 78; break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning makes each decoded text the JVM's canonical String instance.
			result[i] = new String(chars).intern();
		}
		return result;
	}
}
