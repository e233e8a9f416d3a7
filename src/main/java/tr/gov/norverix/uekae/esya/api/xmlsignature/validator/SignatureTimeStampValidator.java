/*
 * Validates the signature time stamps of a XAdES signature by filling in the hooks of
 * BaseTimeStampValidator. collectTimeStamps reads them through unsigned properties, then unsigned
 * signature properties. findNextTimeStamp picks the stamp that follows them by a fixed priority of
 * stamp kinds. validateTimeStamp checks each stamp's date against the signing certificate, the
 * data object time stamps and the signing time, without stopping at the first failure.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SignatureTimeStampValidator extends BaseTimeStampValidator {
    private static final Logger logger = LoggerFactory.getLogger(SignatureTimeStampValidator.class);
    /**
     * Returned by getValidatorName.
     */
    private static final String validatorName = "".intern();

    @Override
    List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature aSignature) {
        QualifyingProperties qp = aSignature.getQualifyingProperties();
        if (qp == null) return null;
        UnsignedProperties up = qp.getUnsignedProperties();
        if (up == null) return null;
        UnsignedSignatureProperties usp = up.getUnsignedSignatureProperties();
        if (usp == null) return null;
        int stCount = usp.getSignatureTimeStampCount();
        // Null is returned at every missing level and for a count of exactly zero, so the caller
        // sees null rather than an empty list.
        if (stCount == 0) return null;

        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(stCount);
        // Keeps document order: index k in the list is signature stamp k.
        for (int k = 0; k < stCount; k++)
            timeStamps.add(usp.getSignatureTimeStamp(k));

        return timeStamps;
    }

    @Override
    XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        // The next stamp does not depend on aTimeStamp. For example, with no SigAndRefs stamps but
        // two RefsOnly stamps, RefsOnly stamp 0 is returned, and any archive stamp is ignored.
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (usp == null) return null;
        if (usp.getSigAndRefsTimeStampCount() > 0)
            return usp.getSigAndRefsTimeStamp(0);
        if (usp.getRefsOnlyTimeStampCount() > 0)
            return usp.getRefsOnlyTimeStamp(0);
        if (usp.getArchiveTimeStampCount() > 0)
            return usp.getArchiveTimeStamp(0);
        return null;
    }

    @Override
    boolean validateTimeStamp(ValidationResult aManifestValidationResult, Calendar aTimeStampDate, EncapsulatedTimeStamp aTst, int aTstOrderInArray, XAdESTimeStamp aXATS, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        // Uses & rather than && so all three checks run and record their findings. There is no
        // check against signature time stamps here, unlike the SigAndRefs validator.
        boolean result = checkTimestampVsSigningCertificate(aTimeStampDate, aTstOrderInArray, aCertificate, aManifestValidationResult);
        result &= checkTimestampVsDataObjectTimestamps(aTimeStampDate, aTstOrderInArray, aSignature, aManifestValidationResult);
        result &= checkTimestampVsSigningTime(aTimeStampDate, aTstOrderInArray, aSignature, aManifestValidationResult);
        return result;
    }

    @Override
    String getValidatorName() {
        return validatorName;
    }
}
