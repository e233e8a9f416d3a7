package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Base64 text (RFC 4648); decoding takes line breaks.
 */
public class Base64 {
    public static byte[] decode(String aText) {
        // The MIME decoder skips line breaks and any other character outside the Base64 alphabet.
        return java.util.Base64.getMimeDecoder().decode(aText);
    }

    public static String encode(byte[] aValue) {
        // The output has no line breaks.
        return java.util.Base64.getEncoder().encodeToString(aValue);
    }
}
