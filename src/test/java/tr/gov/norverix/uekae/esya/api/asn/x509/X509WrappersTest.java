/*
 * Round-trips X.509 wrapper types through DER and checks them against openssl-made data. Subject
 * directory attributes are built from six attributes, encoded into an extension, decoded through
 * fromExtension and read back through toString, one line per attribute. The same reading is done
 * for a certificate from the test resources. ETime is checked for choosing UTCTime or
 * GeneralizedTime and for the two-digit year window. Subject info access is spliced into a
 * resource certificate that openssl then prints, and ECertificate and ECRL are read from
 * resources, including a certificate stripped of its version and extensions.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.decode;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.encode;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.resource;

/**
 * ETime, ESubjectDirectoryAttributes and ESubjectInfoAccessSyntax through the wrapper layer.
 */
public class X509WrappersTest {

    /**
     * Wraps one value as an Attribute whose single open-type value is the DER of aValue, so the
     * wrapper decodes it as it would any received attribute.
     */
    private static EAttribute attribute(Asn1ObjectIdentifier aType, Asn1Type aValue) {
        return new EAttribute(new Attribute(aType, new _SetOfAttributeValue(new Asn1OpenType[] {new Asn1OpenType(encode(aValue))})));
    }

    /**
     * Checks the extension's OID first, then decodes its raw value as SubjectDirectoryAttributes
     * and wraps it.
     */
    private static ESubjectDirectoryAttributes fromExtension(EExtension aExtension) throws Exception {
        assertEquals(EExtensions.oid_ce_subjectDirectoryAttributes, aExtension.getIdentifier());
        return new ESubjectDirectoryAttributes(decode(new SubjectDirectoryAttributes(), aExtension.getValue()));
    }

    @Test
    public void subjectDirectoryAttributesWithAllSixAttributes() throws Exception {
        // The role is a registeredID name, which toString renders with its arcs separated by
        // spaces, as the role line's check expects.
        GeneralName roleName = new GeneralName(GeneralName._REGISTEREDID, new Asn1ObjectIdentifier(new int[] {2, 16, 792, 1, 3}));
        EAttribute[] attributes = {
                attribute(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth, new Asn1GeneralizedTime("19800101120000Z")),
                attribute(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth,
                        new DirectoryString(DirectoryString._UTF8STRING, new Asn1UTF8String("Çankaya"))),
                attribute(UtilSubjectDirectoryAttr.oid_pda_gender, new Asn1PrintableString("F")),
                attribute(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship, new Asn1PrintableString("TR")),
                attribute(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence, new Asn1PrintableString("DE")),
                attribute(UtilSubjectDirectoryAttr.oid_at_role, new RoleSyntax(roleName))};

        // toExtension(false) builds a non-critical extension; the checks below run on what is
        // decoded from that encoding, not on the objects above.
        EExtension extension = new ESubjectDirectoryAttributes(attributes).toExtension(false);
        assertFalse(extension.isCritical());
        ESubjectDirectoryAttributes decoded = fromExtension(extension);
        // toString gives one line per attribute, in the order the attributes were added.
        String[] lines = decoded.toString().split("\n");

        assertEquals(6, lines.length);
        assertTrue(lines[0].startsWith(CertI18n.message(CertI18n.DATEOFBIRTH)));
        assertTrue(lines[1].startsWith(CertI18n.message(CertI18n.PLACEOFBIRTH)) && lines[1].endsWith("Çankaya"));
        assertTrue(lines[2].startsWith(CertI18n.message(CertI18n.GENDER)) && lines[2].endsWith("F"));
        assertTrue(lines[3].startsWith(CertI18n.message(CertI18n.COUNTRYCITIZENSHIP)) && lines[3].endsWith("TR"));
        assertTrue(lines[4].startsWith(CertI18n.message(CertI18n.COUNTRYRESIDENCE)) && lines[4].endsWith("DE"));
        assertTrue(lines[5].startsWith(CertI18n.message(CertI18n.ROLE)) && lines[5].contains("2 16 792 1 3"));
        assertEquals(roleName, decoded.getRoleSyntax().getObject().roleName);
        // getAttributeValue returns the DER of each value, so the gender value equals the encoding
        // of the PrintableString F.
        assertArrayEquals(encode(new Asn1PrintableString("F")), decoded.getAttributeValue(UtilSubjectDirectoryAttr.oid_pda_gender)[0].value);
    }

    @Test
    public void subjectDirectoryAttributesOfAnOpensslCertificate() throws Exception {
        // openssl req -x509 ... -addext "2.5.29.9=DER:..." with countryOfCitizenship TR and gender F
        ECertificate certificate = new ECertificate(resource("/x509/sda-cert.der"));
        EExtension extension = certificate.getExtensions().getExtension(EExtensions.oid_ce_subjectDirectoryAttributes);

        String[] lines = fromExtension(extension).toString().split("\n");
        // The line is the label followed directly by the two-letter value TR, so removing the last
        // two characters leaves exactly the label.
        assertEquals(CertI18n.message(CertI18n.COUNTRYCITIZENSHIP), lines[0].substring(0, lines[0].length() - 2));
        assertTrue(lines[0].endsWith("TR"));
        assertTrue(lines[1].startsWith(CertI18n.message(CertI18n.GENDER)) && lines[1].endsWith("F"));
        // This certificate has no role attribute, so getRoleSyntax gives null.
        assertNull(fromExtension(extension).getRoleSyntax());
        assertEquals("C=TR,CN=Kisi", certificate.getSubject().stringValue());
    }

    @Test
    public void unknownAttributeIsDescribedAsEmpty() throws Exception {
        ESubjectDirectoryAttributes attributes = new ESubjectDirectoryAttributes(new EAttribute[] {
                attribute(new Asn1ObjectIdentifier(new int[] {1, 2, 3, 4}), new Asn1PrintableString("x")),
                attribute(UtilSubjectDirectoryAttr.oid_pda_gender, new Asn1PrintableString("M"))});
        assertEquals("\n" + CertI18n.message(CertI18n.GENDER), attributes.toString().substring(0, attributes.toString().length() - 2));
    }

    @Test
    public void timeKeepsDatesBeforeAndAfter2050() throws Exception {
        // UTC and clear() make the millisecond value exact, so the decoded times can be compared
        // with it.
        GregorianCalendar in1990 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        in1990.clear();
        in1990.set(1990, Calendar.MARCH, 4, 5, 6, 7);
        // 2060 lies beyond the UTCTime range, so that copy is set as GeneralizedTime with all four
        // year digits.
        GregorianCalendar in2060 = (GregorianCalendar) in1990.clone();
        in2060.set(Calendar.YEAR, 2060);

        ETime utc = new ETime();
        utc.setUTCTime(in1990);
        ETime generalized = new ETime();
        generalized.setGeneralTime(in2060);
        // Both values are encoded and decoded again, so the checks test the DER form rather than
        // the objects set above.
        ETime decodedUtc = new ETime(utc.getEncoded());
        ETime decodedGeneralized = new ETime(generalized.getEncoded());

        assertEquals(Time._UTCTIME, decodedUtc.getObject().getChoiceID());
        assertEquals("900304050607Z", ((Asn1UTCTime) decodedUtc.getObject().getElement()).value);
        assertEquals(in1990.getTimeInMillis(), decodedUtc.getTime().getTimeInMillis());
        assertEquals(Time._GENERALTIME, decodedGeneralized.getObject().getChoiceID());
        assertEquals("20600304050607Z", ((Asn1GeneralizedTime) decodedGeneralized.getObject().getElement()).value);
        assertEquals(in2060.getTimeInMillis(), decodedGeneralized.getTime().getTimeInMillis());
        // two-digit years: 49 is 2049, 50 is 1950
        assertEquals(2049, new ETime(new Time(Time._UTCTIME, new Asn1UTCTime("491231235959Z"))).getTime().get(Calendar.YEAR));
        assertEquals(1950, new ETime(new Time(Time._UTCTIME, new Asn1UTCTime("500101000000Z"))).getTime().get(Calendar.YEAR));
    }

    @Test
    public void subjectInfoAccessReadBackByOpenssl() throws Exception {
        // One access method OID paired with one URI; the arrays are matched by position, and
        // openssl names this method CA Repository, as the check below expects.
        ESubjectInfoAccessSyntax sia = new ESubjectInfoAccessSyntax(new int[][] {{1, 3, 6, 1, 5, 5, 7, 48, 5}},
                new String[] {"http://depo.example.org/ca/"});
        EExtension extension = sia.toExtension(false);
        assertEquals(EExtensions.oid_pe_subjectInfoAccess, extension.getIdentifier());

        Certificate certificate = decode(new Certificate(), resource("/x509/ca.der"));
        // The resource certificate's extensions are copied into a seven-slot array whose seventh
        // slot is set to the new extension before re-encoding.
        Extension[] extensions = Arrays.copyOf(certificate.tbsCertificate.extensions.elements, 7);
        extensions[6] = extension.getObject();
        certificate.tbsCertificate.extensions = new Extensions(extensions);
        File file = File.createTempFile("sia", ".der");
        file.deleteOnExit();
        Files.write(file.toPath(), encode(certificate));
        Process openssl = new ProcessBuilder("openssl", "x509", "-inform", "DER", "-in", file.getPath(), "-noout", "-text")
                .redirectErrorStream(true).start();
        String text = new String(openssl.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // openssl's output is the failure message if it cannot read the rewritten certificate.
        assertEquals(text, 0, openssl.waitFor());
        assertTrue(text, text.contains("Subject Information Access"));
        assertTrue(text, text.contains("CA Repository - URI:http://depo.example.org/ca/"));

        try {
            // An OID with no matching address must be refused with ESYAException.
            new ESubjectInfoAccessSyntax(new int[][] {{1, 3, 6, 1, 5, 5, 7, 48, 5}}, new String[0]);
            fail("one OID for no address accepted");
        } catch (tr.gov.norverix.uekae.esya.api.common.ESYAException expected) {
        }
    }

    @Test
    public void certificateAndCrlOfOpenssl() throws Exception {
        ECertificate ca = new ECertificate(resource("/x509/ca.der"));
        ECRL crl = new ECRL(X509WrappersTest.class.getResourceAsStream("/x509/crl.der"));

        assertEquals(Arrays.asList("http://ocsp.example.org"), ca.getOCSPAdresses());
        assertEquals(ca.getSubject().stringValue(), crl.getIssuer().stringValue());
        // The CRL must carry number one and a thisUpdate that is not in the future.
        assertEquals(java.math.BigInteger.ONE, crl.getCRLNumber());
        assertFalse(crl.getThisUpdate().after(Calendar.getInstance()));
        // Decoding the certificate's own encoding must give an equal object.
        assertEquals(ca, new ECertificate(ca.getEncoded()));
    }

    @Test
    public void certificateWithoutExtensions() throws Exception {
        Certificate certificate = decode(new Certificate(), resource("/x509/ca.der"));
        // Nulling version and extensions turns the decoded certificate into one of version 1 with
        // no extensions before it is re-encoded.
        certificate.tbsCertificate.version = null;
        certificate.tbsCertificate.extensions = null;
        ECertificate v1 = new ECertificate(encode(certificate));

        // With no extensions the getters must give empty or null answers instead of failing, and
        // the CRL issuer comes out equal to the certificate's issuer.
        assertEquals(0, v1.getExtensions().getExtensionCount());
        assertNull(v1.getExtensions().getCRLDistributionPoints());
        assertTrue(v1.getOCSPAdresses().isEmpty());
        assertEquals(v1.getIssuer().stringValue(), v1.getCRLIssuer().stringValue());
        assertEquals("CN=Test CA,OU=Unit A,O=Test Org,C=TR", v1.getSubject().stringValue());
        assertTrue(v1.getNotBefore().before(v1.getNotAfter()));
    }
}
