package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * The time-stamp token's content: policy, message imprint, serial number, time and nonce.
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    /**
     * aBytes must encode a TSTInfo alone, the token's signed content, not the whole token.
     */
    public ETSTInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new TSTInfo());
    }

    /** The time-stamped digest. */
    public byte[] getHashedMessage() {
        // Compare this with the digest of the stamped data, computed with the imprint's algorithm.
        return mObject.messageImprint.hashedMessage.value;
    }
}
