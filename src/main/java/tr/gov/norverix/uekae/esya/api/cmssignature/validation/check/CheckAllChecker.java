/*
 * Runs child checkers in list order, against this checker's own parameters, and reduces their
 * outcomes to one status and one boolean.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

import java.util.List;
import java.util.Map;

/**
 * Runs several checkers as one: a checker that finds nothing to check does not fail it, one that fails does; with
 * aOneMustSucceed at least one must succeed.
 */
public class CheckAllChecker extends BaseChecker {
    private final List<BaseChecker> mCheckers;
    private final boolean mOneMustSucceed;

    public CheckAllChecker(List<BaseChecker> aCheckers, boolean aOneMustSucceed) {
        mCheckers = aCheckers;
        mOneMustSucceed = aOneMustSucceed;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        boolean succeeded = false;
        for (BaseChecker checker : mCheckers) {
            // Children read the signer certificate and other inputs from the map, so each child
            // gets this checker's map before it runs.
            checker.setParameters(getParameters());
            CheckerResult result = new CheckerResult();
            if (checker.check(aSigner, result)) {
                succeeded = true;
            } else if (result.getResultStatus() != Types.CheckerResult_Status.NOTFOUND) {
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
        }
        // Example: two children that both end NOTFOUND, with aOneMustSucceed true, give status
        // NOTFOUND and false; with aOneMustSucceed false they give SUCCESS and true. An empty list
        // behaves the same way.
        boolean valid = succeeded || !mOneMustSucceed;
        aCheckerResult.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.NOTFOUND);
        return valid;
    }
}
