package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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

    /** Decodes the DER bytes into the given empty object. */
    public BaseASNWrapper(byte[] aBytes, T aObject) throws ESYAException {
        mObject = aObject;
        try {
            mObject.decode(new Asn1DerDecodeBuffer(aBytes));
        } catch (Exception e) {
            throw new ESYAException("cannot decode " + aObject.getClass().getSimpleName(), e);
        }
    }

    public T getObject() {
        return mObject;
    }

    public byte[] getEncoded() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        mObject.encode(buffer);
        return buffer.getMsgCopy();
    }

    /** The wrapped objects, in an array of the wrapped type (Attribute[] for EAttribute[]). */
    public static Asn1Type[] unwrapArray(BaseASNWrapper<?>[] aWrappers) {
        Asn1Type[] objects = (Asn1Type[]) Array.newInstance(wrappedClass(aWrappers.getClass().getComponentType()),
                aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++) {
            objects[i] = aWrappers[i].getObject();
        }
        return objects;
    }

    private static Class<?> wrappedClass(Class<?> aWrapperClass) {
        for (Class<?> c = aWrapperClass; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseASNWrapper.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return Asn1Type.class;
    }
}
