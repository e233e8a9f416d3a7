/*
 * Holds one OCSP response, the state its checks reached, and a growing list of CheckResult
 * details. Checkers add details through addDetail, which takes the check text from the checker and
 * the result text from the status.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

import java.util.ArrayList;
import java.util.List;

/**
 * An OCSP response, its state after the checks and their details.
 */
public class OCSPResponseStatusInfo {
    public enum OCSPResponseStatus {
        NOT_CHECKED, VALID, INVALID_RESPONSE, PATH_VALIDATION_FAILURE
    }

    private final EOCSPResponse mOCSPResponse;
    /**
     * Stays NOT_CHECKED until a check sets a state; RevocationFromOCSPChecker goes on only with
     * VALID.
     */
    private OCSPResponseStatus mOCSPResponseStatus = OCSPResponseStatus.NOT_CHECKED;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();

    public OCSPResponseStatusInfo(EOCSPResponse aOCSPResponse) {
        mOCSPResponse = aOCSPResponse;
    }

    public EOCSPResponse getOCSPResponse() {
        return mOCSPResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return mOCSPResponseStatus;
    }

    public void setOCSPResponseStatus(OCSPResponseStatus aStatus) {
        mOCSPResponseStatus = aStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        mDetails.add(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    /**
     * Returns the list itself, so a caller's changes show in this info.
     */
    public List<CheckResult> getDetails() {
        return mDetails;
    }
}
