/*
 * Wraps a subject public key info, the key with its algorithm, as taken from a certificate's TBS
 * part.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * A public key with its algorithm.
 */
public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {

    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo aObject) {
        super(aObject);
    }
}
