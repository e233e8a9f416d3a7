package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the checks of a CAdES signer: the parameter map they read (the signer certificate, the signed data and
 * the rest) and the check itself.
 */
public abstract class BaseChecker {
    /** A flag CMSSigProviderUtil toggles; nothing reads it. */
    public static boolean stateFlag;

    /**
     * Starts as an empty map, so the getters work before setParameters. setParameters keeps the
     * given map itself, so later puts by the caller are seen.
     */
    private Map<String, Object> mParameters = new HashMap<String, Object>();

    public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
        return _check(aSigner, aCheckerResult);
    }

    protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters;
    }

    public Map<String, Object> getParameters() {
        return mParameters;
    }

    /**
     * Null when the map holds no signer certificate.
     */
    public ECertificate getSignerCertificate() {
        return (ECertificate) mParameters.get(AllEParameters.P_SIGNER_CERTIFICATE);
    }
}
