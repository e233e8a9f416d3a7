/*
 * Turns a signature's complete certificate and revocation references into the values they name.
 * Each reference's hash, along with any serial number, CRL issuer and number, or OCSP responder
 * and production time, becomes search criteria for the ValidationInfoResolver, and the first match
 * of each search is kept. findCertValues and findRevocationValues append their matches to lists
 * held by the instance and wrap every value collected so far into ASN.1 CertificateValues or
 * RevocationValues. A reference with no match ends the call with an ESYAException, and matches
 * already appended stay in the lists.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateValues;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues_crlVals;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues_ocspVals;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the values a signature's complete references name, through a ValidationInfoResolver.
 */
public class ValueFinderFromElsewhere {
    private final ValidationInfoResolver mResolver;
    /**
     * These lists are only appended to, never cleared, so a second findCertValues call on the same
     * instance returns the earlier call's certificates followed by the new ones.
     */
    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCRLs = new ArrayList<ECRL>();
    private final List<EBasicOCSPResponse> mOCSPs = new ArrayList<EBasicOCSPResponse>();

    public ValueFinderFromElsewhere(ValidationInfoResolver aResolver) {
        mResolver = aResolver;
    }

    /**
     * The SHA-1 choice carries no algorithm identifier, so SHA1 is implied; the other choice names
     * its digest by OID.
     */
    private static DigestAlg alg(OtherHash aHash) {
        return aHash.getChoiceID() == OtherHash._SHA1HASH ? DigestAlg.SHA1
                : DigestAlg.fromOID(((OtherHashAlgAndValue) aHash.getElement()).hashAlgorithm.algorithm.value);
    }

    /**
     * Mirrors alg: it gives the raw octets of the SHA-1 choice, or the hashValue of the
     * algorithm-and-value choice.
     */
    private static byte[] value(OtherHash aHash) {
        return aHash.getChoiceID() == OtherHash._SHA1HASH ? ((com.objsys.asn1j.runtime.Asn1OctetString) aHash.getElement()).value
                : ((OtherHashAlgAndValue) aHash.getElement()).hashValue.value;
    }

    public BaseASNWrapper<CertificateValues> findCertValues(ECompleteCertificateReferences aRefs) throws ESYAException {
        for (OtherCertID id : aRefs.getObject().elements) {
            // The serial number is used only when the reference has an issuerSerial; otherwise the
            // search rests on the hash alone.
            List<ECertificate> found = mResolver.resolve(new CertificateSearchCriteria(alg(id.otherCertHash), value(id.otherCertHash),
                    id.issuerSerial == null ? null : id.issuerSerial.serialNumber.value, null));
            if (found.isEmpty()) {
                throw new ESYAException("a referenced certificate is not found");
            }
            // Only the first match is used; further matches of the same reference are dropped.
            mCertificates.add(found.get(0));
        }
        // Built from the whole list in the order found, so it also holds certificates kept by
        // earlier calls.
        Certificate[] values = new Certificate[mCertificates.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = mCertificates.get(i).getObject();
        }
        return new BaseASNWrapper<CertificateValues>(new CertificateValues(values));
    }

    public BaseASNWrapper<RevocationValues> findRevocationValues(ECompleteRevocationReferences aRefs) throws ESYAException {
        for (CrlOcspRef ref : aRefs.getObject().elements) {
            if (ref.crlids != null) {
                for (CrlValidatedID id : ref.crlids.crls.elements) {
                    // Issuer name and CRL number narrow the search only when the crlIdentifier is
                    // present, and for the number only when its crlNumber is present too.
                    List<ECRL> found = mResolver.resolve(new CRLSearchCriteria(alg(id.crlHash), value(id.crlHash),
                            id.crlIdentifier == null ? null : new EName(id.crlIdentifier.crlissuer).stringValue(),
                            id.crlIdentifier == null || id.crlIdentifier.crlNumber == null ? null : id.crlIdentifier.crlNumber.value, null));
                    if (found.isEmpty()) {
                        throw new ESYAException("a referenced CRL is not found");
                    }
                    mCRLs.add(found.get(0));
                }
            }
            if (ref.ocspids != null) {
                for (OcspResponsesID id : ref.ocspids.ocspResponses.elements) {
                    ResponderID responder = id.ocspIdentifier.ocspResponderID;
                    // A responder is named either by a key or by a name, so exactly one of the two
                    // criteria fields is filled and the other is passed as null.
                    boolean byKey = responder.getChoiceID() == ResponderID._BYKEY;
                    // The response hash is optional in the reference, so algorithm and value are
                    // both null without it, while the producedAt time is always passed.
                    List<EOCSPResponse> found = mResolver.resolve(new OCSPSearchCriteria(
                            id.ocspRepHash == null ? null : alg(id.ocspRepHash), id.ocspRepHash == null ? null : value(id.ocspRepHash),
                            byKey ? ((com.objsys.asn1j.runtime.Asn1OctetString) responder.getElement()).value : null,
                            byKey ? null : new EName((Name) responder.getElement()).stringValue(), id.ocspIdentifier.producedAt.getTime().getTime()));
                    if (found.isEmpty()) {
                        throw new ESYAException("a referenced OCSP response is not found");
                    }
                    // Only the basic response inside each found OCSP response is kept, matching
                    // the BasicOCSPResponse array that RevocationValues is built from.
                    mOCSPs.add(found.get(0).getBasicOCSPResponse());
                }
            }
        }
        // All CRLs come before all OCSP responses, each group in the order found rather than
        // grouped per CrlOcspRef.
        CertificateList[] crls = new CertificateList[mCRLs.size()];
        for (int i = 0; i < crls.length; i++) {
            crls[i] = mCRLs.get(i).getObject();
        }
        BasicOCSPResponse[] ocsps = new BasicOCSPResponse[mOCSPs.size()];
        for (int i = 0; i < ocsps.length; i++) {
            ocsps[i] = mOCSPs.get(i).getObject();
        }
        // The third part of RevocationValues is left null, so no other revocation values are
        // written.
        return new BaseASNWrapper<RevocationValues>(new RevocationValues(new RevocationValues_crlVals(crls), new RevocationValues_ocspVals(ocsps), null));
    }

    /**
     * The getters return the live lists, so a caller's changes also alter what the next find call
     * wraps.
     */
    public List<ECertificate> getCertificates() {
        return mCertificates;
    }

    public List<ECRL> getCRLs() {
        return mCRLs;
    }

    public List<EBasicOCSPResponse> getOCSPs() {
        return mOCSPs;
    }
}
