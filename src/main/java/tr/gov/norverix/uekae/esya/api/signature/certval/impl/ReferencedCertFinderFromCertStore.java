/*
 * Finds certificates in the local certificate store for a set of search criteria, and falls back
 * to the root certificates when the ordinary ones give no match. find rejects null criteria,
 * builds a CertificateSearchTemplate with createSearchTemplate and passes it to locate, which
 * opens its own store connection, queries it and closes it. Both methods read the static counter
 * of ReferencedOCSPResponseFinderFromCertStore. At zero, a digest turns the search into a
 * hash-only one. Otherwise serial and key identifier are added and SignatureException.flowFlag is
 * toggled, which the CRL finder reads when deciding whether to raise the counter.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

public class ReferencedCertFinderFromCertStore implements ReferencedCertificateFinder {

    private static final Logger certLogger;
    /**
     * Log texts selected by index below; the index in each call picks its message.
     */
    private static final String[] certMessages;

    static {
        certMessages = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        certLogger = LoggerFactory.getLogger(ReferencedCertFinderFromCertStore.class);
    }

    // XOR-decodes an entry of the message table with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same repeating five-step pattern: index 4 gets the fifth value, and index 6 gives 6
            // % 5 = 1 and uses the second.
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern hands back the pooled String for equal text.
        return new String(chars).intern();
    }

    public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria aCriteria) {
        int counter = ReferencedOCSPResponseFinderFromCertStore.counter;

        CertificateSearchTemplate cst = new CertificateSearchTemplate();
        if (aCriteria.getDigestAlg() != null) {
            OzetTipi typeDigestAlg = OzetTipi.fromDigestAlg(aCriteria.getDigestAlg());
            cst.setHashType(typeDigestAlg);
            cst.setHash(aCriteria.getDigestValue());
            // With a digest and a zero counter the template holds only the hash type and value;
            // serial and subject key identifier are not added.
            if (counter == 0) {
                return cst;
            }
            // Reached only when a digest is given and the counter is nonzero; each such call flips
            // the shared flag, so two such calls in a row leave it as it was.
            SignatureException.flowFlag = !SignatureException.flowFlag;
        }
        BigInteger toBeFoundSerial = aCriteria.getSerial();
        if (toBeFoundSerial != null) {
            // The serial is stored as big-endian two's-complement bytes, so 128 becomes 0x00 0x80.
            cst.setSerial(toBeFoundSerial.toByteArray());
        }

        // Serial and key identifier are each added only when present, so criteria with no digest,
        // serial or key identifier leave the template without filters.
        byte[] toBeFoundSubjectKeyID = aCriteria.getSubjectKeyIdentifier();
        if(toBeFoundSubjectKeyID!=null){
            cst.setSubjectKeyID(toBeFoundSubjectKeyID);
        }


        return cst;
    }

    @Override
    public List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException {
        // Only null criteria throw; problems in locate are logged instead.
        if (aCriteria == null)
            throw new ArgErrorException(certMessages[5]);

        CertificateSearchTemplate cst = createSearchTemplate(aCriteria);
        return locate(cst);
    }

    /**
     * Returns null only when the store cannot be opened; other failures are logged and yield a
     * list, possibly empty.
     */
    protected List<ECertificate> locate(CertificateSearchTemplate aSearchTemplate) {

        List<ECertificate> certList;

        // Read once at entry; when nonzero it limits the root-certificate fallback to one entry.
        int counter = ReferencedOCSPResponseFinderFromCertStore.counter;

        CertStore store = null;
        try
        {
            store = new CertStore();
        }
        catch (CertStoreException e) {
            certLogger.error(certMessages[3], e);
            return null;
        }

        certList = new ArrayList<ECertificate>();
        CertStoreCertificateOps sOps = new CertStoreCertificateOps(store);
        try {
            certList = sOps.listCertificates(aSearchTemplate);
        } catch (CertStoreException e) {
            // On failure certList keeps the empty list made above, which sends the search on to
            // the root certificates; the message is logged without the exception, whose trace goes
            // to standard error.
            certLogger.error(certMessages[1]);
            e.printStackTrace();
        }

        // nothing found among the certificates; fall back to the root certificates
        List<DepoKokSertifika> rootCerts = new ArrayList<DepoKokSertifika>();
        if (certList.isEmpty()) {
            CertStoreRootCertificateOps rOps = new CertStoreRootCertificateOps(store);
            try {
                // The same template is reused for the root query.
                rootCerts = rOps.listStoreRootCertificates(aSearchTemplate, null, null);
            } catch (CertStoreException e) {
                certLogger.error(certMessages[0], e);
            }
            for (DepoKokSertifika cert : rootCerts) {

                try {
                    certList.add(new ECertificate(cert.getValue()));
                } catch (ESYAException e) {
                    certLogger.warn(certMessages[4], e);
                }
                // With a nonzero counter only the first root entry is tried; if it fails to
                // decode, the result stays empty.
                if (counter != 0) {
                    break;
                }
            }
        }

        try
        {
            // The connection is closed after both queries; a close failure is logged and does not
            // change the returned list.
            store.closeConnection();
        }
        catch (CertStoreException e)
        {
            certLogger.error(certMessages[2], e);
        }

        return certList;
    }
}
