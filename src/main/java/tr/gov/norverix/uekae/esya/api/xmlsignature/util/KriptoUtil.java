/*
 * Digests bytes with the algorithm of an XML DigestMethod, and rethrows a crypto failure as an
 * XMLSignatureException tagged with the method's URL.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * Cryptography for the XML signature part.
 */
public class KriptoUtil {
    public static byte[] digest(byte[] aData, DigestMethod aDigestMethod) throws XMLSignatureException {
        try {
            return DigestUtil.digest(aDigestMethod.getAlgorithm(), aData);
        } catch (CryptoException e) {
            throw new XMLSignatureException(e, aDigestMethod.getUrl());
        }
    }
}
