/*
 * Validates each time-stamp of one kind on a signature, and returns null when there is none.
 * validate takes the time-stamps from the getTimeStamps hook and recomputes the content each one
 * covers. It checks every token's imprint against a digest of that content and verifies the token
 * at the time of the first token of the time-stamp that selectTimeStamp returns. It then lets
 * checkTimeStamp run the subclass's time-order checks. The protected checks compare a token's time
 * with the signer certificate, the signing time and earlier time-stamps, and each records INVALID
 * through fail when it fails. The field mCurrent carries the time-stamp under check from validate
 * to checkTimestampVsSigningTime.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the time-stamp validators: for each time-stamp of the kind and each of its tokens, the imprint must be
 * the digest of what the time-stamp covers, the token is validated (EncapsulatedTimeStampValidator, at the time of
 * the next time-stamp that covers it) and the subclass checks the order of the times. The subclasses name their
 * hooks in one of two ways (getTimeStamps, selectTimeStamp, checkTimeStamp, getTypeName or collectTimeStamps,
 * findNextTimeStamp, validateTimeStamp, getValidatorName): each of the first calls the second.
 */
public abstract class BaseTimeStampValidator implements Validator {
    /**
     * Set at the start of each pass over a time-stamp; checkTimestampVsSigningTime reads it to
     * tell a content time-stamp from the others.
     */
    private XAdESTimeStamp mCurrent;

    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature aSignature) {
        return collectTimeStamps(aSignature);
    }

    List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature aSignature) {
        // With no override in either naming scheme the list is null, and validate then returns
        // null instead of a result.
        return null;
    }

    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        return findNextTimeStamp(aTimeStamp, aSignature);
    }

    XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        // Null means there is no later time-stamp, so tokens are verified with a null validation
        // time.
        return null;
    }

    boolean checkTimeStamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aOrder,
                           XAdESTimeStamp aTimeStamp, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        return validateTimeStamp(aResult, aTime, aToken, aOrder, aTimeStamp, aSignature, aCertificate);
    }

    boolean validateTimeStamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aOrder,
                              XAdESTimeStamp aTimeStamp, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        // The default accepts every token, so a subclass without time checks passes on the imprint
        // and token checks alone.
        return true;
    }

    String getTypeName() {
        return getValidatorName();
    }

    String getValidatorName() {
        return getClass().getSimpleName();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        List<? extends XAdESTimeStamp> timeStamps = getTimeStamps(aSignature);
        // No time-stamp of this kind gives null, not a VALID result.
        if (timeStamps == null || timeStamps.isEmpty()) {
            return null;
        }
        ValidationResult result = new ValidationResult(getClass());
        for (XAdESTimeStamp timeStamp : timeStamps) {
            mCurrent = timeStamp;
            // The content is computed once per time-stamp and shared by all of its tokens.
            byte[] content = timeStamp.getContentForTimeStamp(aSignature);
            XAdESTimeStamp next = selectTimeStamp(timeStamp, aSignature);
            for (int i = 0; i < timeStamp.getEncapsulatedTimeStampCount(); i++) {
                EncapsulatedTimeStamp token = timeStamp.getEncapsulatedTimeStamp(i);
                Calendar time;
                try {
                    // The digest algorithm is read from the OID in the token's TSTInfo message
                    // imprint; a token without encapsulated content passes null to fromOID.
                    DigestAlg alg = DigestAlg.fromOID(token.getSignedData().getEncapsulatedContentInfo().getContent() == null ? null
                            : new tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo(token.getSignedData().getEncapsulatedContentInfo()
                            .getContent()).getObject().messageImprint.hashAlgorithm.algorithm.value);
                    // An unknown algorithm, or an imprint that differs from the recomputed digest,
                    // stops the whole validation with INVALID; the remaining tokens and
                    // time-stamps are not checked.
                    if (alg == null || !Arrays.equals(token.getHashedMessage(), DigestUtil.digest(alg, content))) {
                        result.setStatus(ValidationResultType.INVALID, getTypeName(), "imprint", timeStamp.getLocalName());
                        return result;
                    }
                    time = token.getTime();
                } catch (ESYAException e) {
                    throw new XMLSignatureException(e, getTypeName());
                }
                Calendar validationTime = null;
                // Only the first token of the next time-stamp sets the time; a next time-stamp
                // with no tokens leaves it null.
                if (next != null && next.getEncapsulatedTimeStampCount() > 0) {
                    try {
                        validationTime = next.getEncapsulatedTimeStamp(0).getTime();
                    } catch (ESYAException e) {
                        throw new XMLSignatureException(e, getTypeName());
                    }
                }
                ValidationResult tokenResult = new EncapsulatedTimeStampValidator(aSignature, timeStamp).verify(token, validationTime);
                // Both VALID and WARNING let the loop go on; any other token result is returned in
                // place of this validator's result.
                if (tokenResult.getType() != ValidationResultType.VALID && tokenResult.getType() != ValidationResultType.WARNING) {
                    return tokenResult;
                }
                // The token's index is passed as the order, so a failure message names the token,
                // for example 1 for the second.
                if (!checkTimeStamp(result, time, token, i, timeStamp, aSignature, aCertificate)) {
                    return result;
                }
            }
        }
        // Reached only when every token of every time-stamp has passed.
        result.setStatus(ValidationResultType.VALID, getTypeName(), "", null);
        return result;
    }

    private static boolean fail(ValidationResult aResult, String aCheck, int aOrder) {
        aResult.setStatus(ValidationResultType.INVALID, aCheck, String.valueOf(aOrder), null);
        return false;
    }

    /** The signer certificate was in its validity period at the time-stamp's time. */
    protected boolean checkTimestampVsSigningCertificate(Calendar aTime, int aOrder, ECertificate aCertificate, ValidationResult aResult) {
        // The || fail pattern records INVALID only when the range test is false; fail always
        // returns false, so the method returns false exactly then.
        return !aTime.before(aCertificate.getNotBefore()) && !aTime.after(aCertificate.getNotAfter())
                || fail(aResult, "SigningCertificate", aOrder);
    }

    /** A content time-stamp is not after the claimed signing time; any other is not before it. */
    protected boolean checkTimestampVsSigningTime(Calendar aTime, int aOrder, XMLSignature aSignature, ValidationResult aResult)
            throws XMLSignatureException {
        QualifyingProperties properties = aSignature.getQualifyingProperties();
        Calendar signingTime = properties.getSignedProperties() == null || properties.getSignedProperties().getSignedSignatureProperties() == null
                ? null : properties.getSignedProperties().getSignedSignatureProperties().getSigningTime();
        // A signature without signed properties or without a signing time skips this check and
        // passes.
        if (signingTime == null) {
            return true;
        }
        boolean content = mCurrent != null && mCurrent.getType() == TimestampType.CONTENT_TIMESTAMP;
        // Example: with a signing time of 10:05, a content time-stamp at 10:00 passes and one at
        // 10:10 fails, while a signature time-stamp at 10:00 fails and one at 10:10 passes. Equal
        // times pass either way.
        return (content ? !aTime.after(signingTime) : !aTime.before(signingTime)) || fail(aResult, "SigningTime", aOrder);
    }

    /** Every content time-stamp is not after the time. */
    protected boolean checkTimestampVsDataObjectTimestamps(Calendar aTime, int aOrder, XMLSignature aSignature, ValidationResult aResult)
            throws XMLSignatureException {
        SignedDataObjectProperties properties = aSignature.getQualifyingProperties().getSignedDataObjectProperties();
        List<XAdESTimeStamp> earlier = new ArrayList<XAdESTimeStamp>();
        for (int i = 0; properties != null && i < properties.getAllDataObjectsTimeStampCount(); i++) {
            earlier.add(properties.getAllDataObjectsTimeStamp(i));
        }
        for (int i = 0; properties != null && i < properties.getIndividualDataObjectsTimeStampCount(); i++) {
            earlier.add(properties.getIndividualDataObjectsTimeStamp(i));
        }
        // All-data-objects and individual time-stamps are pooled and every token of each is
        // compared with aTime; when there are none, the check passes.
        return notAfter(earlier, aTime) || fail(aResult, "DataObjectsTimeStamp", aOrder);
    }

    /** Every signature time-stamp is not after the time. */
    protected boolean checkTimestampVsSignatureTimestamp(Calendar aTime, int aOrder, XMLSignature aSignature, ValidationResult aResult)
            throws XMLSignatureException {
        UnsignedSignatureProperties properties = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        List<XAdESTimeStamp> earlier = new ArrayList<XAdESTimeStamp>();
        for (int i = 0; properties != null && i < properties.getSignatureTimeStampCount(); i++) {
            earlier.add(properties.getSignatureTimeStamp(i));
        }
        return notAfter(earlier, aTime) || fail(aResult, "SignatureTimeStamp", aOrder);
    }

    /**
     * True when no token of the given time-stamps is later than aTime, so an empty list gives
     * true; an equal time is not after aTime and passes.
     */
    private static boolean notAfter(List<XAdESTimeStamp> aTimeStamps, Calendar aTime) throws XMLSignatureException {
        try {
            for (XAdESTimeStamp timeStamp : aTimeStamps) {
                for (int i = 0; i < timeStamp.getEncapsulatedTimeStampCount(); i++) {
                    if (timeStamp.getEncapsulatedTimeStamp(i).getTime().after(aTime)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "EncapsulatedTimeStamp");
        }
    }
}
