/*
 * Wraps an X.509 algorithm identifier and exposes the algorithm OID as the ASN.1 runtime object
 * held in the wrapped value; the parameters are not read here.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * An algorithm identifier: the algorithm's OID and its parameters.
 */
public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

    public EAlgorithmIdentifier(AlgorithmIdentifier aObject) {
        super(aObject);
    }

    public Asn1ObjectIdentifier getAlgorithm() {
        return mObject.algorithm;
    }
}
