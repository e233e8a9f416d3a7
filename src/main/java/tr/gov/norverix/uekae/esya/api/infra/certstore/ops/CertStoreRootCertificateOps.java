/*
 * Finds root certificates by serial, subject key identifier, type, security level and digest, and
 * returns their DER unparsed.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's root certificates.
 */
public class CertStoreRootCertificateOps extends CertStoreOps {

    public CertStoreRootCertificateOps(CertStore aStore) {
        super(aStore);
    }

    /** The root certificates that meet the template, of the given types and security levels (null: any). */
    public List<DepoKokSertifika> listStoreRootCertificates(CertificateSearchTemplate aTemplate, String[] aTypes,
                                                            GuvenlikSeviyesi[] aLevels) throws CertStoreException {
        where("serial", "=", aTemplate.getSerial());
        where("subject_key_id", "=", aTemplate.getSubjectKeyID());
        // Each IN list is skipped when null or empty. Types are bound as given and levels by enum
        // name, for example YUKSEK, so the stored columns must hold those texts.
        whereIn("type", aTypes);
        whereIn("security_level", aLevels);
        List<DepoKokSertifika> roots = new ArrayList<DepoKokSertifika>();
        // No ORDER BY is given, so the list comes in whatever order the database returns. Wrapping
        // each value cannot fail, unlike the parsing in the certificate search.
        for (byte[] value : select("root_certificate", null, aTemplate)) {
            roots.add(new DepoKokSertifika(value));
        }
        return roots;
    }
}
