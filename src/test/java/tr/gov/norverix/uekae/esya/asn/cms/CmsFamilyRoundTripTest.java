/*
 * Decodes CMS, OCSP, time-stamp, PKCS #8, #10 and #12 and SEC 1 files from resources and requires
 * each one to re-encode to identical bytes. It then checks fields that tie the files together: the
 * embedded certificate against the signer identifier, the OCSP response's certID against the
 * request, and the token's imprint against the query. Values nested as octets, such as SignedData
 * inside ContentInfo or BasicOCSPResponse inside responseBytes, are decoded again and
 * round-tripped by the same rule. The last tests build or alter input to show that missing
 * required elements and out-of-range values are rejected, and that indefinite-length BER decoding
 * stops at its end-of-contents.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.Request;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PFX;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.ECPrivateKey;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.EncryptedPrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.Accuracy;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.*;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.decode;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.encode;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.resource;

/**
 * CMS, OCSP, time-stamp and PKCS #8/#10/#12 types on openssl-made input (src/test/resources/cms): a message
 * signed attached and detached by an EC user certificate that the OCSP responder reports revoked for
 * keyCompromise, an openssl ts query and reply, a certificate request, the user's key in PKCS #8 (plain and
 * encrypted), SEC 1 and PKCS #12 forms.
 */
public class CmsFamilyRoundTripTest {

    private static <T extends Asn1Type> T roundTrip(T value, String name) throws IOException {
        // The file name is also the assertion message, so a failure names the file that did not
        // round-trip.
        byte[] der = resource("/cms/" + name);
        decode(value, der);
        assertArrayEquals(name, der, encode(value));
        return value;
    }

    private static SignedData signedData(ContentInfo contentInfo) throws IOException {
        // Only the signedData content type is accepted; content.value holds the inner SignedData
        // encoding, which is decoded and round-tripped on its own.
        assertEquals("1.2.840.113549.1.7.2", contentInfo.contentType.toString());
        SignedData signedData = decode(new SignedData(), contentInfo.content.value);
        assertArrayEquals(contentInfo.content.value, encode(signedData));
        return signedData;
    }

    @Test
    public void signedDataAttachedAndDetached() throws Exception {
        SignedData attached = signedData(roundTrip(new ContentInfo(), "signed-attached.der"));
        SignedData detached = signedData(roundTrip(new ContentInfo(), "signed-detached.der"));

        assertEquals("Merhaba imza\n", new String(attached.encapContentInfo.eContent.value, StandardCharsets.US_ASCII));
        // Detached signing leaves eContent out, so the decoded field is null rather than an empty
        // string.
        assertNull(detached.encapContentInfo.eContent);
        for (SignedData signedData : new SignedData[] {attached, detached}) {
            assertEquals(1, signedData.version.value);
            assertEquals(1, signedData.certificates.elements.length);
            // The single embedded certificate is the signer's, and sid must name its issuer and
            // serial.
            Certificate signer = (Certificate) signedData.certificates.elements[0].getElement();
            SignerInfo signerInfo = signedData.signerInfos.elements[0];
            IssuerAndSerialNumber sid = (IssuerAndSerialNumber) signerInfo.sid.getElement();
            assertEquals(signer.tbsCertificate.serialNumber.value, sid.serialNumber.value);
            assertEquals(signer.tbsCertificate.issuer, sid.issuer);
            // At least three signed attributes are required without fixing which ones, and
            // unsigned attributes must be absent.
            assertTrue(signerInfo.signedAttrs.elements.length >= 3);
            assertNull(signerInfo.unsignedAttrs);
        }
    }

    @Test
    public void ocspRequestAndResponse() throws Exception {
        // OCSPRequest { TBSRequest { requestList SEQUENCE OF Request } }: step into the first Request
        Asn1BerDecodeBuffer buffer = new Asn1DerDecodeBuffer(resource("/cms/ocsp-req.der"));
        // Each call consumes one tag and length header, for OCSPRequest, TBSRequest and
        // requestList, which leaves the buffer at the first Request; this holds only while
        // requestList comes first in TBSRequest.
        for (int i = 0; i < 3; i++) {
            buffer.decodeTagAndLength(new Asn1Tag());
        }
        // getByteCount is the number of bytes consumed so far, so start and the count after decode
        // bound exactly the Request's bytes.
        int start = buffer.getByteCount();
        Request request = new Request();
        request.decode(buffer);
        // The file is read again and sliced to those bounds to serve as the expected encoding.
        byte[] requestDer = Arrays.copyOfRange(resource("/cms/ocsp-req.der"), start, buffer.getByteCount());
        assertArrayEquals(requestDer, encode(request));

        OCSPResponse response = roundTrip(new OCSPResponse(), "ocsp-resp.der");
        assertEquals(OCSPResponseStatus._SUCCESSFUL, response.responseStatus.value);
        assertEquals("1.3.6.1.5.5.7.48.1.1", response.responseBytes.responseType.toString());
        // responseBytes.response is an octet string holding the BasicOCSPResponse encoding, which
        // is decoded separately.
        BasicOCSPResponse basic = decode(new BasicOCSPResponse(), response.responseBytes.response.value);
        assertArrayEquals(response.responseBytes.response.value, encode(basic));
        SingleResponse single = basic.tbsResponseData.responses.elements[0];
        // The responder's certID must be byte-identical to the request's reqCert.
        assertArrayEquals(encode(request.reqCert), encode(single.certID));
        assertEquals(CertStatus._REVOKED, single.certStatus.getChoiceID());
        RevokedInfo revoked = (RevokedInfo) single.certStatus.getElement();
        assertEquals(CRLReason._KEYCOMPROMISE, revoked.revocationReason.value);
        assertEquals(1, basic.certs.elements.length);
    }

    @Test
    public void timeStampQueryAndReply() throws Exception {
        TimeStampReq query = roundTrip(new TimeStampReq(), "tsq.der");
        // certReq is TRUE, and the hashed message is 32 bytes long.
        assertTrue(query.certReq.value);
        assertEquals(32, query.messageImprint.hashedMessage.value.length);

        TimeStampResp reply = roundTrip(new TimeStampResp(), "tsr.der");
        // Status 0 is granted; the token is a ContentInfo and goes through the same SignedData
        // check.
        assertEquals(0, reply.status.status.value);
        SignedData token = signedData(reply.timeStampToken);
        assertEquals("1.2.840.113549.1.9.16.1.4", token.encapContentInfo.eContentType.toString());
        // eContent holds the encoded TSTInfo, which gets its own round trip.
        byte[] tstInfoDer = token.encapContentInfo.eContent.value;
        TSTInfo tstInfo = decode(new TSTInfo(), tstInfoDer);
        assertArrayEquals(tstInfoDer, encode(tstInfo));
        // The token's imprint must equal the query's under equals.
        assertEquals(query.messageImprint, tstInfo.messageImprint);
        assertEquals("1.2.3.4.1", tstInfo.policy.toString());
        // The accuracy of 1 s, 500 ms and 100 µs is read from its three separate components.
        assertEquals(1, tstInfo.accuracy.seconds.value);
        assertEquals(500, tstInfo.accuracy.millis.value);
        assertEquals(100, tstInfo.accuracy.micros.value);
    }

    @Test
    public void requestAndKeyFormats() throws Exception {
        CertificationRequest request = roundTrip(new CertificationRequest(), "p10.der");
        assertEquals("1.2.840.113549.1.9.14",
                request.certificationRequestInfo.attributes.elements[0].type.toString());

        PrivateKeyInfo plain = roundTrip(new PrivateKeyInfo(), "p8.der");
        assertEquals("1.2.840.10045.2.1", plain.privateKeyAlgorithm.algorithm.toString());
        EncryptedPrivateKeyInfo encrypted = roundTrip(new EncryptedPrivateKeyInfo(), "p8enc.der");
        assertEquals("1.2.840.113549.1.5.13", encrypted.encryptionAlgorithm.algorithm.toString());

        // SEC 1 / RFC 5915: publicKey is [1] EXPLICIT BIT STRING
        ECPrivateKey ecKey = roundTrip(new ECPrivateKey(), "ec.der");
        // numbits counts bits, so a 65-byte public key gives 65 * 8 = 520.
        assertEquals(32, ecKey.privateKey.value.length);
        assertEquals(65 * 8, ecKey.publicKey.numbits);

        PFX pfx = roundTrip(new PFX(), "u.p12");
        // Version 3, an authSafe of the data content type, and a MAC that must be present.
        assertEquals(3, pfx.version.value);
        assertEquals("1.2.840.113549.1.7.1", pfx.authSafe.contentType.toString());
        assertNotNull(pfx.macData);
    }

    @Test
    public void missingRequiredElementFails() throws Exception {
        AlgorithmIdentifier sha256 = new AlgorithmIdentifier(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1});
        // The cast picks the OctetString overload of the constructor for null, and encoding must
        // then throw.
        MessageImprint imprint = new MessageImprint(sha256, (Asn1OctetString) null);
        try {
            encode(imprint);
            fail("encoded without hashedMessage");
        } catch (Asn1MissingRequiredException expected) {
        }
        // SEQUENCE { AlgorithmIdentifier } alone
        byte[] algorithm = encode(sha256);
        // Wraps the algorithm in a bare SEQUENCE header; the single length byte is in short form,
        // which can encode only lengths below 128.
        byte[] cut = new byte[2 + algorithm.length];
        cut[0] = 0x30;
        cut[1] = (byte) algorithm.length;
        System.arraycopy(algorithm, 0, cut, 2, algorithm.length);
        try {
            // The decoder has to notice that the SEQUENCE ends before hashedMessage.
            decode(new MessageImprint(), cut);
            fail("decoded without hashedMessage");
        } catch (Asn1MissingRequiredException expected) {
        }
    }

    @Test
    public void valueOutsideItsConstraintFails() throws Exception {
        // Seconds 1, millis 0 and micros absent; RFC 3161 bounds millis to 1..999, so 0 is
        // rejected when encoding.
        Accuracy accuracy = new Accuracy(new Asn1Integer(1), new Asn1Integer(0), null);
        try {
            encode(accuracy);
            fail("millis 0 encoded");
        } catch (Asn1ConsVioException expected) {
        }
        // SEQUENCE { [0] 1000 }
        try {
            // [0] with two content bytes 03 E8, which is 1000, one above the bound, so decoding
            // must reject it.
            decode(new Accuracy(), new byte[] {0x30, 0x04, (byte) 0x80, 0x02, 0x03, (byte) 0xE8});
            fail("millis 1000 decoded");
        } catch (Asn1ConsVioException expected) {
        }
    }

    @Test
    public void indefiniteLengthValueEndsAtItsEndOfContents() throws Exception {
        // One OtherCertID with a SHA-1 hash choice of 20 zero bytes and a null second component;
        // the copy below assumes a two-byte tag and short-length header.
        OtherSigningCertificate value = new OtherSigningCertificate(new _SeqOfOtherCertID(new OtherCertID[] {
                new OtherCertID(new OtherHash(OtherHash._SHA1HASH, new Asn1OctetString(new byte[20])), null)}));
        byte[] der = encode(value);
        // 30 len <contents> -> 30 80 <contents> 00 00, followed by the DER form
        byte[] both = new byte[2 * der.length + 2];
        both[0] = 0x30;
        both[1] = (byte) 0x80;
        System.arraycopy(der, 2, both, 2, der.length - 2);
        System.arraycopy(der, 0, both, der.length + 2, der.length);
        Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(new ByteArrayInputStream(both));
        // This first decode must stop right after the end-of-contents octets, or the second decode
        // would start at the wrong byte.
        new OtherSigningCertificate().decode(buffer);
        OtherSigningCertificate second = new OtherSigningCertificate();
        second.decode(buffer);
        // The second value, read from the same stream, must re-encode to the original DER.
        assertArrayEquals(der, encode(second));
    }
}
