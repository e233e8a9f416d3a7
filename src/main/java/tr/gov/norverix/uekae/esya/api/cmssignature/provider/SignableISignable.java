/*
 * Adapts a generic Signable to ISignable by delegating getContent, so CAdES code can read its
 * bytes and, through the interface's default method, digest them.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.signature.Signable;

import java.io.IOException;

/**
 * A generic Signable seen as the CAdES ISignable.
 */
class SignableISignable implements ISignable {
    private final Signable mSignable;

    SignableISignable(Signable aSignable) {
        mSignable = aSignable;
    }

    public byte[] getContent() throws IOException {
        return mSignable.getContent();
    }
}
