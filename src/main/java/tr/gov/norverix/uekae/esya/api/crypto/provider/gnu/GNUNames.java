package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.mode.GCM;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Mod;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;

/**
 * The names GNU Crypto's factories know the library's algorithms by.
 */
public class GNUNames {
    /** The PadFactory name. GNU has no "none": a cipher without padding (GCM) gets PKCS #7, which it does not use. */
    public static String paddingName(Padding aPadding) {
        // Only PKCS1 maps to the EME-PKCS1-v1_5 pad; every other padding falls through to pkcs7.
        if (aPadding == Padding.PKCS1) {
            return "eme-pkcs1-v1.5";
        }
        return "pkcs7";
    }

    public static String cipherName(CipherAlg aCipherAlg) {
        // The cipher's name in lower case, for example AES gives aes.
        return aCipherAlg.getName().toLowerCase();
    }

    public static String modeName(Mod aMod) {
        // GCM takes the name constant of GNU's GCM class; other modes use their enum name in lower
        // case, for example CBC gives cbc.
        return aMod == Mod.GCM ? GCM.NAME : aMod.name().toLowerCase();
    }
}
