package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parameters a policy gives a checker or finder.
 */
public class ValidationParameters {
    private final Map<String, Object> mParameters = new HashMap<String, Object>();

    public ValidationParameters(Map<String, ?> aParameters) {
        // Copied, so later changes to the caller's map are not seen. A null map throws
        // NullPointerException; ValidationPolicy passes an empty map instead.
        mParameters.putAll(aParameters);
    }

    public Object getParameter(String aName) {
        return mParameters.get(aName);
    }

    /** The parameter when it is a text, else null. */
    public String getParameterAsString(String aName) {
        Object value = mParameters.get(aName);
        return value instanceof String ? (String) value : null;
    }

    /** True when the parameter is Boolean true or the text "true". */
    public boolean getParameterBoolean(String aName) {
        Object value = mParameters.get(aName);
        // Missing values and values of other types, such as numbers, give false. The text is
        // matched ignoring case, so "TRUE" is true.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getParameterAsString(aName));
    }
}
