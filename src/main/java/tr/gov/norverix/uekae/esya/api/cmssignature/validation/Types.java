package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The result kinds of the CAdES checks.
 */
public class Types {
    public enum CheckerResult_Status {
        /**
         * NOTFOUND means the checker found nothing to check. CheckAllChecker does not count it as
         * a failure.
         */
        SUCCESS, UNSUCCESS, NOTFOUND
    }
}
