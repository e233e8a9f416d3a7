package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * One check of an XML signature against its signer certificate; null where the signature has nothing to check.
 */
public interface Validator {
    /**
     * BaseTimeStampValidator returns null when no time-stamps exist and otherwise always returns a
     * result.
     */
    ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException;

    /**
     * BaseTimeStampValidator answers with the simple class name.
     */
    String getName();
}
