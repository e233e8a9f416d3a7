/*
 * Finds stored certificates by serial, subject key identifier and digest, and parses each stored
 * DER into an ECertificate.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's certificates.
 */
public class CertStoreCertificateOps extends CertStoreOps {

    public CertStoreCertificateOps(CertStore aStore) {
        super(aStore);
    }

    /**
     * Template fields left null add no condition. With none set, every row of the table is read,
     * in no set order, since no ORDER BY is given.
     */
    public List<ECertificate> listCertificates(CertificateSearchTemplate aTemplate) throws CertStoreException {
        where("serial", "=", aTemplate.getSerial());
        where("subject_key_id", "=", aTemplate.getSubjectKeyID());
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        for (byte[] value : select("certificate", null, aTemplate)) {
            try {
                certificates.add(new ECertificate(value));
            } catch (ESYAException e) {
                // One unreadable row fails the whole search instead of being skipped.
                throw new CertStoreException("a stored certificate cannot be read", e);
            }
        }
        return certificates;
    }
}
