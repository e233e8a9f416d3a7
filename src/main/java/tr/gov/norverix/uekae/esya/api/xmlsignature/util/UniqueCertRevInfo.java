/*
 * Accumulates certificates, CRLs and OCSP responses, dropping repeats and keeping first-seen
 * order. Certificates are matched through contains, while CRLs and OCSP responses are matched by
 * comparing encoded bytes, so two decoded objects with the same encoding count as one.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Certificates, CRLs and OCSP responses, each once.
 */
public class UniqueCertRevInfo {
    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCrls = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mOcspResponses = new ArrayList<EOCSPResponse>();

    public void add(ECertificate aCertificate) {
        if (!mCertificates.contains(aCertificate)) {
            mCertificates.add(aCertificate);
        }
    }

    public void add(ECRL aCRL) {
        // This is a linear scan: adding n CRLs costs on the order of n squared byte comparisons.
        for (ECRL crl : mCrls) {
            if (Arrays.equals(crl.getEncoded(), aCRL.getEncoded())) {
                return;
            }
        }
        mCrls.add(aCRL);
    }

    public void add(EOCSPResponse aResponse) {
        for (EOCSPResponse response : mOcspResponses) {
            if (Arrays.equals(response.getEncoded(), aResponse.getEncoded())) {
                return;
            }
        }
        mOcspResponses.add(aResponse);
    }

    /**
     * The getters return the internal lists, not copies.
     */
    public List<ECertificate> getCertificates() {
        return mCertificates;
    }

    public List<ECRL> getCrls() {
        return mCrls;
    }

    public List<EOCSPResponse> getOcspResponses() {
        return mOcspResponses;
    }
}
