/*
 * Lists the XMLDSig canonicalisation methods, each tied to the URI that names it in a signature.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The canonicalisation methods of XMLDSig, by their URIs.
 */
public enum C14nMethod {
    INCLUSIVE("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"),
    INCLUSIVE_WITH_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments"),
    EXCLUSIVE("http://www.w3.org/2001/10/xml-exc-c14n#"),
    EXCLUSIVE_WITH_COMMENTS("http://www.w3.org/2001/10/xml-exc-c14n#WithComments"),
    INCLUSIVE_11("http://www.w3.org/2006/12/xml-c14n11"),
    INCLUSIVE_11_WITH_COMMENTS("http://www.w3.org/2006/12/xml-c14n11#WithComments");

    private final String mURL;

    C14nMethod(String aURL) {
        mURL = aURL;
    }

    public String getURL() {
        return mURL;
    }

    /** The method with this URI, or null. */
    public static C14nMethod resolve(String aURL) {
        for (C14nMethod method : values()) {
            if (method.mURL.equals(aURL)) {
                return method;
            }
        }
        return null;
    }
}
