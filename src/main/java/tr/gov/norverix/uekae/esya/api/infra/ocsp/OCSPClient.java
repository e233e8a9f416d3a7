/*
 * Builds an OCSP request for one certificate, POSTs it to the responder URL and keeps the parsed
 * reply. The digest algorithm and timeout must be set before queryCertificate, which reads them
 * when it builds the request and the connection. getOCSPResponse then returns the last reply, or
 * null before any query has succeeded.
 */
package tr.gov.norverix.uekae.esya.api.infra.ocsp;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertID;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPRequest;
import tr.gov.norverix.uekae.esya.asn.ocsp.Request;
import tr.gov.norverix.uekae.esya.asn.ocsp.TBSRequest;
import tr.gov.norverix.uekae.esya.asn.ocsp._SeqOfRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks an OCSP responder about a certificate (RFC 6960): the request POSTed over HTTP as application/ocsp-request.
 */
public class OCSPClient {
    /**
     * Twenty seconds, used for both connect and read when openConnection is not called or is given
     * null.
     */
    private static final int DEFAULT_TIMEOUT = 20000;

    private final String mUrl;
    private DigestAlg mDigestAlg = DigestAlg.SHA256;
    private int mTimeout = DEFAULT_TIMEOUT;
    /**
     * Each successful query overwrites this. A failed query throws before the assignment, so the
     * previous reply stays.
     */
    private EOCSPResponse mResponse;

    public OCSPClient(String aUrl) {
        mUrl = aUrl;
    }

    /** The digest of the request's CertID hashes. */
    public void setDigestAlgForOcspRequest(DigestAlg aDigestAlg) {
        mDigestAlg = aDigestAlg;
    }

    /** Prepares the connection; the setting, when given, is the connect and read timeout in milliseconds. */
    public void openConnection(String aSetting) {
        // A setting that is not a whole number throws NumberFormatException. A setting of "0"
        // makes HttpURLConnection wait without limit.
        mTimeout = aSetting == null ? DEFAULT_TIMEOUT : Integer.parseInt(aSetting.trim());
    }

    /** Sends the request for the certificate of the issuer and reads the response back. */
    public void queryCertificate(ECertificate aCertificate, ECertificate aIssuer) throws ESYAException {
        // The issuer key hash is taken over the bytes of the issuer's subjectPublicKey bit string,
        // not over the whole SubjectPublicKeyInfo.
        byte[] issuerKey = aIssuer.getObject().tbsCertificate.subjectPublicKeyInfo.subjectPublicKey.value;
        // The CertID pairs hashes of the issuer's subject name DER and of its key with the target
        // certificate's serial. Both hashes use mDigestAlg, and its identifier goes into the
        // CertID so the responder hashes its side the same way.
        CertID certID = new CertID(mDigestAlg.toAlgorithmIdentifier().getObject(),
                DigestUtil.digest(mDigestAlg, aIssuer.getSubject().getEncoded()), DigestUtil.digest(mDigestAlg, issuerKey),
                new Asn1BigInteger(aCertificate.getSerialNumber()));
        OCSPRequest request = new OCSPRequest(new TBSRequest(new _SeqOfRequest(new Request[] {new Request(certID)})));
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            request.encode(buffer);
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(mTimeout);
            connection.setReadTimeout(mTimeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(buffer.getMsgCopy());
            }
            // For an HTTP error status, getInputStream throws IOException, which is reported below
            // as the responder not being reachable.
            try (InputStream in = connection.getInputStream()) {
                mResponse = new EOCSPResponse(in.readAllBytes());
            }
        } catch (IOException e) {
            throw new ESYAException("OCSP responder " + mUrl + " cannot be reached", e);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            // Only request encoding can raise this, since response parsing throws ESYAException,
            // which passes straight out.
            throw new ESYAException("OCSP request cannot be encoded", e);
        }
    }

    public EOCSPResponse getOCSPResponse() {
        return mResponse;
    }
}
