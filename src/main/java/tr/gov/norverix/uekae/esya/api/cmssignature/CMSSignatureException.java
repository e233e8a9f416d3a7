/*
 * Exception for CMS signature failures; each constructor passes its message, its cause or both
 * straight to ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A CMS signature cannot be read, upgraded or validated.
 */
public class CMSSignatureException extends ESYAException {
    /**
     * Fixed serialization version of this exception class.
     */
    private static final long serialVersionUID = 1L;

    public CMSSignatureException(String aMessage) {
        super(aMessage);
    }

    public CMSSignatureException(Throwable aCause) {
        super(aCause);
    }

    public CMSSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
