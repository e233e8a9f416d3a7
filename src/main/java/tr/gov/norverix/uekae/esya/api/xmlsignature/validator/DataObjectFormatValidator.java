/*
 * Checks each XAdES DataObjectFormat in a signature's signed properties against the ds:Object it
 * describes. validate walks from the qualifying properties down to the signed data object
 * properties and returns null if any level is absent. For each format it finds the SignedInfo
 * Reference whose Id matches the format's object reference, then any Object whose Id matches that
 * Reference's URI, and compares MIME type and encoding. The first failed lookup or mismatch ends
 * validation as INVALID, and the message texts come from an encoded table restored by decode.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DataObjectFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Holds no per-call state, only the static logger and message table, so one instance can validate
 * any number of signatures.
 */
public class DataObjectFormatValidator implements Validator {
    private static Logger logger = LoggerFactory.getLogger(DataObjectFormatValidator.class);;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate certificate) throws XMLSignatureException {
        QualifyingProperties qualifyingProperties = aSignature.getQualifyingProperties();
        if (qualifyingProperties == null) return null;

        SignedProperties signedProperties = qualifyingProperties.getSignedProperties();
        if (signedProperties == null) return null;

        SignedDataObjectProperties signedDataObjectProperties = signedProperties.getSignedDataObjectProperties();
        if (signedDataObjectProperties == null) return null;

        // Formats are checked in document order and the method returns at the first failure, so
        // formats after an INVALID one are never examined.
        for (int i = 0; i < signedDataObjectProperties.getDataObjectFormatCount(); i++){ 
            DataObjectFormat dataObjectFormat = signedDataObjectProperties.getDataObjectFormat(i);
            // The object reference's first character is dropped before comparing it to Reference
            // Ids, so "#ref-1" is matched as "ref-1"; an empty object reference would make
            // substring(1) throw.
            String referenceId = dataObjectFormat.getObjectReference().substring(1);

            Reference reference = null;
            SignedInfo signedInfo = aSignature.getSignedInfo();
            // Linear search in which the first Reference with a non-null Id equal to referenceId
            // wins, so duplicate Ids resolve to the earliest Reference.
            for (int j = 0; j < signedInfo.getReferenceCount(); j++){ 
                Reference aReference = signedInfo.getReference(j);
                if ((aReference.getId() != null) && (aReference.getId().equals(referenceId))){
                    reference = aReference;
                    break;
                }
            }
            // A format whose reference matches no Reference makes the whole signature INVALID at
            // once.
            if (reference==null){
            	String log = I18n.translate(messages[5]);
            	logger.warn(log);
                return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messages[0]), log, null, this.getClass());
            }
            if ((reference.getURI().startsWith(""))){
                // The URI's first character is dropped and the rest is compared to each Object's
                // Id; a Reference that matches no Object passes with no format check.
                String objectID = reference.getURI().substring(1);
                // Objects are scanned without a break, so if several share the Id, each one is
                // checked.
                for (int j = 0; j < aSignature.getObjectCount(); j++){
                    XMLObject clObject = aSignature.getObject(j);
                    if (objectID.equals(clObject.getId())){
                    	logger.debug(messages[3]);
                        String MIMEtype = clObject.getMIMEType();
                        String MIMEtype2 = dataObjectFormat.getMIMEType();
                        // The check applies only when the Object declares a MIME type and ignores
                        // case; a format with no MIME type fails against a declared one, since
                        // equalsIgnoreCase(null) is false.
                        if ((MIMEtype != null) && (!MIMEtype.equalsIgnoreCase(MIMEtype2))){
                        	String log = I18n.translate(messages[1], MIMEtype2, MIMEtype);
                        	logger.warn(log);
                            return new ValidationResult(ValidationResultType.INVALID, log, I18n.translate(messages[2]), null, this.getClass());
                        }
                        String encoding = clObject.getEncoding();
                        String encoding2 = dataObjectFormat.getEncoding();
                        // Same rule as for MIME type: skipped when the Object has no encoding, and
                        // case-insensitive otherwise.
                        if ((encoding != null) && (!encoding.equalsIgnoreCase(encoding2))){
                        	String log = I18n.translate(messages[7], encoding2, encoding);
                        	logger.warn(log);
                            return new ValidationResult(ValidationResultType.INVALID, log, I18n.translate(messages[8]), null, this.getClass());
                        }
                    }
                }
            }
        }  
        // Reaching here means every format passed; VALID is reported only if at least one format
        // existed, otherwise null is returned as for absent properties.
        if (signedDataObjectProperties.getDataObjectFormatCount() > 0)
            return new ValidationResult(ValidationResultType.VALID, I18n.translate(messages[4]), I18n.translate(messages[6]), null, this.getClass());
        return null;
    }
    
     /**
     * {@inheritDoc}
     */
    @Override
    public String getName(){
        return this.getClass().getSimpleName();
    }
    
	/**
	 * Entries are picked by index in validate and restored once during class initialisation; most
	 * go through I18n.translate, while index 3 is logged as is.
	 */
	private static final String[] messages = {
		decode(""), // 0
		decode(""), // 1
		decode(""), // 2
		decode(""), // 3
		decode(""), // 4
		decode(""), // 5
		decode(""), // 6
		decode(""), // 7
		decode("") // 8
    };

	// Restores a stored message by XOR-ing its characters with a repeating five-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is chosen by position modulo 5, so character 7 uses the case-2 key and
			// character 10 starts the cycle again; applying the same XOR twice returns the input.
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
