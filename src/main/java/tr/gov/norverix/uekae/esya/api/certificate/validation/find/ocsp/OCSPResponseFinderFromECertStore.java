/*
 * Looks up a stored OCSP response for a certificate in a local certificate store instead of
 * querying a responder. It opens a CertStore from the finder parameters and the parent system's
 * default store path, searches by the response's producedAt time through CertStoreOCSPOps, and
 * closes the store afterwards. The search window comes from the parent system's validation times
 * when a base validation time is set. A store error or no match gives null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;

/**
 * Responsible for finding OCSP responses from specified CertStore
 *
 *
 * @see org.slf4j.Logger
 */
public class OCSPResponseFinderFromECertStore extends OCSPResponseFinder{

    /**
     * Decoded once at class load; entries 3 and 4 serve as the log text for close and search
     * failures.
     */
    private static final String[] messages = {decode(""), decode(""), decode(""), decode(""), decode("")};

    private static Logger logger = LoggerFactory.getLogger(OCSPResponseFinderFromECertStore.class);

    @Override
    protected EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCert) {

        CertStore store = null;
        // Stays null when the search throws, which makes the method return null.
        EBasicOCSPResponse bOcspResp = null;

        try {
            //Open connection
            store = StoreFinder.createCertStore(getParameters(), mParentSystem.getDefaultStorePath());
            CertStoreOCSPOps certStoreOCSPOps = new CertStoreOCSPOps(store);
            OCSPSearchTemplate oCSPSearchTemplate = new OCSPSearchTemplate();
            // With a base validation time T0, a response must be produced after T0 and before the
            // last revocation time, or before the certificate's notAfter when no revocation time
            // is recorded.
            if(mParentSystem!=null&&(mParentSystem.getBaseValidationTime()!=null)){
                if (mParentSystem == null)
                    return null;
                //calculate min time of ocsp response for searching in ecertstore
                Calendar minTime = mParentSystem.getBaseValidationTime();
                //calculate max time of ocsp response
                Calendar maxTime = (mParentSystem.getLastRevocationTime()==null) ?
                        aCertificate.getNotAfter() :
                        mParentSystem.getLastRevocationTime();

                oCSPSearchTemplate.setProducedAtAfter(minTime.getTime());
                oCSPSearchTemplate.setProducedAtBefore(maxTime.getTime());
            }else{
                // Without a base validation time, only responses produced after the current moment
                // match the search.
                oCSPSearchTemplate.setProducedAtAfter(new Date());
            }
            bOcspResp = certStoreOCSPOps.listOCSPResponses(oCSPSearchTemplate);
        } catch (CertStoreException e) {
            logger.error(messages[4], e);
        } finally {
            // Closing runs on every path, including after a failed search, and a close failure is
            // only logged so it never replaces the result.
            try {
                if (store != null)
                    store.closeConnection();
            } catch (CertStoreException e1) {
                logger.error(messages[3], e1);
            }

        }

        //Return result
        if (bOcspResp == null)
            return null;

        // The basic response from the store is wrapped into a full EOCSPResponse, the type callers
        // of the finder expect.
        return EOCSPResponse.getEOCSPResponse(bOcspResp);
    }

    /**
     * Decodes an XOR-obfuscated message.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, so the key sequence
        // repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
