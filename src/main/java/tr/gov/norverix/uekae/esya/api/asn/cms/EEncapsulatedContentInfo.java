package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

/**
 * The signed content of a signed data: its type and, when attached, its octets.
 */
public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

    public EEncapsulatedContentInfo(EncapsulatedContentInfo aObject) {
        super(aObject);
    }

    /** The content octets, null when the content is detached. */
    public byte[] getContent() {
        return mObject.eContent == null ? null : mObject.eContent.value;
    }
}
