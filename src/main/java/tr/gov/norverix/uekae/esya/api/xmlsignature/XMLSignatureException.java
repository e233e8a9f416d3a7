package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * An XML signature cannot be read, built or validated. The message is the text of a key with its arguments.
 */
public class XMLSignatureException extends ESYAException {
    private static final long serialVersionUID = 1L;

    public XMLSignatureException(String aKey, Object... aArgs) {
        // The message is the key's text with the arguments filled in.
        super(I18n.translate(aKey, aArgs));
    }

    public XMLSignatureException(String aKey, Throwable aCause) {
        // This form translates the key without arguments. Use the cause-first form to pass both.
        super(I18n.translate(aKey), aCause);
    }

    public XMLSignatureException(Throwable aCause, String aKey, Object... aArgs) {
        super(I18n.translate(aKey, aArgs), aCause);
    }
}
