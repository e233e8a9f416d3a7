/*
 * Fetches an OCSP response for a certificate over the network from the first OCSP address the
 * certificate lists, as one lookup strategy of OCSPResponseFinder. The request goes through
 * OCSPClient using a connection setting read from mParameters and, when one was set, the digest
 * algorithm from setDigestAlgForOcspFinder. Only a response with status 0 is registered with the
 * parent system's save system and returned; every other outcome, including any exception, yields
 * null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.tools.Chronometer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.OCSPClient;

/**
 * Responsible for finding OCSP response from AIA extension of certificate
 *
 * @see org.slf4j.Logger
 */


public class OCSPResponseFinderFromAIA extends OCSPResponseFinder {

    private static Logger logger;
    private static DigestAlg digestAlg;

    @Override
    protected EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCert) {
        if (logger.isDebugEnabled())
            logger.debug(messages[5]+aCertificate.getSubject().stringValue()+"");

        List ocspAdresses = aCertificate.getOCSPAdresses();
        // Only the first address is tried; a null or empty list skips the network call entirely
        // and the method returns null.
        if (ocspAdresses != null && !ocspAdresses.isEmpty())
        {
            String ocspAdres="";
            ocspAdres = aCertificate.getOCSPAdresses().get(0);

            if (logger.isDebugEnabled())
                logger.debug(messages[4]+ocspAdres);

            try
            {
                Chronometer chronometer = new Chronometer(messages[3]);
                chronometer.start();

                OCSPClient ocspClient = new OCSPClient(ocspAdres);
                // A null digestAlg leaves the client with its own default for the request digest.
                if(digestAlg != null)
                    ocspClient.setDigestAlgForOcspRequest(digestAlg);

                // The client is used in this order: open the connection with the parameter stored
                // under key messages[2], query the certificate with its issuer, then read the
                // response.
                ocspClient.openConnection(mParameters.getParameterAsString(messages[2]));
                ocspClient.queryCertificate(aCertificate, aIssuerCert);

                EOCSPResponse ocspResp = ocspClient.getOCSPResponse();
                logger.info(chronometer.stopSingleRun());

                // 0 is the "successful" OCSP response status
                if (ocspResp.getResponseStatus()!=0)
                    logger.error(messages[6]+ocspResp.getResponseStatus());
                else
                {
                    // Without a parent system the response is not registered but is still
                    // returned.
                    if (mParentSystem != null)
                        mParentSystem.getSaveSystem().registerOCSP(aCertificate, ocspResp);

                   return ocspResp;
                }

            } catch (Exception e) {
                // Any exception from the client or the timing code is logged here and the method
                // falls through to return null instead of propagating it.
                logger.error(messages[0],e);
            }
        }
        else
            logger.debug(messages[1]);

        return null;
    }

    public void setDigestAlgForOcspFinder(DigestAlg digestAlg) {
        this.digestAlg = digestAlg;
    }

    /**
     * Decodes an XOR-obfuscated message.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
        // every five characters; index 7, for example, gives 7 % 5 = 2 and uses the key of case 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class load; the finder reads these by index, both as log text and as the key
     * of the connection parameter.
     */
    private static final String[] messages = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    static {
        logger = LoggerFactory.getLogger(OCSPResponseFinderFromAIA.class);
    }

}
