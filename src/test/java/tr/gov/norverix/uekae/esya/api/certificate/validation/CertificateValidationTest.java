/*
 * Builds a small PKI with openssl once per class, serves its files from an in-process HTTP server
 * and runs an openssl OCSP responder. It then validates certificates through ValidationSystems
 * assembled from policies. makeThePKI creates every certificate, CRL and XML store the tests read,
 * so it must run first; stopServers ends both servers. system() builds the common policy and
 * trusts vroot, and each test adds the revocation checkers and finders it needs. Some tests append
 * to shared CA configs, rewrite the dca index, or clear a static finder cache by reflection, so
 * they change state for the rest of the class.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.TestPKI;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromCRLChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromInitialOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateDateChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateExtensionChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl.DeltaCRLController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseDateChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.ResponseStatusChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromTSL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromXml;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinderFromFile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinderFromFile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinderFromHTTP;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinderFromHTTPAddress;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinderFromAIA;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.OCSPClient;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Validation of an openssl-made chain vroot → vca → leaf, with vca's CRL served over HTTP and an openssl OCSP
 * responder behind the leaves' AIA address.
 */
public class CertificateValidationTest {
    /** The finders' parameter names are hidden (blank): every parameter is given under this one. */
    private static final String BLANK = "";

    /**
     * Serves any file in TestPKI's directory by request path, bound to the loopback on an
     * OS-chosen port.
     */
    private static HttpServer crlServer;
    /**
     * Runs for the whole class; stopServers destroys it.
     */
    private static Process responder;
    private static ECertificate root, ca, leaf, revoked, expired, unknownExtension;
    /**
     * The DER vca CRL. It serves as the expected bytes for every CRL finder and as the full,
     * non-delta CRL in the delta test.
     */
    private static File crlFile;

    /**
     * Binding port 0 lets the OS pick a free port. The socket closes on return, so openssl ocsp
     * can bind the same number later.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Loads the DER certificate openssl wrote for the given base name.
     */
    private static ECertificate read(String aName) throws Exception {
        return new ECertificate(TestPKI.file(aName + ".der"));
    }

    @BeforeClass
    public static void makeThePKI() throws Exception {
        // Order matters here. The HTTP server starts and the OCSP port is chosen before any
        // certificate exists, because both addresses are written into the leaves' AIA and CRL
        // distribution point extensions.
        crlServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        crlServer.createContext("/", exchange -> {
            // The path without its leading slash names a file in TestPKI's directory; for example,
            // /vca.crl serves vca.crl.
            byte[] body = Files.readAllBytes(TestPKI.file(exchange.getRequestURI().getPath().substring(1)).toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        crlServer.start();
        int ocspPort = freePort();
        // Shared by vleaf, vrevoked and vexpired: each points at the loopback OCSP responder and
        // at vca's CRL on the HTTP server.
        String[] leafExtensions = {"basicConstraints=CA:FALSE", "keyUsage=critical,digitalSignature",
                "authorityInfoAccess=OCSP;URI:http://127.0.0.1:" + ocspPort + "/",
                "crlDistributionPoints=URI:http://127.0.0.1:" + crlServer.getAddress().getPort() + "/vca.crl"};

        TestPKI.ca("vroot", null);
        TestPKI.certificate("vca", "vroot", -365, 3650, "basicConstraints=critical,CA:TRUE", "keyUsage=critical,keyCertSign,cRLSign",
                "crlDistributionPoints=URI:http://127.0.0.1:" + crlServer.getAddress().getPort() + "/vroot.crl");
        // vroot's CRL is published as DER vroot.crl, the file that vca's distribution point names
        // on the HTTP server.
        TestPKI.openssl("ca", "-config", "vroot.cnf", "-gencrl", "-out", "vroot.crl.pem");
        TestPKI.openssl("crl", "-in", "vroot.crl.pem", "-outform", "DER", "-out", "vroot.crl");
        // vleaf and vrevoked are current. vexpired's validity has already ended, so only a past
        // base time can make it VALID.
        TestPKI.certificate("vleaf", "vca", -1, 365, leafExtensions);
        TestPKI.certificate("vrevoked", "vca", -1, 365, leafExtensions);
        TestPKI.certificate("vexpired", "vca", -30, -1, leafExtensions);
        // vunknown carries a critical extension with an unrecognised OID, which the self-check
        // test expects to fail with CERTIFICATE_SELF_CHECK_FAILURE.
        TestPKI.certificate("vunknown", "vca", -1, 365, "basicConstraints=CA:FALSE", "1.2.3.4=critical,ASN1:NULL");
        // The revocation must come before CRL generation so that vca.crl lists vrevoked with
        // reason keyCompromise.
        TestPKI.openssl("ca", "-config", "vca.cnf", "-revoke", "vrevoked.pem", "-crl_reason", "keyCompromise");
        TestPKI.openssl("ca", "-config", "vca.cnf", "-gencrl", "-out", "vca.crl.pem");
        TestPKI.openssl("crl", "-in", "vca.crl.pem", "-outform", "DER", "-out", "vca.crl");
        // A crls folder holding a copy of the CRL lets CRLFinderFromFile be exercised on a
        // directory as well as on a single file.
        new File(TestPKI.DIR, "crls").mkdirs();
        TestPKI.openssl("crl", "-in", "vca.crl.pem", "-outform", "DER", "-out", "crls/vca.crl");
        crlFile = TestPKI.file("vca.crl");
        // An XML store holding vca as Base64 DER. system() hands it to CertificateFinderFromXml so
        // the chain to vroot can be built.
        TestPKI.write("vca-certs.xml", "<certificates>\n  <certificate>"
                + Base64.getEncoder().encodeToString(Files.readAllBytes(TestPKI.file("vca.der").toPath()))
                + "</certificate>\n</certificates>\n");

        // The responder signs with vca's key and answers from vca's index, so it knows about the
        // revoked leaf. -ignore_err keeps it running after a bad request.
        responder = new ProcessBuilder("openssl", "ocsp", "-index", "vca.index", "-port", String.valueOf(ocspPort),
                "-rsigner", "vca.pem", "-rkey", "vca.key", "-CA", "vca.pem", "-ignore_err")
                .directory(TestPKI.DIR).redirectErrorStream(true).redirectOutput(TestPKI.file("ocsp.log")).start();
        // a probing connection would stall openssl's responder: wait for it to say it listens
        for (int i = 0; i < 100 && !Files.readString(TestPKI.file("ocsp.log").toPath()).contains("waiting"); i++) {
            // Polls the log up to 100 times, 100 ms apart (about ten seconds), and carries on even
            // if the responder never reports that it is waiting.
            Thread.sleep(100);
        }
        root = read("vroot");
        ca = read("vca");
        leaf = read("vleaf");
        revoked = read("vrevoked");
        expired = read("vexpired");
        unknownExtension = read("vunknown");
    }

    @AfterClass
    public static void stopServers() {
        // stop(0) closes the HTTP server without waiting for open exchanges.
        crlServer.stop(0);
        responder.destroy();
    }

    /** A system trusting vroot, finding vca in the XML store, with the self checkers and the given revocation parts. */
    private static ValidationSystem system(Class<?>... aParts) {
        // The base policy: date, extension, OCSP status and OCSP date checkers plus the XML
        // finder. No revocation checker is present unless the caller passes one.
        ValidationPolicy policy = new ValidationPolicy()
                .add(CertificateDateChecker.class, null)
                .add(CertificateExtensionChecker.class, null)
                .add(ResponseStatusChecker.class, null)
                .add(OCSPResponseDateChecker.class, null)
                .add(CertificateFinderFromXml.class, Collections.singletonMap(BLANK, TestPKI.file("vca-certs.xml").toURI().toString()));
        for (Class<?> part : aParts) {
            policy.add(part, null);
        }
        ValidationSystem system = policy.createValidationSystem();
        // Only vroot is trusted; vca has to be found through the XML store.
        system.getFindSystem().addTrustedCertificate(root);
        return system;
    }

    @Test
    public void leafValidatesThroughCrlAndOcsp() throws Exception {
        // CRL only: the checker fetches vca.crl through the leaf's distribution point.
        CertificateStatusInfo byCRL = CertificateValidation.validateCertificate(system(RevocationFromCRLChecker.class, CRLFinderFromHTTP.class), leaf);
        assertEquals(byCRL.getDetailedMessage(), CertificateStatus.VALID, byCRL.getCertificateStatus());
        assertEquals(ca, byCRL.getIssuerCertificate());
        assertEquals(CRLStatus.VALID, byCRL.getCRLInfoList().get(0).getCRLStatus());

        // OCSP first, with the CRL as a further source. The response fetched through AIA is
        // expected to be registered exactly once in the save system.
        ValidationSystem system = system(RevocationFromOCSPChecker.class, OCSPResponseFinderFromAIA.class,
                RevocationFromCRLChecker.class, CRLFinderFromHTTP.class);
        CertificateStatusInfo byOCSP = CertificateValidation.validateCertificate(system, leaf);
        assertEquals(byOCSP.getDetailedMessage(), CertificateStatus.VALID, byOCSP.getCertificateStatus());
        assertEquals(RevokeCheckStatus.NOT_REVOKED, byOCSP.getRevocationCheckDetails().get(0).getRevokeStatus());
        assertEquals(1, system.getSaveSystem().getRegisteredOCSPResponses().size());
    }

    @Test
    public void revokedCertificateIsRevokedByCrlAiaAndInitialResponse() throws Exception {
        ValidationSystem byCRL = system(RevocationFromCRLChecker.class, CRLFinderFromHTTP.class);
        ValidationSystem byAIA = system(RevocationFromOCSPChecker.class, OCSPResponseFinderFromAIA.class,
                RevocationFromCRLChecker.class, CRLFinderFromHTTP.class);
        ValidationSystem byInitial = system(RevocationFromInitialOCSPChecker.class, RevocationFromCRLChecker.class, CRLFinderFromHTTP.class);
        // Queries the responder directly and hands the answer in as an initial response, so
        // byInitial needs no OCSP finder.
        OCSPClient client = new OCSPClient(revoked.getOCSPAdresses().get(0));
        client.queryCertificate(revoked, ca);
        byInitial.getFindSystem().addInitialOCSPResponse(client.getOCSPResponse());

        // All three revocation sources must agree: REVOCATION_CHECK_FAILURE, revocation cause code
        // 1 and a revocation date already in the past.
        for (ValidationSystem system : new ValidationSystem[] {byCRL, byAIA, byInitial}) {
            CertificateStatusInfo info = CertificateValidation.validateCertificate(system, revoked);
            assertEquals(info.getDetailedMessage(), CertificateStatus.REVOCATION_CHECK_FAILURE, info.getCertificateStatus());
            assertEquals(1, info.getRevocationInfo().getRevocationCause());  // keyCompromise
            assertTrue(info.getRevocationInfo().getRevocationDate().before(new java.util.Date()));
        }
        // the initial response is about the revoked certificate only: the leaf falls back to the CRL
        CertificateStatusInfo leafInfo = CertificateValidation.validateCertificate(byInitial, leaf);
        assertEquals(CertificateStatus.VALID, leafInfo.getCertificateStatus());
        // get(0) is expected to be the detail from the initial OCSP checker, which was added first
        // in byInitial's policy.
        assertEquals(RevokeCheckStatus.CANT_CHECK, leafInfo.getRevocationCheckDetails().get(0).getRevokeStatus());
    }

    @Test
    public void selfChecksAndPathFailuresTakeTheirPaths() throws Exception {
        // With no revocation checker, the date checker fails vexpired and the extension checker
        // fails vunknown's critical unknown extension.
        assertEquals(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE, CertificateValidation.validateCertificate(system(), expired).getCertificateStatus());
        assertEquals(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE, CertificateValidation.validateCertificate(system(), unknownExtension).getCertificateStatus());

        // the expired certificate is valid at a base time within its validity period
        ValidationSystem past = system();
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        past.setBaseValidationTime(tenDaysAgo);
        assertEquals(CertificateStatus.VALID, CertificateValidation.validateCertificate(past, expired).getCertificateStatus());

        // no finder knows vca
        ValidationSystem noIntermediate = new ValidationPolicy().createValidationSystem();
        noIntermediate.getFindSystem().addTrustedCertificate(root);
        assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, CertificateValidation.validateCertificate(noIntermediate, leaf).getCertificateStatus());

        // finders that cannot load their certificates (the TSL finder's blank delegate name, malformed XML) find none
        Field xmlCache = CertificateFinderFromXml.class.getDeclaredField("certificates");
        xmlCache.setAccessible(true);
        xmlCache.set(null, null);
        ValidationSystem failingFinders = new ValidationPolicy()
                .add(CertificateFinderFromTSL.class, null)
                .add(CertificateFinderFromXml.class, Collections.singletonMap(BLANK, new ByteArrayInputStream("<certificates>".getBytes())))
                .createValidationSystem();
        failingFinders.getFindSystem().addTrustedCertificate(root);
        assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, CertificateValidation.validateCertificate(failingFinders, leaf).getCertificateStatus());

        // an OCSP response produced more than ten minutes before the base time does not count
        ValidationSystem later = system(RevocationFromOCSPChecker.class, OCSPResponseFinderFromAIA.class);
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR, 1);
        later.setBaseValidationTime(inAnHour);
        later.getFindSystem().addTrustedCertificate(ca);
        CertificateStatusInfo lateInfo = CertificateValidation.validateCertificate(later, leaf);
        // The only OCSP response is reported as PATH_VALIDATION_FAILURE, and with no CRL checker
        // there is no other revocation source.
        assertEquals(CertificateStatus.REVOCATION_INFO_NOT_FOUND, lateInfo.getCertificateStatus());
        assertEquals(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE,
                lateInfo.getOCSPResponseInfoList().get(0).getOCSPResponseStatus());
    }

    @Test
    public void crlFindersReadFileFolderAndAddresses() throws Exception {
        // Five finders: the CRL file, the crls folder, the leaf's distribution point, a fixed
        // address, and a cross-certificate file that supplies no CRL.
        ValidationSystem system = new ValidationPolicy()
                .add(CRLFinderFromFile.class, Collections.singletonMap(BLANK, crlFile.getPath()))
                .add(CRLFinderFromFile.class, Collections.singletonMap(BLANK, new File(TestPKI.DIR, "crls").getPath()))
                .add(CRLFinderFromHTTP.class, null)
                .add(CRLFinderFromHTTPAddress.class, Collections.singletonMap(BLANK,
                        "http://127.0.0.1:" + crlServer.getAddress().getPort() + "/vca.crl"))
                .add(CrossCertificateFinderFromFile.class, Collections.singletonMap(BLANK, TestPKI.file("vca.der").getPath()))
                .createValidationSystem();
        List<ECRL> crls = system.getFindSystem().findCRL(leaf);
        // Four CRLs, one from each CRL finder, each byte-identical to vca.crl.
        assertEquals(4, crls.size());
        for (ECRL crl : crls) {
            assertArrayEquals(Files.readAllBytes(crlFile.toPath()), crl.getEncoded());
        }
        // the cross certificate finder hands vca in as the CRLs' issuer
        assertEquals(ca, system.getFindSystem().findCRLIssuerCertificate(system,
                new tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo(crls.get(0))));
    }

    @Test
    public void deltaCrlControllerChecksKindAndIssuer() throws Exception {
        Files.writeString(TestPKI.caConfig("vca").toPath(), "[delta]\n2.5.29.27=critical,ASN1:INTEGER:1\n", StandardOpenOption.APPEND);
        TestPKI.openssl("ca", "-config", "vca.cnf", "-gencrl", "-crlexts", "delta", "-out", "vca.delta.pem");
        TestPKI.openssl("crl", "-in", "vca.delta.pem", "-outform", "DER", "-out", "vca.delta");
        ECRL delta = new ECRL(TestPKI.file("vca.delta"));

        // A delta CRL with a findable issuer is VALID. In an empty system vca cannot be found. A
        // full CRL, lacking the indicator, is CRL_INVALID.
        assertEquals(CRLStatus.VALID, new DeltaCRLController().check(system(), delta).getCRLStatus());
        ValidationSystem empty = new ValidationPolicy().createValidationSystem();
        assertEquals(CRLStatus.ISSUING_CERTIFICATE_INVALID, new DeltaCRLController().check(empty, delta).getCRLStatus());
        assertEquals(CRLStatus.CRL_INVALID, new DeltaCRLController().check(system(), new ECRL(crlFile)).getCRLStatus());
    }

    @Test
    public void deltaCrlCountsBesideItsBaseAndStandsOverIt() throws Exception {
        // dca's base CRL #1 holds dhold and revokes drev; its delta CRL #2 removes the hold and does not name drev
        TestPKI.ca("dca", null);
        TestPKI.certificate("dhold", "dca", -1, 365, "basicConstraints=CA:FALSE");
        TestPKI.certificate("drev", "dca", -1, 365, "basicConstraints=CA:FALSE");
        TestPKI.openssl("ca", "-config", "dca.cnf", "-revoke", "dhold.pem", "-crl_hold", "holdInstructionReject");
        TestPKI.openssl("ca", "-config", "dca.cnf", "-revoke", "drev.pem", "-crl_reason", "keyCompromise");
        new File(TestPKI.DIR, "dcrls/base").mkdirs();
        new File(TestPKI.DIR, "dcrls/delta").mkdirs();
        TestPKI.openssl("ca", "-config", "dca.cnf", "-gencrl", "-out", "dca.base.pem");
        TestPKI.openssl("crl", "-in", "dca.base.pem", "-outform", "DER", "-out", "dcrls/base/base.crl");
        // Rewrites the index for the delta. dhold's hold becomes removeFromCRL, and drev's R line
        // becomes V with its revocation field dropped. The delta therefore lists dhold as removed
        // and leaves drev out.
        String index = Files.readString(TestPKI.file("dca.index").toPath())
                .replace("holdInstruction,holdInstructionReject", "removeFromCRL")
                .replaceAll("R(\\t\\w+\\t)\\w+,keyCompromise(\\t.*CN=drev)", "V$1$2");
        TestPKI.write("dca.index", index);
        // Appended after the base CRL is generated, so only the second CRL carries the delta
        // indicator.
        Files.writeString(TestPKI.caConfig("dca").toPath(), "[delta]\n2.5.29.27=critical,ASN1:INTEGER:1\n", StandardOpenOption.APPEND);
        TestPKI.openssl("ca", "-config", "dca.cnf", "-gencrl", "-crlexts", "delta", "-out", "dca.delta.pem");
        // The delta is placed beside the base in dcrls/base and on its own in dcrls/delta.
        TestPKI.openssl("crl", "-in", "dca.delta.pem", "-outform", "DER", "-out", "dcrls/base/delta.crl");
        TestPKI.openssl("crl", "-in", "dca.delta.pem", "-outform", "DER", "-out", "dcrls/delta/delta.crl");

        CertificateStatus[] statuses = new CertificateStatus[3];
        // Each case gives the folder CRLFinderFromFile reads, then the certificate to validate
        // under dca.
        String[][] cases = {{"base", "dhold"}, {"base", "drev"}, {"delta", "drev"}};
        for (int i = 0; i < cases.length; i++) {
            ValidationSystem system = new ValidationPolicy()
                    .add(CertificateDateChecker.class, null)
                    .add(CertificateExtensionChecker.class, null)
                    .add(RevocationFromCRLChecker.class, null)
                    .add(CRLFinderFromFile.class, Collections.singletonMap(BLANK, new File(TestPKI.DIR, "dcrls/" + cases[i][0]).getPath()))
                    .createValidationSystem();
            // Only dca is trusted and there is no OCSP finder, so the CRLs in the chosen folder
            // alone decide revocation.
            system.getFindSystem().addTrustedCertificate(read("dca"));
            statuses[i] = CertificateValidation.validateCertificate(system, read(cases[i][1])).getCertificateStatus();
        }
        // Base plus delta: the delta's removeFromCRL clears dhold's hold, and drev stays revoked
        // through the base. With the delta alone, which does not name drev, drev is only required
        // to be not VALID.
        assertEquals(CertificateStatus.VALID, statuses[0]);
        assertEquals(CertificateStatus.REVOCATION_CHECK_FAILURE, statuses[1]);
        assertNotEquals(CertificateStatus.VALID, statuses[2]);
    }

    @Test
    public void matchersAcceptTheReferencedObjectOnly() throws Exception {
        // Criteria built from the CRL's own SHA-256 digest, issuer, number and thisUpdate match. A
        // wrong CRL number or a different digest must not match.
        ECRL crl = new ECRL(crlFile);
        byte[] crlDigest = DigestUtil.digest(DigestAlg.SHA256, crl.getEncoded());
        CRLCriteriaMatcher crlMatcher = new CRLCriteriaMatcher();
        String issuer = "cn=vca, o=Test, c=TR";
        assertTrue(crlMatcher.match(new CRLSearchCriteria(DigestAlg.SHA256, crlDigest, issuer, crl.getCRLNumber(),
                crl.getThisUpdate().getTime()), crl));
        assertFalse(crlMatcher.match(new CRLSearchCriteria(DigestAlg.SHA256, crlDigest, null, BigInteger.TEN, null), crl));
        assertFalse(crlMatcher.match(new CRLSearchCriteria(DigestAlg.SHA256, new byte[32], null, null, null), crl));

        // Uses a live response from the responder. Criteria from its SHA-1 digest, vca's subject
        // and producedAt must match; a different responder name or digest must not.
        OCSPClient client = new OCSPClient(leaf.getOCSPAdresses().get(0));
        client.queryCertificate(leaf, ca);
        EOCSPResponse response = client.getOCSPResponse();
        byte[] responseDigest = DigestUtil.digest(DigestAlg.SHA1, response.getEncoded());
        OCSPResponseCriteriaMatcher ocspMatcher = new OCSPResponseCriteriaMatcher();
        assertTrue(ocspMatcher.match(new OCSPSearchCriteria(DigestAlg.SHA1, responseDigest, null,
                ca.getSubject().stringValue(), response.getBasicOCSPResponse().getProducedAt().getTime()), response));
        assertFalse(ocspMatcher.match(new OCSPSearchCriteria(DigestAlg.SHA1, responseDigest, null, "CN=another", null), response));
        assertFalse(ocspMatcher.match(new OCSPSearchCriteria(DigestAlg.SHA1, new byte[20], null, null, null), response));
    }
}
