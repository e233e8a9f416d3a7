package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * A content info: the content type and the content.
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(ContentInfo aObject) {
        super(aObject);
    }

    /** The DER of the content, null when there is none. */
    public byte[] getContent() {
        return mObject.content == null ? null : mObject.content.value;
    }
}
