/*
 * Turns OCSP search criteria into a CertStore search template and runs it against a newly opened
 * CertStore. find rejects null criteria, builds the template with createSearchTemplate and passes
 * it to locate. locate lists the matching response, closes the connection and wraps the response
 * in a list. Log text comes from the messages table, which decode fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedOCSPResponseFinderFromCertStore implements ReferencedOCSPResponseFinder {

	private static final Logger logger = LoggerFactory.getLogger(ReferencedOCSPResponseFinderFromCertStore.class);
	public static int counter;

    /**
     * Builds a template with given OCSPSearchCriteria
     */
    public OCSPSearchTemplate createSearchTemplate(OCSPSearchCriteria aCriteria) {
        OCSPSearchTemplate template = new OCSPSearchTemplate();

        try {
            // The digest value is stored even when it is null, while the hash type is set only
            // when a digest algorithm is given.
            template.setHash(aCriteria.getDigestValue());
            if (aCriteria.getDigestAlg() != null) template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
        } catch (Exception e) {
            throw e;
        }

        // if there is digest values then other parameters are useless
        if (aCriteria.getDigestValue() == null) {
            // Without a digest, the responder ID and production time narrow the search instead. A
            // key-based ID takes precedence over a name-based one, and either is wrapped in a
            // ResponderID and stored DER-encoded. A failure while building it is only logged, so
            // the template is returned without a responder ID.
            try {
                if (aCriteria.getOCSPResponderIDByKey() != null) {
                    ResponderID rid = new ResponderID();
                    rid.set_byKey(new Asn1OctetString(aCriteria.getOCSPResponderIDByKey()));
                    template.setOCSPResponderID(new EResponderID(rid).getEncoded());
                } else if (aCriteria.getOCSPResponderIDByName() != null) {
                    Name name = UtilName.string2Name(aCriteria.getOCSPResponderIDByName(), true);
                    template.setOCSPResponderID(new EResponderID(new EName(name)).getEncoded());
                }
            } catch (Exception e) {
                logger.error(messages[6], e);
            }
            try {
                if (aCriteria.getProducedAt() != null)
                    template.setProducedAt(aCriteria.getProducedAt());
            } catch (Exception e) {
                throw e;
            }
        }
        return template;
    }

    @Override
    public List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException {
        try {
            // A null criteria is rejected with ArgErrorException before any template is built.
            if (aCriteria == null)
                throw new ArgErrorException(messages[0]);
        } catch (ESYAException e) {
            throw e;
        }
        OCSPSearchTemplate ocspSearchTemplate = createSearchTemplate(aCriteria);
        return locate(ocspSearchTemplate);
	}

	/**
	 * Looks up the OCSP responses matching the given template in the CertStore
	 */
	public List<EOCSPResponse> locate(OCSPSearchTemplate aSearchTemplate) {
		// Each call opens its own CertStore. If opening fails, null is returned, which is the same
		// value returned when nothing is found.
		CertStore store = null;
		try {
			store = new CertStore();
		} catch (CertStoreException ex) {
			logger.error(messages[3], ex);
			return null;
		}

        CertStoreOCSPOps certStoreOCSPOps = new CertStoreOCSPOps(store);
        List<EOCSPResponse> result = new ArrayList<EOCSPResponse>();
        EBasicOCSPResponse response = null;
        // message logged if closing fails depends on how the listing ended
        String closeErrorMessage = messages[4];
		try {
            response = certStoreOCSPOps.listOCSPResponses(aSearchTemplate);
            // Reached only when listing returns normally. A CertStoreException switches the
            // message to messages[5], while any other exception leaves messages[4] in place as the
            // finally block closes the connection.
            closeErrorMessage = messages[1];
        } catch (CertStoreException ex) {
            logger.error(messages[2], ex);
            closeErrorMessage = messages[5];
        } finally {
            try {
                // Runs on every path, so the connection is released even when listing throws; a
                // failure to close is only logged.
                store.closeConnection();
            } catch (CertStoreException ex) {
                logger.error(closeErrorMessage, ex);
            }
        }
        // A missing response gives null rather than an empty list; otherwise the list holds
        // exactly one response, built from the basic response.
        if (response == null)
            return null;
        else {
            result.add(EOCSPResponse.getEOCSPResponse(response));
            return result;
        }
    }

    // message strings, kept XOR-encoded
    private static final String[] messages = {
            decode(""), // 0
            decode(""), // 1
            decode(""), // 2
            decode(""), // 3
            decode(""), // 4
            decode(""), // 5
            decode("")  // 6
    };

    /**
     * Each character is XORed with a key chosen by its position modulo 5, so the length is kept;
     * position 7, for example, falls in case 2 and uses 40. Applying the method a second time
     * restores the input, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] charset = encoded.toCharArray();
        for (int offset = 0; offset < charset.length; offset++) {
            char c0 = charset[offset];
            switch (offset % 5) {
                case 0:
                    charset[offset] = (char) (c0 ^ 95);
                    break;
                case 1:
                    charset[offset] = (char) (c0 ^ 61);
                    break;
                case 2:
                    charset[offset] = (char) (c0 ^ 40);
                    break;
                case 3:
                    charset[offset] = (char) (c0 ^ 25);
                    break;
                default:
                    charset[offset] = (char) (c0 ^ 57);
                    break;
            }
        }
        return new String(charset).intern();
    }

}
