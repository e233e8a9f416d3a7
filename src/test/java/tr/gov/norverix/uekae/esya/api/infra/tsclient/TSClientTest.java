/*
 * Tests TSClient and TSCms against a local time-stamp authority that is started once for the class
 * and stopped after it, so all tests share its address and its list of recorded identity headers.
 * Each test hashes a text with SHA-256, asks TSClient for a token and then reads the response with
 * TSCms, openssl or the JCE. The tests cover openssl accepting a token, decrypting the customer
 * identity a request carried, building TSCms from its three inputs, and the error paths for a
 * rejection, a response without a token and a port where nothing listens.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.TestPKI;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.ESYAReqEx;
import tr.gov.norverix.uekae.esya.asn.pkixtsp._pkixtspValues;
import tsa.TimeStampAuthority;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;

import static org.junit.Assert.*;

/**
 * TSClient against the openssl time-stamp authority stand-in; TSCms reading its tokens.
 */
public class TSClientTest {
    /**
     * Shared by every test; its identity list grows by one entry per request, so the last entry
     * belongs to the most recent request.
     */
    private static TimeStampAuthority tsa;

    @BeforeClass
    public static void startTsa() throws Exception {
        tsa = new TimeStampAuthority(TestPKI.tsa(), 0);
    }

    @AfterClass
    public static void stopTsa() {
        tsa.stop();
    }

    /**
     * Encodes the text as UTF-8 before hashing, so the Turkish test strings give the same 32-byte
     * SHA-256 imprint on any platform charset.
     */
    private static byte[] digest(String aText) throws Exception {
        return DigestUtil.digest(DigestAlg.SHA256, aText.getBytes("UTF-8"));
    }

    @Test
    public void timestampsADigestThatOpensslVerifies() throws Exception {
        byte[] digest = digest("imzalanacak veri");
        // No customer id or password is given, so the request is anonymous.
        ETimeStampResponse response = new TSClient().timestamp(digest, new TSSettings(tsa.getAddress(), DigestAlg.SHA256));

        TSCms token = new TSCms(response);
        assertArrayEquals(digest, token.getTimestampedHashedMessage());
        assertArrayEquals(_pkixtspValues.id_ts_policy, token.getTSTInfo().getObject().policy.value);
        // An anonymous request sends no identity header, and the authority records null for it.
        assertNull(tsa.getIdentities().get(tsa.getIdentities().size() - 1));

        // openssl ts -verify checks the token's signature chain against root.pem and compares its
        // message imprint with the given hex digest.
        Files.write(TestPKI.file("client.tsr").toPath(), response.getEncoded());
        TestPKI.openssl("ts", "-verify", "-digest", HexFormat.of().formatHex(digest), "-in", "client.tsr", "-CAfile", "root.pem");
    }

    @Test
    public void identityTravelsEncryptedUnderTheCustomerPassword() throws Exception {
        byte[] digest = digest("kimlikli istek");
        // Customer id 42 and password "parola" make TSClient add the encrypted identity header to
        // the request.
        new TSClient().timestamp(digest, new TSSettings(tsa.getAddress(), 42, "parola", DigestAlg.SHA256));

        String header = tsa.getIdentities().get(tsa.getIdentities().size() - 1);
        ESYAReqEx identity = new ESYAReqEx();
        // The header arrives as hex. The DER starts with a SEQUENCE tag 0x30, whose top bit is
        // clear, so BigInteger.toByteArray returns the exact bytes with no added sign byte.
        identity.decode(new Asn1DerDecodeBuffer(new BigInteger(header, 16).toByteArray()));
        assertEquals(42, identity.userid.value);

        // Derives a 256-bit AES key from the password, using the salt and iteration count that
        // travel in the header itself.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec("parola".toCharArray(),
                identity.salt.value, (int) identity.iterationCount.value, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(identity.iv.value));
        // Decrypting with the header's IV must return this request's digest, which ties the
        // identity to the message imprint.
        assertArrayEquals(digest, cipher.doFinal(identity.encryptedMessageImprint.value));
    }

    @Test
    public void tsCmsReadsTheTokenFromEachForm() throws Exception {
        byte[] digest = digest("üç biçim");
        ETimeStampResponse response = new TSClient().timestamp(digest, new TSSettings(tsa.getAddress(), DigestAlg.SHA256));

        TSCms fromResponse = new TSCms(response);
        TSCms fromBytes = new TSCms(response.getEncoded());
        // The ContentInfo's content is the SignedData that carries the TSTInfo.
        TSCms fromSignedData = new TSCms(new ESignedData(response.getContentInfo().getContent()));
        // The response-built token is the reference, and the other two forms must give
        // byte-identical TSTInfo and SignedData.
        for (TSCms token : Arrays.asList(fromBytes, fromSignedData)) {
            assertArrayEquals(fromResponse.getTSTInfo().getEncoded(), token.getTSTInfo().getEncoded());
            assertArrayEquals(fromResponse.getSignedData().getEncoded(), token.getSignedData().getEncoded());
        }
    }

    @Test
    public void rejectionsAndAbsentTsaTakeTheErrorPath() throws Exception {
        // a SHA-256 imprint of five bytes: openssl answers with a rejection
        try {
            new TSClient().timestamp(new byte[5], new TSSettings(tsa.getAddress(), DigestAlg.SHA256));
            fail("a rejected request gave a token");
        } catch (ESYAException expected) {
            // PKIStatus 2 means rejection, and TSClient puts the status in the exception message.
            assertTrue(expected.getMessage(), expected.getMessage().contains("status 2"));
        }
        ETimeStampResponse rejection = new ETimeStampResponse(new byte[] {0x30, 0x05, 0x30, 0x03, 0x02, 0x01, 0x02});  // status 2, no token
        try {
            // TSCms must refuse a response that has no token, both in parsed form and in encoded
            // form.
            new TSCms(rejection);
            fail("a response without a token was read");
        } catch (ESYAException expected) {
        }
        try {
            new TSCms(rejection.getEncoded());
            fail("a response without a token was read");
        } catch (ESYAException expected) {
        }

        int port;
        // Binds an ephemeral port and closes the socket at once, so the port is free and most
        // likely has no listener when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            new TSClient().timestamp(digest("x"), new TSSettings("http://127.0.0.1:" + port + "/", DigestAlg.SHA256));
            fail("a TSA where nothing listens answered");
        } catch (ESYAException expected) {
        }
    }
}
