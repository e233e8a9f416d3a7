package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * An attribute: its type and its values.
 */
public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute aObject) {
        super(aObject);
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    public int getValueCount() {
        return mObject.values.elements.length;
    }

    /** The DER encoding of the i-th value. */
    public byte[] getValue(int aIndex) {
        return mObject.values.elements[aIndex].value;
    }
}
