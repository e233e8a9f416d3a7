/*
 * Decides whether an OCSP response fits a set of search criteria, working on the basic response
 * inside it. The responder ID, by key or by name, is compared only when the criteria gives one and
 * the response uses that same form. The production time is compared next. The digest check at the
 * end settles the result, and log text comes from the messages table that decode builds.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class OCSPResponseCriteriaMatcher {

	private static Logger logger = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);
	public static int counter;

	public boolean match(OCSPSearchCriteria aCriteria, EOCSPResponse aResponse) {

        EBasicOCSPResponse aOCSP = aResponse.getBasicOCSPResponse();
        EResponseData
                aTbsResponseData = aOCSP.getTbsResponseData();

        if (aCriteria.getOCSPResponderIDByKey() != null) {
            // responder id type 2: by key
            if (aTbsResponseData.getResponderIDType() == ResponderID._BYKEY) {
                if (!Arrays.equals(aCriteria.getOCSPResponderIDByKey(), aTbsResponseData.getResponderIdByKey())) {
                    logger.warn(messages[4]);
                    return false;
                }
            }
        }
        if (aCriteria.getOCSPResponderIDByName() != null) {
            // responder id type 1: by name
            if (aTbsResponseData.getResponderIDType() == ResponderID._BYNAME) {
                // The criteria name is compared as an exact string against the stringValue of the
                // response's name, with no normalization.
                if (!aCriteria.getOCSPResponderIDByName().equals(aTbsResponseData.getResponderIdByName().stringValue())) {
                    logger.warn(messages[1]);
                    return false;
                }
            }
        }

        if (aCriteria.getProducedAt() != null) {
            // A differing production time is only logged as a warning; it does not make match
            // return false.
            if (!aOCSP.getProducedAt().getTime().equals(aCriteria.getProducedAt())) {
                logger.warn(messages[2] + aOCSP.getProducedAt().getTime() + messages[0] + aCriteria.getProducedAt());
            }
        }
        try {
            // Both the full OCSPResponse encoding and the inner basic response encoding are
            // hashed, and either digest equal to the criteria value is enough. For example, a
            // criteria digest taken over the basic response alone still matches. Any exception
            // during hashing yields false.
            byte[] digest = DigestUtil.digest(aCriteria.getDigestAlg(), aResponse.getEncoded());
            byte[] digest2 = DigestUtil.digest(aCriteria.getDigestAlg(), aOCSP.getEncoded());
            if (!Arrays.equals(digest, aCriteria.getDigestValue()) && !Arrays.equals(digest2, aCriteria.getDigestValue())) {
                logger.warn(messages[3]);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
	}

    // message strings, kept XOR-encoded
    private static final String[] messages = {
            decode(""), // 0
            decode(""), // 1
            decode(""), // 2
            decode(""), // 3
            decode("")  // 4
    };

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so positions
     * 3 and 8 both use 69. The length is unchanged and the result is interned.
     */
    private static String decode(String encoded) {
        char[] charset = encoded.toCharArray();
        for (int offset = 0; offset < charset.length; offset++) {
            char c0 = charset[offset];
            switch (offset % 5) {
                case 0:
                    charset[offset] = (char) (c0 ^ 44);
                    break;
                case 1:
                    charset[offset] = (char) (c0 ^ 6);
                    break;
                case 2:
                    charset[offset] = (char) (c0 ^ 57);
                    break;
                case 3:
                    charset[offset] = (char) (c0 ^ 69);
                    break;
                default:
                    charset[offset] = (char) (c0 ^ 94);
                    break;
            }
        }
        return new String(charset).intern();
    }

}
