/*
 * Collects a signature's RefsOnlyTimeStamp entries and supplies the checks each must pass, as
 * hooks of BaseTimeStampValidator. getTimeStamps reads them from the unsigned signature
 * properties. selectTimeStamp only looks for an archive timestamp. checkTimeStamp runs four time
 * comparisons on each timestamp: against the signing certificate, the signing time, the
 * data-object timestamps and the signature timestamp. getTypeName returns a name decoded once when
 * the class loads.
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

public class RefsOnlyTimestampValidator extends BaseTimeStampValidator{

    /**
     * Assigned once in the static initializer and only read through getTypeName.
     */
    private static final String typeName;

    @Override
    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature xmlSignature) {
        QualifyingProperties qualifyingProperties = xmlSignature.getQualifyingProperties();
        // Missing qualifying or unsigned properties return null, not an empty list.
        if (qualifyingProperties == null) {
            return null;
        }
        UnsignedSignatureProperties unsignedSignatureProperties = qualifyingProperties.getUnsignedSignatureProperties();
        if (unsignedSignatureProperties == null) {
            return null;
        }
        // A zero or negative count returns null, so callers never get an empty list.
        if (unsignedSignatureProperties.getRefsOnlyTimeStampCount() <= 0) {
            return null;
        }
        // The raw ArrayList is presized to the count, and the loop re-reads the count on each
        // pass; items keep their index order.
        List<XAdESTimeStamp> list = new ArrayList(unsignedSignatureProperties.getRefsOnlyTimeStampCount());
        for (int i = 0; i < unsignedSignatureProperties.getRefsOnlyTimeStampCount(); ++i) {
            list.add(unsignedSignatureProperties.getRefsOnlyTimeStamp(i));
        }
        return list;
    }

    // Returns the first ArchiveTimeStamp, if any.
    @Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp firstTimestamp, XMLSignature xmlSignature) throws XMLSignatureException {
        UnsignedSignatureProperties unsignedSignatureProperties = xmlSignature.getQualifyingProperties().getUnsignedSignatureProperties();

        // Without unsigned properties there can be no archive timestamp, so null is returned.
        if (unsignedSignatureProperties == null) {
            return null;
        }
        if (unsignedSignatureProperties.getArchiveTimeStampCount() > 0) {
            return unsignedSignatureProperties.getArchiveTimeStamp(0);
        }
        return null;
    }

    @Override
    boolean checkTimeStamp(ValidationResult checkResult, Calendar checkTime, EncapsulatedTimeStamp encapsulatedTimestamp,
                                  int counter, XAdESTimeStamp timestamp, XMLSignature xmlSignature, ECertificate signingCertificate)
            throws XMLSignatureException {
        // All four checks run because &= does not short-circuit; each one gets checkResult, and
        // the result is true only if every check passes.
        boolean validityResult = true;
        validityResult &= checkTimestampVsSigningCertificate(checkTime, counter, signingCertificate, checkResult);
        validityResult &= checkTimestampVsSigningTime(checkTime, counter, xmlSignature, checkResult);

        // These two comparisons set this type apart from the individual data-objects validator,
        // which runs only the first two.
        validityResult &= checkTimestampVsDataObjectTimestamps(checkTime, counter, xmlSignature, checkResult);
        validityResult &= checkTimestampVsSignatureTimestamp(checkTime, counter, xmlSignature, checkResult);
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
        // Each char is XORed with a key picked by index mod 5; for example index 9 gives 9 % 5 =
        // 4, the default key 55.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance for equal text.
        typeName = new String(chars).intern();
    }
}
