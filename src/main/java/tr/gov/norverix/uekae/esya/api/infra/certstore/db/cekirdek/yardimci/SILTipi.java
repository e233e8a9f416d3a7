package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * Kinds of CRL (SİL): a base CRL or a delta CRL.
 */
public enum SILTipi {
    /**
     * Bound by name() against crl.type, so the constant names must match the stored values.
     */
    BASE, DELTA
}
