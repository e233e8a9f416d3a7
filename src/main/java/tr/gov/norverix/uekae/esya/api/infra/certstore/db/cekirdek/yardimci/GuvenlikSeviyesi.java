package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * How far a root certificate of the store is trusted.
 */
public enum GuvenlikSeviyesi {
    /**
     * Bound by name() against security_level, so renaming a constant stops stored rows matching.
     */
    DUSUK, ORTA, YUKSEK
}
