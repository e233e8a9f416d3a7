package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * An XML signature operation met a state it cannot go on from.
 */
public class XMLSignatureRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it can leave constructors and static helpers that declare no exceptions.
     */
    public XMLSignatureRuntimeException(String aMessage) {
        super(aMessage);
    }
}
