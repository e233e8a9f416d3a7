/*
 * Holds one check's outcome as an immutable record: text naming what was checked, the localized
 * result text, the status constant it came from, and a pass flag; toString joins the first two as
 * "check: result".
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * One check's detail: what was checked, the result text, the status and whether it passed.
 */
public class CheckResult {
    private final String mCheckText;
    private final String mResultText;
    /**
     * The status object the result text was taken from, kept so callers can compare outcomes
     * without parsing text.
     */
    private final CheckStatus mResultObject;
    private final boolean mSuccessful;

    public CheckResult(String aCheckText, String aResultText, CheckStatus aResultObject, boolean aSuccessful) {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mResultObject = aResultObject;
        mSuccessful = aSuccessful;
    }

    public String getCheckText() {
        return mCheckText;
    }

    public String getResultText() {
        return mResultText;
    }

    public CheckStatus getResultObject() {
        return mResultObject;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public String toString() {
        return mCheckText + ": " + mResultText;
    }
}
