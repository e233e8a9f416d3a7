/*
 * Validates the SigAndRefs time stamps of a XAdES signature by filling in the hooks of
 * BaseTimeStampValidator. collectTimeStamps gathers the SigAndRefs stamps in document order.
 * findNextTimeStamp names the first archive stamp as the one that follows them. validateTimeStamp
 * checks a stamp's date against the signing certificate, the signing time, the data object time
 * stamps and the signature time stamps, and reports into the given result.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SigAndRefsTimestampValidator extends BaseTimeStampValidator {
    /**
     * Returned by getValidatorName.
     */
    private static final String validatorName = "".intern();

    @Override
    List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature aSignature) {
        QualifyingProperties qp = aSignature.getQualifyingProperties();
        // Missing qualifying properties yield null, not an empty list.
        if (qp == null) return null;
        UnsignedSignatureProperties usp = qp.getUnsignedSignatureProperties();
        // A missing unsigned signature properties element or a zero count also yields null, so
        // callers only ever get a non-empty list or null.
        if (usp == null || usp.getSigAndRefsTimeStampCount() <= 0) return null;
        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(usp.getSigAndRefsTimeStampCount());
        // Copies by index, so element 0 of the list is the first SigAndRefs stamp in the
        // signature.
        for (int k = 0; k < usp.getSigAndRefsTimeStampCount(); k++)
            timeStamps.add(usp.getSigAndRefsTimeStamp(k));
        return timeStamps;
    }

    @Override
    XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        // aTimeStamp is ignored: the result is always the first archive stamp if there is one,
        // otherwise null.
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (usp != null && usp.getArchiveTimeStampCount() > 0) {
            return usp.getArchiveTimeStamp(0);
        }
        return null;
    }

    @Override
    boolean validateTimeStamp(ValidationResult aManifestValidationResult, Calendar aTimeStampDate, EncapsulatedTimeStamp aTst, int aTstOrderInArray, XAdESTimeStamp aXATS, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        // The non-short-circuit &= runs all four checks even after one fails, so each can add its
        // own finding to the result; status stays true only if every check passes.
        boolean status = true;
        status &= checkTimestampVsSigningCertificate(aTimeStampDate, aTstOrderInArray, aCertificate, aManifestValidationResult);
        status &= checkTimestampVsSigningTime(aTimeStampDate, aTstOrderInArray, aSignature, aManifestValidationResult);
        status &= checkTimestampVsDataObjectTimestamps(aTimeStampDate, aTstOrderInArray, aSignature, aManifestValidationResult);
        status &= checkTimestampVsSignatureTimestamp(aTimeStampDate, aTstOrderInArray, aSignature, aManifestValidationResult);
        return status;
    }

    @Override
    String getValidatorName() {
        return validatorName;
    }
}
