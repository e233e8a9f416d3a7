/*
 * Collects a signature's individual data-object timestamps and supplies the checks each must pass,
 * as hooks of BaseTimeStampValidator. getTimeStamps reads the timestamps from the signed
 * data-object properties. selectTimeStamp picks one timestamp from the unsigned signature
 * properties by a fixed order of preference. checkTimeStamp tests a timestamp's time against the
 * signing certificate and the signing time. getTypeName returns a name set once when the class
 * loads.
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
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class IndividualDataObjectsTimeStampValidator extends BaseTimeStampValidator {

    /**
     * Assigned once in the static initializer below and only read through getTypeName.
     */
    private static final String typeName;

    @Override
    List<XAdESTimeStamp> getTimeStamps(XMLSignature xmlSignature){
        // Each missing level yields null rather than an empty list, so callers must handle null as
        // "no timestamps".
        QualifyingProperties qualifyingProperties = xmlSignature.getQualifyingProperties();
        if (qualifyingProperties == null) {
            return null;
        }
        SignedDataObjectProperties signedDPr = qualifyingProperties.getSignedDataObjectProperties();
        if (signedDPr == null) {
            return null;
        }
        int timestampCount = signedDPr.getIndividualDataObjectsTimeStampCount();
        // A count of zero or below also returns null, so an empty list is never returned.
        if (timestampCount <= 0) {
            return null;
        }
        // Presized to the count; items are added in index order, so list position i holds the
        // timestamp at index i in the properties.
        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(timestampCount);
        for (int i = 0; i < timestampCount; ++i) {
            timeStamps.add(signedDPr.getIndividualDataObjectsTimeStamp(i));
        }
        return timeStamps;
    }

    // Returns the first SigAndRefsTimeStamp, else the first RefsOnlyTimeStamp, else the first ArchiveTimeStamp.
    @Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp firstTimestamp, XMLSignature xmlSignature) throws XMLSignatureException {
        UnsignedSignatureProperties unsignedSignatureProperties = xmlSignature.getQualifyingProperties().getUnsignedSignatureProperties();

        // No unsigned properties gives the same null as having none of the three timestamp kinds.
        if (unsignedSignatureProperties == null) {
            return null;
        }
        if (unsignedSignatureProperties.getSigAndRefsTimeStampCount() > 0) {
            return unsignedSignatureProperties.getSigAndRefsTimeStamp(0);
        } else if (unsignedSignatureProperties.getRefsOnlyTimeStampCount() > 0) {
            return unsignedSignatureProperties.getRefsOnlyTimeStamp(0);
        } else if (unsignedSignatureProperties.getArchiveTimeStampCount() > 0) {
            return unsignedSignatureProperties.getArchiveTimeStamp(0);
        }
        return null;
    }

    @Override
    boolean checkTimeStamp(ValidationResult checkResult, Calendar timestamptime, EncapsulatedTimeStamp encapsulatedTimestamp,
            int counter, XAdESTimeStamp timestamp, XMLSignature xmlSignature, ECertificate signingCertificate) throws XMLSignatureException {
        // The non-short-circuit &= runs every check even after one fails, so each check gets
        // checkResult and the result is true only if all pass.
        boolean validityResult = true;
        validityResult &= checkTimestampVsSigningCertificate(timestamptime, counter, signingCertificate, checkResult);/* Is signing certificate valid at timestamp time ?*/
        validityResult &= checkTimestampVsSigningTime(timestamptime, counter, xmlSignature, checkResult);/* Is timestamp time later than signing time ?*/
        return validityResult;
    }

    @Override
    String getTypeName() {
        // Returns the value decoded in the static initializer.
        return typeName;
    }

    static {
        // Decodes the stored type name
        char[] chars = "".toCharArray();
        // Each char is XORed with one of five keys chosen by index mod 5; for example index 7
        // gives 7 % 5 = 2, key 66.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance for equal text.
        typeName = new String(chars).intern();
    }
}
