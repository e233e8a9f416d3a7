package tr.gov.norverix.uekae.esya.api.common.lcns;

/**
 * The licence check. The licence that would allow a product is issued outside this library and none is found
 * here: every product is refused.
 */
public class LV {
    /** The products a licence may allow. */
    public enum Urunler {
        XMLIMZAGELISMIS
    }

    private static final LV instance = new LV();

    public static LV getInstance() {
        return instance;
    }

    /** Refuses the product: no licence is found. */
    public void checkLD(Urunler aUrun) throws LE {
        // Throws on every call, whatever the product, so every caller must handle LE.
        throw new LE("no licence for " + aUrun);
    }
}
