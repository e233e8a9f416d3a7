/*
 * Static helpers over byte arrays: a test for all zeros and a concatenation that keeps argument
 * order.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte array helpers.
 */
public class ByteUtil {
    /**
     * An empty array counts as all zero, since the loop finds no non-zero byte.
     */
    public static boolean isAllZero(byte[] aBytes) {
        for (byte b : aBytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public static byte[] concatAll(byte[]... aArrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : aArrays) {
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }
}
