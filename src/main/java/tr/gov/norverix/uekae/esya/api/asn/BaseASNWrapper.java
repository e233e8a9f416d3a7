package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * Base of the API's wrappers around the generated ASN.1 types.
 */
public class BaseASNWrapper<T extends Asn1Type> {

    /** Flags the generated types read in their decode and encode; all stay false. */
    public static boolean controlFlag, countingEnabled, decodeToggle, flowFlag, guardFlag, stateFlag, toggled;

    protected T mObject;

    public BaseASNWrapper(T aObject) {
        mObject = aObject;
    }

    public T getObject() {
        return mObject;
    }

    public byte[] getEncoded() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        mObject.encode(buffer);
        return buffer.getMsgCopy();
    }
}
