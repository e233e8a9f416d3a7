/*
 * Maps each XMLDSig digest URI to the library's digest algorithm. A parsed DigestMethod URI can be
 * turned into an algorithm through resolve, and a chosen constant can be written back with getUrl.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The digest methods of XMLDSig, by their URIs.
 */
public enum DigestMethod {
    SHA_1("http://www.w3.org/2000/09/xmldsig#sha1", DigestAlg.SHA1),
    SHA_224("http://www.w3.org/2001/04/xmldsig-more#sha224", DigestAlg.SHA224),
    SHA_256("http://www.w3.org/2001/04/xmlenc#sha256", DigestAlg.SHA256),
    SHA_384("http://www.w3.org/2001/04/xmldsig-more#sha384", DigestAlg.SHA384),
    SHA_512("http://www.w3.org/2001/04/xmlenc#sha512", DigestAlg.SHA512);

    private final String mUrl;
    private final DigestAlg mAlgorithm;

    DigestMethod(String aUrl, DigestAlg aAlgorithm) {
        mUrl = aUrl;
        mAlgorithm = aAlgorithm;
    }

    public String getUrl() {
        return mUrl;
    }

    public DigestAlg getAlgorithm() {
        return mAlgorithm;
    }

    /** The method with this URI, or null. */
    public static DigestMethod resolve(String aUrl) {
        for (DigestMethod method : values()) {
            // The match is exact and case-sensitive. A null aUrl never matches, because
            // String.equals returns false for null, so the method returns null for it.
            if (method.mUrl.equals(aUrl)) {
                return method;
            }
        }
        return null;
    }
}
