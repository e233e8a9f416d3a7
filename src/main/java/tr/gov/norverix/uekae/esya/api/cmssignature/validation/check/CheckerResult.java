/*
 * Holds one checker's name, class, status and messages; checkers fill it, and the validation
 * results print it through toString.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One checker's result: its name, its status (unsuccessful until the checker says otherwise) and messages.
 */
public class CheckerResult {
    private String mCheckerName;
    private Class<?> mCheckerClass;
    /**
     * Defaults to UNSUCCESS, so a checker that returns without setting a status counts in
     * CheckAllChecker as a real failure, not as NOTFOUND.
     */
    private Types.CheckerResult_Status mResultStatus = Types.CheckerResult_Status.UNSUCCESS;
    private final List<ValidationMessage> mMessages = new ArrayList<ValidationMessage>();

    public void setCheckerName(String aName, Class<?> aCheckerClass) {
        mCheckerName = aName;
        mCheckerClass = aCheckerClass;
    }

    public void addMessage(ValidationMessage aMessage) {
        mMessages.add(aMessage);
    }

    public Types.CheckerResult_Status getResultStatus() {
        return mResultStatus;
    }

    public void setResultStatus(Types.CheckerResult_Status aStatus) {
        mResultStatus = aStatus;
    }

    @Override
    public String toString() {
        // A null name prints as "null", and a null class prints as empty parentheses.
        return mCheckerName + " (" + (mCheckerClass == null ? "" : mCheckerClass.getSimpleName()) + "): " + mResultStatus + " " + mMessages;
    }
}
