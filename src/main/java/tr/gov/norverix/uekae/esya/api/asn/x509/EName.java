package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * A distinguished name.
 */
public class EName extends BaseASNWrapper<Name> {

    public EName(Name aObject) {
        super(aObject);
    }

    /** The string form, the last RDN first ("CN=..., O=..., C=TR"). */
    public String stringValue() {
        // Equality checks in this package compare getEncoded() bytes, not this string.
        return UtilName.name2String(mObject);
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
