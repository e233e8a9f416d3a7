/*
 * Holds the outcome of one check. A validator can create it with only its own class, then fill in
 * the verdict and texts through setStatus once the check has run. Until setStatus is called the
 * verdict reads INCOMPLETE.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * One check's outcome: its verdict, what was checked, the result, more information and the checker.
 */
public class ValidationResult {
    /**
     * Defaulting to INCOMPLETE means a result whose setStatus was never called does not report
     * VALID.
     */
    private ValidationResultType mType = ValidationResultType.INCOMPLETE;
    private String mCheckMessage;
    private String mCheckResult;
    private String mInfo;
    private final Class<?> mChecker;

    public ValidationResult(Class<?> aChecker) {
        mChecker = aChecker;
    }

    public ValidationResult(ValidationResultType aType, String aCheckMessage, String aCheckResult, String aInfo, Class<?> aChecker) {
        mChecker = aChecker;
        setStatus(aType, aCheckMessage, aCheckResult, aInfo);
    }

    public void setStatus(ValidationResultType aType, String aCheckMessage, String aCheckResult, String aInfo) {
        mType = aType;
        mCheckMessage = aCheckMessage;
        mCheckResult = aCheckResult;
        mInfo = aInfo;
    }

    public ValidationResultType getType() {
        return mType;
    }

    public String getCheckMessage() {
        return mCheckMessage;
    }

    public String getCheckResult() {
        return mCheckResult;
    }

    public String getInfo() {
        return mInfo;
    }

    public Class<?> getChecker() {
        return mChecker;
    }

    @Override
    public String toString() {
        // For example, VALID with checker class Foo, message "digest" and result "ok" gives "VALID
        // Foo: digest ok". A null checker leaves the name empty and a null info drops the
        // parenthesis, but a null message or result prints as null.
        return mType + " " + (mChecker == null ? "" : mChecker.getSimpleName()) + ": " + mCheckMessage + " " + mCheckResult
                + (mInfo == null ? "" : " (" + mInfo + ")");
    }
}
