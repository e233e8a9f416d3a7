/*
 * Loads CRLs from the local file system: one file named by one parameter and every regular file in
 * a directory named by another. Both parameters are optional, and nothing is read when parameters
 * are null. A file that fails to load is logged and skipped, so the method never throws and never
 * returns null, only an empty list when nothing loads.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class CRLFinderFromFile extends CRLFinder {
    private static final Logger logger;
    private static final String[] strings;

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {
        List<ECRL> retval = new ArrayList<ECRL>();
        String lTmp;

        // The assignment in the condition keeps the parameter value only when it is present.
        if (mParameters != null && (lTmp = mParameters.getParameterAsString(strings[0])) != null) {
            try {
                lTmp = PathUtil.getRawPath(lTmp);
                ECRL lCRL = new ECRL(new File(lTmp));
                retval.add(lCRL);
            } catch (Exception x) {
                logger.error(strings[2], x);
            }
        }

        if (mParameters != null && (lTmp = mParameters.getParameterAsString(strings[3])) != null) {
            lTmp = PathUtil.getRawPath(lTmp);
            File lDir = new File(lTmp);
            // File.list returns null when the path is not a readable directory, which the check
            // below turns into no results.
            String[] lDosyalar = lDir.list();
            if (lDosyalar != null) {
                for (String lDosyaAdi : lDosyalar) {
                    File lCRLDosyası = new File(lDir + File.separator + lDosyaAdi);
                    // Subdirectories are skipped, so the search is not recursive.
                    if (lCRLDosyası.isFile()) {
                        try {
                            ECRL lCRL = new ECRL(lCRLDosyası);
                            retval.add(lCRL);
                        } catch (Exception x) {
                            logger.error(strings[1], x);
                        }
                    }
                }
            }
        }

        return retval;
    }

    // XOR decoding of the stored strings with a five-value key
    private static String decode(String s) {
        // Each char is XORed with a key picked by its position modulo 5 (56, 117, 53, 38, 69), and
        // the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings = new String[]{decode(""), decode(""), decode(""), decode("")};
        logger = LoggerFactory.getLogger(CRLFinderFromFile.class);
    }
}
