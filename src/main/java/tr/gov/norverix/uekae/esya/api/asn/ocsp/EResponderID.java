package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/**
 * An OCSP responder's identifier: its name or the hash of its key.
 */
public class EResponderID extends BaseASNWrapper<ResponderID> {

    public EResponderID(ResponderID aObject) {
        super(aObject);
    }

    /**
     * Always builds the byName choice. A key-hash ID comes only through the other constructor.
     */
    public EResponderID(EName aName) {
        super(new ResponderID(ResponderID._BYNAME, aName.getObject()));
    }
}
