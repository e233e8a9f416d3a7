package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * An attribute: its type and its values.
 */
public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute aObject) {
        super(aObject);
    }

    /** An attribute of the type with one value, given as its DER. */
    public EAttribute(Asn1ObjectIdentifier aType, byte[] aValue) {
        super(new Attribute(aType, new _SetOfAttributeValue(new Asn1OpenType[] {new Asn1OpenType(aValue)})));
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    /** The DER of the value at the index. */
    public byte[] getValue(int aIndex) {
        return mObject.values.elements[aIndex].value;
    }
}
