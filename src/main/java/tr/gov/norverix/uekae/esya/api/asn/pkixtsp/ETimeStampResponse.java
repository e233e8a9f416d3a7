package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * A time-stamp response (RFC 3161): the status and, when granted, the token.
 */
public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp> {

    public ETimeStampResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new TimeStampResp());
    }

    /** The PKIStatus: 0 granted, 1 granted with modifications, 2 rejection and so on. */
    public int getStatus() {
        // Narrowing to int loses nothing here, because PKIStatus values run from 0 to 5.
        return (int) mObject.status.status.value;
    }

    /** The time-stamp token, null when the response holds none. */
    public EContentInfo getContentInfo() {
        // A token is expected only with status 0 or 1. Check getStatus as well as null.
        return mObject.timeStampToken == null ? null : new EContentInfo(mObject.timeStampToken);
    }
}
