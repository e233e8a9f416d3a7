package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;

import java.util.Calendar;

/**
 * One certificate's status in an OCSP response.
 */
public class ESingleResponse extends BaseASNWrapper<SingleResponse> {

    public ESingleResponse(SingleResponse aObject) {
        super(aObject);
    }

    /** The choice index of the status: CertStatus._GOOD (1), _REVOKED (2), _UNKNOWN (3). */
    public int getCertificateStatus() {
        return mObject.certStatus.getChoiceID();
    }

    private RevokedInfo revokedInfo() {
        // Only the revoked choice carries a RevokedInfo. The literal 2 is _REVOKED in the
        // numbering above.
        return getCertificateStatus() == 2 ? (RevokedInfo) mObject.certStatus.getElement() : null;
    }

    /** The revocation time, null unless revoked. */
    public Calendar getRevocationTime() {
        try {
            // A revocation time that fails to convert is rethrown unchecked as
            // ESYARuntimeException.
            return revokedInfo() == null ? null : revokedInfo().revocationTime.getTime();
        } catch (Exception e) {
            throw new ESYARuntimeException(e);
        }
    }

    /** The CRLReason value of a revoked certificate, -1 when none is given. */
    public int getRevokationReason() {
        RevokedInfo info = revokedInfo();
        // revocationReason is optional, so -1 means either not revoked or revoked without a
        // reason. It never means "not revoked" on its own.
        return info == null || info.revocationReason == null ? -1 : info.revocationReason.value;
    }
}
