/*
 * Wraps one extension: its OID, its criticality flag and the DER value it carries. It is built
 * either around a decoded Extension or from an OID, a flag and a wrapper whose encoding becomes
 * the value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * A certificate or CRL extension.
 */
public class EExtension extends BaseASNWrapper<Extension> {

    public EExtension(Extension aObject) {
        super(aObject);
    }

    /** An extension whose value is the DER encoding of the given wrapper's object. */
    public EExtension(Asn1ObjectIdentifier aOID, boolean aCritic, BaseASNWrapper<?> aValue) throws ESYAException {
        super(new Extension(aOID, new Asn1Boolean(aCritic), new Asn1OctetString(encode(aValue))));
    }

    private static byte[] encode(BaseASNWrapper<?> aValue) throws ESYAException {
        try {
            return aValue.getEncoded();
        } catch (RuntimeException e) {
            throw new ESYAException("cannot encode the extension value", e);
        }
    }

    public Asn1ObjectIdentifier getIdentifier() {
        return mObject.extnID;
    }

    public boolean isCritical() {
        // An absent critical field reads as false, matching its DEFAULT FALSE.
        return mObject.critical != null && mObject.critical.value;
    }

    /** The DER encoding the extension holds. */
    public byte[] getValue() {
        // These are the bytes inside the OCTET STRING, ready to decode as the extension's own
        // type.
        return mObject.extnValue.value;
    }
}
