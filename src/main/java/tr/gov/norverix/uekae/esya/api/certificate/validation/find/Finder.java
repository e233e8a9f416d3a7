package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;

/**
 * Base of the finders: the validation system they serve and the parameters their policy gives them.
 */
public abstract class Finder {
    /**
     * Null until setParentSystem is called.
     */
    protected ValidationSystem mParentSystem;
    /**
     * May remain null. CRLFinder.setTimeOut then falls back to its default.
     */
    protected ValidationParameters mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setParameters(ValidationParameters aParameters) {
        mParameters = aParameters;
    }

    public ValidationParameters getParameters() {
        return mParameters;
    }
}
