/*
 * Tests decoding and DER re-encoding of the X.509 ASN.1 types, using openssl-made certificate and
 * CRL files and values built in the test. A small set of helpers loads resources, encodes to DER,
 * decodes in place and builds attribute values, and each test chains them. Round trips must give
 * byte-identical DER and equal objects. The tests also cover DER set ordering, DEFAULT fields,
 * optional parameters, both time forms, truncated input, a wrong tag and indefinite-length BER.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.*;

/**
 * X.509 types on openssl-made input (src/test/resources/x509: a CA certificate and a CRL that revokes
 * serial 0x1234 for keyCompromise) and on values built here.
 */
public class X509RoundTripTest {

    /**
     * getResourceAsStream returns null for a missing resource, so a wrong name fails here with
     * NullPointerException.
     */
    public static byte[] resource(String name) throws IOException {
        try (InputStream in = X509RoundTripTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns a copy of the encoded message, so callers can keep or change it freely.
     */
    public static byte[] encode(Asn1Type value) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer);
        return buffer.getMsgCopy();
    }

    /**
     * Decodes into the given object and returns that same object, so a test can write decode(new
     * X(), bytes).
     */
    public static <T extends Asn1Type> T decode(T value, byte[] encoded) throws IOException {
        value.decode(new Asn1DerDecodeBuffer(encoded));
        return value;
    }

    /**
     * The value is stored as an open type holding its own DER encoding, as an attribute value is
     * carried in a Name.
     */
    static AttributeTypeAndValue ava(int[] type, Asn1Type value) {
        return new AttributeTypeAndValue(new Asn1ObjectIdentifier(type), new Asn1OpenType(encode(value)));
    }

    @Test
    public void certificateRoundTrips() throws Exception {
        byte[] der = resource("/x509/ca.der");
        Certificate certificate = decode(new Certificate(), der);

        // The encoder must reproduce the openssl bytes exactly; any change in field order, lengths
        // or DEFAULT handling breaks this check.
        assertArrayEquals(der, encode(certificate));
        TBSCertificate tbs = certificate.tbsCertificate;
        // Version value 2 is an X.509 v3 certificate.
        assertEquals(2, tbs.version.value);
        assertEquals(Name._RDNSEQUENCE, tbs.subject.getChoiceID());
        RDNSequence subject = (RDNSequence) tbs.subject.getElement();
        assertEquals(4, subject.elements.length);
        assertEquals("2.5.4.3", subject.elements[3].elements[0].type.toString());
        assertEquals(Time._UTCTIME, tbs.validity.notBefore.getChoiceID());
        assertEquals(6, tbs.extensions.elements.length);
        Extension basicConstraints = tbs.extensions.elements[2];
        assertEquals("2.5.29.19", basicConstraints.extnID.toString());
        assertTrue(basicConstraints.critical.value);
        assertFalse(tbs.extensions.elements[0].critical.value);
        // A 2048-bit signature is the 256-byte output of an RSA-2048 key.
        assertEquals(2048, certificate.signature.numbits);
        assertEquals(certificate, decode(new Certificate(), encode(certificate)));
    }

    @Test
    public void crlRoundTrips() throws Exception {
        byte[] der = resource("/x509/crl.der");
        CertificateList crl = decode(new CertificateList(), der);

        assertArrayEquals(der, encode(crl));
        TBSCertList tbs = crl.tbsCertList;
        // Version value 1 marks a v2 CRL, which is needed for the entry and CRL extensions below.
        assertEquals(1, tbs.version.value);
        assertEquals(1, tbs.revokedCertificates.elements.length);
        TBSCertList_revokedCertificates_element revoked = tbs.revokedCertificates.elements[0];
        assertEquals(BigInteger.valueOf(0x1234), revoked.userCertificate.value);
        Extension reason = revoked.crlEntryExtensions.elements[0];
        assertEquals("2.5.29.21", reason.extnID.toString());
        // The extension value's octets hold the DER of the reason code, decoded here into a
        // CRLReason.
        assertEquals(CRLReason._KEYCOMPROMISE,
                decode(new CRLReason(0) { }, reason.extnValue.value).value);
        assertEquals(2, tbs.crlExtensions.elements.length);
        Certificate issuer = decode(new Certificate(), resource("/x509/ca.der"));
        // The CRL's issuer must equal the CA certificate's subject Name as a decoded value.
        assertEquals(issuer.tbsCertificate.subject, tbs.issuer);
    }

    @Test
    public void nameWithSeveralRdnsRoundTripsAndSortsItsSets() throws Exception {
        AttributeTypeAndValue country = ava(new int[] {2, 5, 4, 6}, new Asn1PrintableString("TR"));
        AttributeTypeAndValue organization = ava(new int[] {2, 5, 4, 10}, new Asn1UTF8String("Kurum"));
        AttributeTypeAndValue unit = ava(new int[] {2, 5, 4, 11}, new Asn1UTF8String("Birim"));
        AttributeTypeAndValue common = ava(new int[] {2, 5, 4, 3}, new Asn1UTF8String("Ad Soyad"));
        // The unit is placed before the organization on purpose, so that the encoder has to
        // reorder the SET.
        RDNSequence rdns = new RDNSequence(new RelativeDistinguishedName[] {
                new RelativeDistinguishedName(new AttributeTypeAndValue[] {country}),
                new RelativeDistinguishedName(new AttributeTypeAndValue[] {unit, organization}),
                new RelativeDistinguishedName(new AttributeTypeAndValue[] {common})});
        Name name = new Name(Name._RDNSEQUENCE, rdns);

        byte[] der = encode(name);
        Name decoded = decode(new Name(), der);
        RDNSequence decodedRdns = (RDNSequence) decoded.getElement();
        assertEquals(3, decodedRdns.elements.length);
        // DER puts the members of the multi-valued RDN in order of their encodings: O (2.5.4.10) before OU
        assertEquals(Arrays.asList(organization, unit), Arrays.asList(decodedRdns.elements[1].elements));
        // After sorting, the decoded Name already holds the DER order, so re-encoding gives the
        // same bytes.
        assertArrayEquals(der, encode(decoded));
        assertEquals(common, decodedRdns.elements[2].elements[0]);
    }

    @Test
    public void extensionsRoundTripWithDefaultCriticalLeftOut() throws Exception {
        Extensions extensions = new Extensions(new Extension[] {
                new Extension(new int[] {2, 5, 29, 19}, true, new byte[] {0x30, 0x03, 0x01, 0x01, (byte) 0xFF}),
                new Extension(new int[] {2, 5, 29, 14}, false, new byte[] {0x04, 0x01, 0x07})});

        byte[] der = encode(extensions);
        // the second extension's critical = FALSE is its DEFAULT and not written: 30 0a 06 03 55 1d 0e 04 03 ...
        byte[] second = Arrays.copyOfRange(der, der.length - 12, der.length);
        assertArrayEquals(new byte[] {0x30, 0x0a, 0x06, 0x03, 0x55, 0x1d, 0x0e, 0x04, 0x03, 0x04, 0x01, 0x07}, second);
        Extensions decoded = decode(new Extensions(), der);
        assertEquals(extensions, decoded);
        // The explicit TRUE is written and decodes back, unlike the FALSE that is left out.
        assertTrue(decoded.elements[0].critical.value);
    }

    @Test
    public void algorithmIdentifierWithAndWithoutParameters() throws Exception {
        AlgorithmIdentifier sha256WithRsa = new AlgorithmIdentifier(new int[] {1, 2, 840, 113549, 1, 1, 11},
                new Asn1OpenType(new byte[] {0x05, 0x00}));
        AlgorithmIdentifier ecdsa = new AlgorithmIdentifier(new int[] {1, 2, 840, 10045, 4, 3, 2});

        byte[] withParameters = encode(sha256WithRsa);
        // 15 bytes: a 2-byte SEQUENCE header, the 11-byte OID and the 2-byte NULL parameter.
        assertEquals(15, withParameters.length);
        assertEquals(sha256WithRsa, decode(new AlgorithmIdentifier(), withParameters));
        byte[] without = encode(ecdsa);
        assertArrayEquals(new byte[] {0x30, 0x0a, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02}, without);
        AlgorithmIdentifier decoded = decode(new AlgorithmIdentifier(), without);
        // Leaving out the parameters decodes to null, not to an empty open type.
        assertNull(decoded.parameters);
        assertEquals("1.2.840.10045.4.3.2", decoded.algorithm.toString());
    }

    @Test
    public void bothTimeFormsRoundTrip() throws Exception {
        Time utc = new Time(Time._UTCTIME, new Asn1UTCTime("500101000000Z"));
        // Year 2050 cannot be written as UTCTime, which covers 1950 to 2049, so GeneralizedTime is
        // used.
        Time generalized = new Time(Time._GENERALTIME, new Asn1GeneralizedTime("20500101000000Z"));

        Time decodedUtc = decode(new Time(), encode(utc));
        assertEquals(Time._UTCTIME, decodedUtc.getChoiceID());
        Calendar c = ((Asn1UTCTime) decodedUtc.getElement()).getTime();
        // A two-digit year of 50 or more falls in the 1900s, so 50 gives 1950.
        assertEquals(1950, c.get(Calendar.YEAR));
        Time decodedGeneralized = decode(new Time(), encode(generalized));
        assertEquals(Time._GENERALTIME, decodedGeneralized.getChoiceID());
        Calendar g = ((Asn1GeneralizedTime) decodedGeneralized.getElement()).getTime();
        assertEquals(2050, g.get(Calendar.YEAR));
        // The trailing Z is decoded as UTC, which is a zero raw offset.
        assertEquals(TimeZone.getTimeZone("UTC").getRawOffset(), g.getTimeZone().getRawOffset());

        Asn1UTCTime late = new Asn1UTCTime("491231235959Z");
        // Years below 50 fall in the 2000s, so 49 gives 2049, the last UTCTime year.
        assertEquals(2049, late.getTime().get(Calendar.YEAR));
    }

    @Test
    public void truncatedInputFails() throws Exception {
        byte[] der = resource("/x509/ca.der");
        try {
            // Cutting the last 10 bytes leaves the outer length pointing past the end, which must
            // raise an IOException.
            decode(new Certificate(), Arrays.copyOf(der, der.length - 10));
            fail("truncated certificate decoded");
        } catch (IOException expected) {
        }
    }

    @Test(expected = Asn1Exception.class)
    public void wrongTagFails() throws Exception {
        byte[] der = resource("/x509/crl.der").clone();
        // 0x31 is the SET tag where the CRL needs a SEQUENCE (0x30), so decoding fails with
        // Asn1Exception.
        der[0] = 0x31;
        decode(new CertificateList(), der);
    }

    @Test
    public void indefiniteLengthDecodesToTheSameValue() throws Exception {
        byte[] der = resource("/x509/ca.der");
        // 30 82 xx xx <contents>  ->  30 80 <contents> 00 00
        byte[] ber = new byte[der.length];
        ber[0] = 0x30;
        ber[1] = (byte) 0x80;
        // The contents move from index 4 to index 2. The array keeps der.length bytes, so its last
        // two bytes stay zero as the end-of-contents marker.
        System.arraycopy(der, 4, ber, 2, der.length - 4);
        Certificate fromBer = new Certificate();
        fromBer.decode(new Asn1BerDecodeBuffer(new ByteArrayInputStream(ber)));

        assertEquals(decode(new Certificate(), der), fromBer);
        // Re-encoding the BER-read value must return the definite-length DER, byte for byte.
        assertArrayEquals(der, encode(fromBer));
    }
}
