/*
 * Checks that the revocation data embedded in a signature matches its complete revocation
 * references. The check runs only when the validation config forces strict references and the
 * signature type is XAdES_X_L or XAdES_A. The numbers of CRL and OCSP values must equal the
 * numbers of references. Each reference's digest, computed with that reference's own algorithm,
 * must match the encoding of some embedded CRL or OCSP response. The first mismatch returns an
 * INVALID result. Otherwise, including when the check is skipped, the result is VALID. All message
 * text comes from messageKeys through I18n.translate.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class RevocationValuesValidator implements Validator {

    /**
     * Sixteen entries decoded in the static initializer; validate refers to them only by index.
     */
    private static final String[] messageKeys;

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public ValidationResult validate(XMLSignature xmlSignature, ECertificate signingCertificate) throws XMLSignatureException {
        // The flag is read from the signature's context config before the type test, so it is read
        // for every signature type.
        boolean forceStrictReferences = xmlSignature.getContext().getConfig().getValidationConfig().isForceStrictReferences();

        SignatureType signatureType = xmlSignature.getSignatureType();
        // For any other type, or when the flag is off, control goes straight to the VALID result
        // at the end.
        if (forceStrictReferences && (signatureType == SignatureType.XAdES_X_L || signatureType == SignatureType.XAdES_A)) {
            // For these types, both elements must be present; they are used without null checks.
            RevocationValues revocationValues = xmlSignature.getQualifyingProperties().getUnsignedSignatureProperties().getRevocationValues();

            CompleteRevocationRefs completeRevocationRefs = xmlSignature.getQualifyingProperties().getUnsignedSignatureProperties().getCompleteRevocationRefs();

            // Counts are compared before any digest work, CRLs before OCSP; for example, 2 CRL
            // values against 3 CRL references returns INVALID here.
            if (revocationValues.getCRLValueCount() != completeRevocationRefs.getCRLReferenceCount()) {
                return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messageKeys[12]),
                                            I18n.translate(messageKeys[11], messageKeys[8]), null, getClass());
            } else if (revocationValues.getOCSPValueCount() != completeRevocationRefs.getOCSPReferenceCount()) {
                return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messageKeys[15]),
                                            I18n.translate(messageKeys[3], messageKeys[4]), null, getClass());
            }

            List<ECRL> allCRLs = revocationValues.getAllCRLs();

            // For each reference, every embedded CRL is hashed and compared until one matches, so
            // the cost is references times CRLs.
            for (int i=0; i < completeRevocationRefs.getCRLReferenceCount(); i++) {
                CRLReference crlReference = completeRevocationRefs.getCRLReference(i);
                boolean crlFound = false;

                for (ECRL eCRL : allCRLs) {
                    try {
                        // The digest uses the algorithm named in the reference itself, so
                        // references may use different algorithms.
                        byte[] digest = DigestUtil.digest(crlReference.getDigestMethod().getAlgorithm(), eCRL.getEncoded());
                        if (Arrays.equals(crlReference.getDigestValue(), digest)) {
                            crlFound = true;
                        }
                    } catch (CryptoException e) {
                        // A digest failure aborts validation with an exception rather than
                        // producing an INVALID result.
                        throw new XMLSignatureException(messageKeys[7], e);
                    }
                    if (crlFound) {
                        break;
                    }
                }

                // An unmatched reference stops validation at once, and the reference's toString is
                // passed as the detail.
                if (! crlFound) {
                    return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messageKeys[9]),
                                                I18n.translate(messageKeys[1], messageKeys[0]), crlReference.toString(), getClass());
                }
            }

            List<EOCSPResponse> allOcspResponses = revocationValues.getAllOCSPResponses();

            // This pass mirrors the CRL pass, but the algorithm and the expected value come from
            // the reference's DigestAlgAndValue.
            for (int i=0; i < completeRevocationRefs.getOCSPReferenceCount(); i++) {
                OCSPReference ocspReference = completeRevocationRefs.getOCSPReference(i);
                boolean ocspFound = false;

                for(EOCSPResponse eOcspResp : allOcspResponses) {
                    try {
                        byte[] digest = DigestUtil.digest(ocspReference.getDigestAlgAndValue().getDigestMethod().getAlgorithm(), eOcspResp.getEncoded());
                        if (Arrays.equals(ocspReference.getDigestAlgAndValue().getDigestValue(), digest)) {
                            ocspFound = true;
                        }
                    } catch (CryptoException e) {
                        // As with CRLs, a digest failure is raised as an exception, not returned
                        // as INVALID.
                        throw new XMLSignatureException(messageKeys[6], e);
                    }

                    if (ocspFound) {
                        break;
                    }
                }

                // The first OCSP reference with no matching response returns INVALID, and its
                // toString is passed as the detail.
                if (! ocspFound) {
                    return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messageKeys[2]),
                            I18n.translate(messageKeys[14], messageKeys[10]), ocspReference.toString(), getClass());
                }
            }

        }
        // Reached when the check is skipped or when both passes find a match for every reference.
        return new ValidationResult(ValidationResultType.VALID, I18n.translate(messageKeys[5]),
                I18n.translate(messageKeys[13]), null, getClass());
    }

    static {
        // Decodes the stored message keys
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each encoded string is decoded separately; the char index restarts at 0 for each one.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each char is XORed with a key picked by index mod 5; for example index 3 gives key
            // 66.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        // The field is assigned only after all entries are decoded, so the final array is set once
        // and complete.
        messageKeys = decoded;
    }
}
