package tr.gov.norverix.uekae.esya.api.common.lcns;

/**
 * The licence does not allow the product asked for.
 */
public class LE extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * LV passes a message that names the refused product.
     */
    public LE(String aMessage) {
        super(aMessage);
    }
}
