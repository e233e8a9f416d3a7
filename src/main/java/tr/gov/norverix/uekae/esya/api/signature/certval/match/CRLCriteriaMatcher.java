/*
 * Decides whether a CRL fits a set of search criteria. match checks issuer, issue time and CRL
 * number only when each one is set in the criteria, and returns false at the first mismatch. It
 * then always compares a digest of the CRL with the criteria's digest value. Log text comes from
 * the messages table, which decode builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

public class CRLCriteriaMatcher {

	private static Logger logger = LoggerFactory.getLogger(CRLCriteriaMatcher.class);

	public boolean match(CRLSearchCriteria aCriteria, ECRL aCrl) {
        if (aCriteria.getIssuer() != null) {
            String crlIss = aCrl.getIssuer().stringValue();
            // The criteria issuer is normalized, while the CRL issuer is taken as its stringValue,
            // so the check is an exact string comparison of those two forms.
            String searchIss = LDAPDNUtil.normalize(aCriteria.getIssuer());
            if (!crlIss.equals(searchIss)) {
                logger.debug(messages[1] + crlIss + messages[5] + searchIss + "");
                return false;
            }
        }
        if (aCriteria.getIssueTime() != null) {
            Date crlIssTime = aCrl.getThisUpdate().getTime();
            Date searchIssTime = aCriteria.getIssueTime();
            // Date.equals compares to the millisecond, so a thisUpdate that differs by any
            // fraction of a second fails.
            if (!crlIssTime.equals(searchIssTime)) {
                logger.debug(messages[6] + aCrl.getThisUpdate().getTime() + messages[3] + aCriteria.getIssueTime() + "");
                return false;
            }
        }
        if (aCriteria.getNumber() != null) {
            BigInteger crlNumber = aCrl.getCRLNumber();
            BigInteger searchNumber = aCriteria.getNumber();
            if (!crlNumber.equals(searchNumber)) {
                logger.debug(messages[0] + aCrl.getCRLNumber() + messages[2] + aCriteria.getNumber() + "");
                return false;
            }
        }
        // This step runs even when every other criterion is absent. A match therefore always
        // requires the CRL's DER encoding, hashed with the criteria's algorithm, to equal the
        // criteria's digest value exactly. Any exception here is printed, and the method returns
        // false.
        try {
            String crlIssuer = aCrl.getIssuer().stringValue();
            // Compute the digest of the given CRL and compare it with the
            // digest value of the CRLSearchCriteria
            byte[] derEncoded = aCrl.getEncoded();
            byte[] hash = DigestUtil.digest(aCriteria.getDigestAlg(), derEncoded);
            if (Arrays.equals(hash, aCriteria.getDigestValue()))
                return true;
            else {
                if (logger.isDebugEnabled())
                    logger.debug(messages[4] + crlIssuer + messages[7]);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // message strings, kept XOR-encoded
    private static final String[] messages = {
            decode(""), // 0
            decode(""), // 1
            decode(""), // 2
            decode(""), // 3
            decode(""), // 4
            decode(""), // 5
            decode(""), // 6
            decode(""), // 7
    };

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5; position 6,
     * for example, falls in case 1 and uses 127. The length is unchanged and the result is
     * interned.
     */
    private static String decode(String encoded) {
        char[] charset = encoded.toCharArray();
        for (int offset = 0; offset < charset.length; offset++) {
            char c0 = charset[offset];
            switch (offset % 5) {
                case 0:
                    charset[offset] = (char) (c0 ^ 117);
                    break;
                case 1:
                    charset[offset] = (char) (c0 ^ 127);
                    break;
                case 2:
                    charset[offset] = (char) (c0 ^ 27);
                    break;
                case 3:
                    charset[offset] = (char) (c0 ^ 36);
                    break;
                default:
                    charset[offset] = (char) (c0 ^ 126);
                    break;
            }
        }
        return new String(charset).intern();
    }

}
