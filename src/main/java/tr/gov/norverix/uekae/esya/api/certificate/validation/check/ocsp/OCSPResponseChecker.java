/*
 * Base of the OCSP response checks. The public check passes the response and its status info to
 * _check and returns the PathValidationResult unchanged, so a check can add its details to that
 * info.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A check of an OCSP response. The checks of this package implement the package-private _check.
 */
public abstract class OCSPResponseChecker extends Checker {

    public PathValidationResult check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aStatusInfo) throws ESYAException {
        return _check(aOCSPResponse, aStatusInfo);
    }

    abstract PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aStatusInfo) throws ESYAException;
}
