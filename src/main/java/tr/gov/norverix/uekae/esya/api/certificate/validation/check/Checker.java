package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;

/**
 * Base of the checkers: the validation system they run in and the parameters their policy gives them.
 */
public abstract class Checker {
    /**
     * Set by the ValidationSystem constructor and null before then.
     */
    protected ValidationSystem mParentSystem;
    /**
     * Set by ValidationPolicy; it is empty rather than null when the policy gave no parameters.
     */
    protected ValidationParameters mCheckParams;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setCheckParams(ValidationParameters aCheckParams) {
        mCheckParams = aCheckParams;
    }

    /** What the checker checks, as a text for the results; here the checker's name. */
    public String getCheckText() {
        // The text recorded in every detail this checker adds; override it for other wording.
        return getClass().getSimpleName();
    }
}
