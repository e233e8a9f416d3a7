package tr.gov.norverix.uekae.esya.api.infra.certstore;

import org.junit.BeforeClass;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.TestPKI;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinderFromECertStore;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinderFromECertStore;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinderFromECertStore;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.impl.ReferencedCRLFinderFromCertStore;
import tr.gov.norverix.uekae.esya.api.signature.certval.impl.ReferencedCertFinderFromCertStore;
import tr.gov.norverix.uekae.esya.api.signature.certval.impl.ReferencedOCSPResponseFinderFromCertStore;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The SQLite certificate store behind the store finders and the referenced-value finders. The tests fill the
 * default store (target/certstore.db) with plain INSERTs and through SaveSystem.registerOCSP.
 */
public class CertStoreTest {
    private static ECertificate root, leaf;
    private static ECRL current, expired;
    private static EOCSPResponse response;

    private static void insert(String aSql, Object... aValues) throws Exception {
        CertStore store = new CertStore();
        try (PreparedStatement statement = store.getConnection().prepareStatement(aSql)) {
            for (int i = 0; i < aValues.length; i++) {
                statement.setObject(i + 1, aValues[i]);
            }
            statement.executeUpdate();
        } finally {
            store.closeConnection();
        }
    }

    private static void insertCRL(ECRL aCRL, String aPem) throws Exception {
        String nextUpdate = TestPKI.openssl("crl", "-in", aPem, "-noout", "-nextupdate").trim().substring("nextUpdate=".length());
        long next = new java.text.SimpleDateFormat("MMM d HH:mm:ss yyyy zzz", java.util.Locale.ENGLISH).parse(nextUpdate.replaceAll(" +", " ")).getTime();
        insert("INSERT INTO crl (value, issuer, number, this_update, next_update, type) VALUES (?, ?, ?, ?, ?, 'BASE')",
                aCRL.getEncoded(), aCRL.getIssuer().getEncoded(), aCRL.getCRLNumber().toByteArray(),
                aCRL.getThisUpdate().getTimeInMillis(), next);
    }

    @BeforeClass
    public static void fillTheStore() throws Exception {
        new File(CertStore.getDefaultPath()).delete();
        TestPKI.ca("sroot", null);
        TestPKI.certificate("sleaf", "sroot", -1, 365, "basicConstraints=CA:FALSE", "subjectKeyIdentifier=hash");
        TestPKI.openssl("ca", "-config", "sroot.cnf", "-gencrl", "-crl_lastupdate", "20200101000000Z",
                "-crl_nextupdate", "20200201000000Z", "-out", "sroot.old.pem");
        TestPKI.openssl("ca", "-config", "sroot.cnf", "-gencrl", "-out", "sroot.new.pem");
        TestPKI.openssl("crl", "-in", "sroot.old.pem", "-outform", "DER", "-out", "sroot.old.crl");
        TestPKI.openssl("crl", "-in", "sroot.new.pem", "-outform", "DER", "-out", "sroot.new.crl");
        TestPKI.openssl("ocsp", "-issuer", "sroot.pem", "-cert", "sleaf.pem", "-reqout", "sleaf.ocspreq");
        TestPKI.openssl("ocsp", "-index", "sroot.index", "-rsigner", "sroot.pem", "-rkey", "sroot.key", "-CA", "sroot.pem",
                "-reqin", "sleaf.ocspreq", "-respout", "sleaf.ocsp");
        root = new ECertificate(TestPKI.file("sroot.der"));
        leaf = new ECertificate(TestPKI.file("sleaf.der"));
        expired = new ECRL(TestPKI.file("sroot.old.crl"));
        current = new ECRL(TestPKI.file("sroot.new.crl"));
        response = new EOCSPResponse(Files.readAllBytes(TestPKI.file("sleaf.ocsp").toPath()));

        insert("INSERT INTO certificate (value, serial, subject_key_id) VALUES (?, ?, ?)",
                leaf.getEncoded(), leaf.getSerialNumber().toByteArray(), subjectKeyId(leaf));
        insert("INSERT INTO root_certificate (value, serial, security_level) VALUES (?, ?, 'YUKSEK')",
                root.getEncoded(), root.getSerialNumber().toByteArray());
        insertCRL(expired, "sroot.old.pem");
        insertCRL(current, "sroot.new.pem");
    }

    private static byte[] subjectKeyId(ECertificate aCertificate) {
        byte[] extension = aCertificate.getExtensions().getExtension(EExtensions.oid_ce_subjectKeyIdentifier).getValue();
        return java.util.Arrays.copyOfRange(extension, 2, extension.length);  // the OCTET STRING's contents
    }

    private static ValidationSystem system(Class<?> aFinder) {
        ValidationSystem system = new ValidationPolicy().add(aFinder, Collections.singletonMap("", true)).createValidationSystem();
        system.setDefaultStorePath(CertStore.getDefaultPath());
        return system;
    }

    @Test
    public void crlFinderGivesTheCurrentCrlOfTheIssuer() throws Exception {
        List<ECRL> crls = system(CRLFinderFromECertStore.class).getFindSystem().findCRL(leaf);
        assertEquals(1, crls.size());
        assertEquals(current.getCRLNumber(), crls.get(0).getCRLNumber());
    }

    @Test
    public void registeredOcspResponseIsFoundInItsWindow() throws Exception {
        ValidationSystem system = system(OCSPResponseFinderFromECertStore.class);
        system.getSaveSystem().registerOCSP(leaf, response);
        Calendar producedAt = response.getBasicOCSPResponse().getProducedAt();

        Calendar before = (Calendar) producedAt.clone();
        before.add(Calendar.MINUTE, -1);
        system.setBaseValidationTime(before);
        EOCSPResponse found = system.getFindSystem().findOCSPResponse(leaf, root);
        assertArrayEquals(response.getBasicOCSPResponse().getEncoded(), found.getBasicOCSPResponse().getEncoded());
        assertNull("a response about another certificate", system.getFindSystem().findOCSPResponse(root, root));

        Calendar after = (Calendar) producedAt.clone();
        after.add(Calendar.MINUTE, 1);
        system.setBaseValidationTime(after);
        assertNull(system.getFindSystem().findOCSPResponse(leaf, root));
    }

    @Test
    public void rootCertificatesComeBackAsCrossCertificates() throws Exception {
        CrossCertificateFinderFromECertStore finder = new CrossCertificateFinderFromECertStore();
        finder.setParentSystem(system(CrossCertificateFinderFromECertStore.class));
        assertEquals(Collections.singletonList(root), finder.findCrossCertificate());
        // and the validation finds the leaf's issuer among them
        ValidationSystem system = system(CrossCertificateFinderFromECertStore.class);
        assertEquals(root, system.getFindSystem().findIssuerCertificate(system, leaf));
    }

    @Test
    public void referencedFindersResolveByDigestAndByTheOtherKeys() throws Exception {
        ReferencedCertFinderFromCertStore certs = new ReferencedCertFinderFromCertStore();
        byte[] leafDigest = DigestUtil.digest(DigestAlg.SHA256, leaf.getEncoded());
        assertEquals(Collections.singletonList(leaf), certs.find(new CertificateSearchCriteria(DigestAlg.SHA256, leafDigest, null, null)));
        assertEquals(Collections.singletonList(leaf), certs.find(new CertificateSearchCriteria(null, null, leaf.getSerialNumber(), subjectKeyId(leaf))));
        assertEquals(Collections.singletonList(root), certs.find(new CertificateSearchCriteria(null, null, root.getSerialNumber(), null)));
        assertTrue(certs.find(new CertificateSearchCriteria(DigestAlg.SHA256, new byte[32], null, null)).isEmpty());

        ReferencedCRLFinderFromCertStore crls = new ReferencedCRLFinderFromCertStore();
        List<ECRL> byDigest = crls.find(new CRLSearchCriteria(DigestAlg.SHA1, DigestUtil.digest(DigestAlg.SHA1, expired.getEncoded()), null, null, null));
        assertEquals(expired.getCRLNumber(), byDigest.get(0).getCRLNumber());
        List<ECRL> byNumber = crls.find(new CRLSearchCriteria(null, null, current.getIssuer().stringValue(), current.getCRLNumber(), null));
        assertEquals(1, byNumber.size());
        assertEquals(current.getCRLNumber(), byNumber.get(0).getCRLNumber());
        assertTrue(crls.find(new CRLSearchCriteria(DigestAlg.SHA1, new byte[20], null, null, null)).isEmpty());

        system(OCSPResponseFinderFromECertStore.class).getSaveSystem().registerOCSP(leaf, response);
        ReferencedOCSPResponseFinderFromCertStore ocsps = new ReferencedOCSPResponseFinderFromCertStore();
        byte[] basic = response.getBasicOCSPResponse().getEncoded();
        assertEquals(1, ocsps.find(new OCSPSearchCriteria(DigestAlg.SHA256, DigestUtil.digest(DigestAlg.SHA256, basic), null, null, null)).size());
        assertEquals(1, ocsps.find(new OCSPSearchCriteria(null, null, null, root.getSubject().stringValue(),
                response.getBasicOCSPResponse().getProducedAt().getTime())).size());
        // the OCSP finder answers "nothing found" with null, as written
        assertNull(ocsps.find(new OCSPSearchCriteria(DigestAlg.SHA256, new byte[32], null, null, null)));
    }

    @Test
    public void namesAreSearchedByValueNotByTheirEncoding() throws Exception {
        // a CA whose names are PrintableStrings; the finders search by UTF8String names rebuilt from text
        TestPKI.write("pca.req.cnf", "[req]\ndistinguished_name=dn\nstring_mask=nombstr\nprompt=no\n[dn]\nC=TR\nO=Eskisehir\nCN=pca\n");
        TestPKI.openssl("req", "-x509", "-new", "-newkey", "rsa:2048", "-nodes", "-keyout", "pca.key", "-out", "pca.pem",
                "-config", "pca.req.cnf", "-days", "365");
        TestPKI.openssl("x509", "-in", "pca.pem", "-outform", "DER", "-out", "pca.der");
        TestPKI.caConfig("pca");
        TestPKI.openssl("ca", "-config", "pca.cnf", "-gencrl", "-out", "pca.crl.pem");
        TestPKI.openssl("crl", "-in", "pca.crl.pem", "-outform", "DER", "-out", "pca.crl");
        TestPKI.openssl("ocsp", "-issuer", "pca.pem", "-cert", "pca.pem", "-reqout", "pca.ocspreq");
        TestPKI.openssl("ocsp", "-index", "pca.index", "-rsigner", "pca.pem", "-rkey", "pca.key", "-CA", "pca.pem",
                "-reqin", "pca.ocspreq", "-respout", "pca.ocsp");
        ECRL crl = new ECRL(TestPKI.file("pca.crl"));
        ECertificate ca = new ECertificate(TestPKI.file("pca.der"));
        EOCSPResponse ocsp = new EOCSPResponse(Files.readAllBytes(TestPKI.file("pca.ocsp").toPath()));
        assertTrue(new String(crl.getIssuer().getEncoded(), "ISO-8859-1").contains("\u0013\u0009Eskisehir"));  // PrintableString
        insertCRL(crl, "pca.crl.pem");
        system(OCSPResponseFinderFromECertStore.class).getSaveSystem().registerOCSP(ca, ocsp);

        List<ECRL> crls = new ReferencedCRLFinderFromCertStore().find(
                new CRLSearchCriteria(null, null, crl.getIssuer().stringValue(), crl.getCRLNumber(), null));
        assertEquals(1, crls.size());
        assertArrayEquals(crl.getEncoded(), crls.get(0).getEncoded());
        List<EOCSPResponse> responses = new ReferencedOCSPResponseFinderFromCertStore().find(new OCSPSearchCriteria(null, null, null,
                ca.getSubject().stringValue(), ocsp.getBasicOCSPResponse().getProducedAt().getTime()));
        assertArrayEquals(ocsp.getBasicOCSPResponse().getEncoded(), responses.get(0).getBasicOCSPResponse().getEncoded());
        // the store finder gives the newest response of a time window: this one would hide sleaf's
        insert("DELETE FROM ocsp_response WHERE value = ?", (Object) ocsp.getBasicOCSPResponse().getEncoded());
    }

    @Test
    public void storeThatCannotBeOpenedTakesTheErrorPath() throws Exception {
        try {
            new CertStore(TestPKI.DIR.getPath());  // a folder
            fail("a folder opened as a store");
        } catch (CertStoreException expected) {
        }
        ValidationSystem system = system(CRLFinderFromECertStore.class);
        system.setDefaultStorePath(TestPKI.DIR.getPath());
        assertTrue(system.getFindSystem().findCRL(leaf).isEmpty());
    }
}
