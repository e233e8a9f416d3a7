package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Configured paths.
 */
public class PathUtil {
    /** The path with a leading ~ put in as the user's home folder. */
    public static String getRawPath(String aPath) {
        // Only a leading ~ is replaced: "~/a" becomes the home folder followed by "/a", and "~x"
        // becomes the home folder followed by "x".
        return aPath.startsWith("~") ? System.getProperty("user.home") + aPath.substring(1) : aPath;
    }
}
