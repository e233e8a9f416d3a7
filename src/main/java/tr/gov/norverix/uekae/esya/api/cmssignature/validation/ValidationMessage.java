package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * A message of a check, with the error behind it where there is one.
 */
public class ValidationMessage {
    private final String mMessage;
    private final Throwable mError;

    public ValidationMessage(String aMessage) {
        this(aMessage, null);
    }

    /**
     * aError may be null. When it is set, toString appends it after a colon.
     */
    public ValidationMessage(String aMessage, Throwable aError) {
        mMessage = aMessage;
        mError = aError;
    }

    @Override
    public String toString() {
        return mError == null ? mMessage : mMessage + ": " + mError;
    }
}
