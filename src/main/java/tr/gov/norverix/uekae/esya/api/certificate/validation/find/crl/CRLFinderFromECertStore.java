/*
 * Finds the CRLs for a certificate by searching a certificate store for base CRLs whose issuer
 * equals the certificate's CRL issuer, with time limits taken from the parameters and the parent
 * validation system. _findCRL builds a search template, opens the store, reads the matching
 * entries one at a time into ECRL objects, and closes the item source and then the store
 * connection in a finally block. It returns null when the store search fails and an empty list
 * when nothing matches. The message logged when closing fails is chosen by how the search ended.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

public class CRLFinderFromECertStore extends CRLFinder {

    private static final String label;
    private static final Logger logger;
    /**
     * Log messages and one parameter key, built once in the static initializer and read by fixed
     * index in _findCRL.
     */
    private static final String[] strings;

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {

        List<ECRL> ret = new ArrayList<ECRL>();

        // The issuer comes from the certificate's CRL issuer, so only CRLs from that issuer can
        // match.
        CRLSearchTemplate lSablon = new CRLSearchTemplate();
        lSablon.setIssuer(aCertificate.getCRLIssuer());

        // With no parameters the template gets no time limit, so CRLs from the issuer are listed
        // regardless of date.
        if (mParameters != null) {
            // If this flag is set, only CRLs valid at the current moment are asked for; otherwise
            // a publication-time window is built instead.
            if (mParameters.getParameterBoolean(strings[8])) {
                lSablon.setValidAt(new Date());
            } else {
                // The lower bound is set only when the parent system refuses older revocation
                // data, and it is then the base validation time.
                if (mParentSystem.isDoNotUsePastRevocationInfo())
                    lSablon.setPublishedAfter(mParentSystem.getBaseValidationTime().getTime());

                // The upper bound is the last revocation time if one is set, else the
                // certificate's notAfter, so CRLs published after the certificate expired are
                // excluded.
                lSablon.setPublishedBefore(mParentSystem.getLastRevocationTime() == null
                        ? aCertificate.getNotAfter().getTime() : mParentSystem.getLastRevocationTime().getTime());
            }
        }
        ItemSource<DepoSIL> crlSource = null;
        CertStore certStore = null;
        // the message logged when closing fails depends on how the search ended
        String closeErrorMessage = strings[2];
        try {
            certStore = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
            // Only entries of type BASE are requested.
            crlSource = new CertStoreCRLOps(certStore).listStoreCRL(lSablon, new SILTipi[]{SILTipi.BASE});

            // nextItem returns null once the results are used up, which ends the loop.
            DepoSIL crl = crlSource.nextItem();
            while (crl != null) {
                // An entry that cannot be parsed is logged and skipped, so one bad entry does not
                // lose the others.
                try {
                    ret.add(new ECRL(crl.getValue()));
                } catch (Exception e) {
                    logger.warn(strings[5], e);
                }
                crl = crlSource.nextItem();
            }
            // Reached only if the whole search ran without a store error.
            closeErrorMessage = strings[6];
        } catch (CertStoreException x) {
            logger.error(strings[7], x);
            closeErrorMessage = strings[1];
            // Null marks a failed search, which callers can tell apart from an empty list meaning
            // no CRL was found.
            ret = null;
        } catch (ESYAException x) {
            logger.error(strings[9], x);
            closeErrorMessage = strings[0];
            ret = null;
        } finally {
            // A failure while closing is logged and not thrown, so it never replaces the result.
            try {
                if (crlSource != null)
                    crlSource.close();
                if (certStore != null)
                    certStore.closeConnection();
            } catch (CertStoreException x) {
                logger.error(closeErrorMessage, x);
            }
        }
        if (ret == null)
            return null;
        logger.debug(strings[4] + ret.size() + strings[3]);
        return ret;
    }

    // XOR decoding of the stored strings with a five-value key
    private static String decode(String s) {
        // Each char is XORed with a key picked by its position modulo 5 (76, 120, 90, 3, 105); for
        // example index 7 uses 90, and running the method twice gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        label = decode("");
        // The order of this array fixes the indices _findCRL reads.
        strings = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        logger = LoggerFactory.getLogger(CRLFinderFromECertStore.class);
    }


}
