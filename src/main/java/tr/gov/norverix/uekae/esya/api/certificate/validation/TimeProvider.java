package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * Gives the current time to the checks, for a caller whose clock is not the machine's.
 */
public interface TimeProvider {
    /**
     * Asked on every getBaseValidationTime call while no base time is set; a set base time takes
     * precedence.
     */
    Calendar getCurrentTime();
}
