/*
 * Time-stamps a digest. It builds and encodes a request, POSTs it to the TSA with an optional
 * identity header, then checks that the reply was granted and answers this very request. The
 * checks run in order: status, token parsing, nonce, then the imprint's digest and algorithm. Any
 * failure throws ESYAException and nothing is returned.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Asks a time-stamp authority for a token over HTTP (RFC 3161 section 3.4).
 */
public class TSClient {
    /** The header that carries the customer's encrypted identity. */
    public static final String IDENTITY_HEADER = "identity";

    private static final Logger logger = LoggerFactory.getLogger(TSClient.class);

    /** A request for one digest with the settings it was made under. */
    private static class TSRequest extends TSRequestBase {
        TSRequest(byte[] aDigest, TSSettings aSettings) {
            super(aDigest, aSettings);
        }
    }

    /**
     * Time-stamps the digest: sends the request to the settings' TSA and checks the granted response's
     * nonce and imprint against the request.
     */
    public ETimeStampResponse timestamp(byte[] aDigest, TSSettings aSettings) throws ESYAException {
        TSRequest request = new TSRequest(aDigest, aSettings);
        byte[] encoded = request.encodeRequest();
        ETimeStampResponse response = new ETimeStampResponse(post(aSettings, encoded, request.getEncryptedIdentity()));

        // PKIStatus 0 is granted and 1 is granted with modifications. Any higher status, or a
        // reply without a token, is refused.
        if (response.getStatus() > 1 || response.getContentInfo() == null) {
            throw new ESYAException("time-stamp not granted, status " + response.getStatus());
        }
        TSCms cms;
        try {
            // Any failure to read the token as CMS is wrapped, so callers see only ESYAException.
            cms = new TSCms(response);
        } catch (Exception e) {
            throw new ESYAException("time-stamp token cannot be read", e);
        }
        ETSTInfo tstInfo = cms.getTSTInfo();
        // The nonce ties the token to this request. A missing nonce, or one that differs from the
        // nonce sent, means the reply does not answer this request.
        if (tstInfo.getObject().nonce == null || !tstInfo.getObject().nonce.value.equals(request.getRequest().nonce.value)) {
            throw new ESYAException("time-stamp nonce does not match the request");
        }
        // Both the digest bytes and the digest algorithm OID must equal the request's. For
        // example, a token over the right bytes but with another algorithm is refused.
        if (!Arrays.equals(aDigest, tstInfo.getHashedMessage())
                || !tstInfo.getObject().messageImprint.hashAlgorithm.algorithm.equals(request.getRequest().messageImprint.hashAlgorithm.algorithm)) {
            throw new ESYAException("time-stamp imprint does not match the request");
        }
        return response;
    }

    private byte[] post(TSSettings aSettings, byte[] aRequest, String aIdentity) throws ESYAException {
        try {
            // The settings' timeout, twenty seconds by default, bounds both connecting and each
            // read.
            HttpURLConnection connection = (HttpURLConnection) new URL(aSettings.getHostAddress()).openConnection();
            connection.setConnectTimeout(aSettings.getTimeOut());
            connection.setReadTimeout(aSettings.getTimeOut());
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            // The header is sent only when the request supplies an identity.
            if (aIdentity != null) {
                connection.setRequestProperty(IDENTITY_HEADER, aIdentity);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(aRequest);
            }
            // Any status other than 200 stops before the body is read. This ESYAException is not
            // an IOException, so it is thrown without the error log below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ESYAException("TSA answered HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            // The failure is logged here as well as thrown, with the TSA address in both.
            logger.error("TSA " + aSettings.getHostAddress() + " cannot be reached", e);
            throw new ESYAException("TSA " + aSettings.getHostAddress() + " cannot be reached", e);
        }
    }
}
