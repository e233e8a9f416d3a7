/*
 * Finds stored CRLs. The conditions are queued on the shared CertStoreOps state, select runs them,
 * and the matches are then handed out one at a time.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

import java.util.Iterator;

/**
 * The store's CRLs.
 */
public class CertStoreCRLOps extends CertStoreOps {

    public CertStoreCRLOps(CertStore aStore) {
        super(aStore);
    }

    /** The CRLs of the given kinds that meet the template, newest first. */
    public ItemSource<DepoSIL> listStoreCRL(CRLSearchTemplate aTemplate, SILTipi[] aTypes) throws CertStoreException {
        // The issuer is not an SQL condition. Select compares it in Java by canonical name, so
        // differently encoded forms of one name still match.
        whereName("issuer", aTemplate.getIssuer() == null ? null : aTemplate.getIssuer().getEncoded());
        where("number", "=", aTemplate.getSILNumber());
        where("this_update", "<=", aTemplate.getValidAt());
        where("coalesce(next_update, 9223372036854775807)", ">=", aTemplate.getValidAt());
        where("this_update", ">=", aTemplate.getPublishedAfter());
        where("this_update", "<=", aTemplate.getPublishedBefore());
        // Null or empty kinds add no condition. Kinds are bound by their enum names, for example
        // BASE.
        whereIn("type", aTypes);
        // All matching rows are read now and the statement is closed. The source only walks this
        // list and returns null once the list is used up.
        final Iterator<byte[]> values = select("crl", "this_update DESC", aTemplate).iterator();
        return new ItemSource<DepoSIL>() {
            public DepoSIL nextItem() {
                return values.hasNext() ? new DepoSIL(values.next()) : null;
            }

            public void close() {
            }
        };
    }
}
