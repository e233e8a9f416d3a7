package tr.gov.norverix.uekae.esya.api.signature;

/**
 * A signature operation met a state it cannot go on from.
 */
public class SignatureRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it needs no throws clause and can leave any method.
     */
    public SignatureRuntimeException(String aMessage) {
        super(aMessage);
    }
}
