package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.asn.util.UtilName;

/**
 * Distinguished names as text.
 */
public class LDAPDNUtil {
    /** The name in the form EName.stringValue() gives, whatever spacing and attribute value types it was written with. */
    public static String normalize(String aDN) {
        // Compare names only after both have passed through here.
        return UtilName.name2String(UtilName.string2Name(aDN, true));
    }
}
