/*
 * Builds ASiC-E containers in memory and checks how ASiCECAdESPackage validates them. The setup
 * makes a root and a signer with TestPKI. Each manifest references one data file by URI with the
 * SHA-256 of a fixed text and is signed with openssl cms. container then zips mimetype, a data
 * file, the manifest and that signature. A matching data file lets the package go on to signature
 * validation, while changed content makes verifyAll return one invalid-manifest result.
 */
package tr.gov.norverix.uekae.esya.api.asic.core.impl;

import org.junit.BeforeClass;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.TestPKI;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

/**
 * ASiC-E containers made at test time: a file, a manifest with its SHA-256 and an openssl CAdES signature over the
 * manifest.
 */
public class ASiCECAdESPackageTest {
    /**
     * The same path is used as the manifest's SigReference URI and as the zip entry that holds the
     * signature, so the two line up.
     */
    private static final String SIGNATURE = "META-INF/signature001.p7s";
    /**
     * Each holds {manifest bytes, DER signature}; spaced is the one whose data-file URI contains
     * an encoded space.
     */
    private static byte[][] plain, spaced;

    @BeforeClass
    public static void signTheManifests() throws Exception {
        TestPKI.ca("aroot", null);
        TestPKI.certificate("asigner", "aroot", -1, 365, "basicConstraints=CA:FALSE", "keyUsage=critical,digitalSignature");
        // Both manifests are signed once here and reused by every test.
        plain = signedManifest("belge.txt");
        spaced = signedManifest("tablo%20son.csv");
    }

    /** A manifest naming the file by this URI with the SHA-256 of content("belge"), and its openssl CAdES signature. */
    private static byte[][] signedManifest(String aUri) throws Exception {
        // The digest always covers content("belge"), so a container matches its manifest only when
        // its data file is written from the text belge.
        String digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(content("belge")));
        byte[] manifest = ("<asic:ASiCManifest xmlns:asic=\"http://uri.etsi.org/02918/v1.2.1#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">"
                + "<asic:SigReference URI=\"" + SIGNATURE + "\" MimeType=\"application/x-pkcs7-signature\"/>"
                + "<asic:DataObjectReference URI=\"" + aUri + "\" MimeType=\"text/plain\">"
                + "<ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"/><ds:DigestValue>" + digest
                + "</ds:DigestValue></asic:DataObjectReference></asic:ASiCManifest>").getBytes(StandardCharsets.UTF_8);
        // The manifest and signature files are overwritten on each call, so their bytes are kept
        // in memory before the next manifest is made.
        Files.write(TestPKI.file("ASiCManifest001.xml").toPath(), manifest);
        // -binary signs the manifest bytes unchanged, so the signature covers exactly the bytes
        // placed in the zip.
        TestPKI.openssl("cms", "-sign", "-binary", "-md", "sha256", "-in", "ASiCManifest001.xml", "-signer", "asigner.pem",
                "-inkey", "asigner.key", "-outform", "DER", "-out", "asic.p7s");
        return new byte[][] {manifest, Files.readAllBytes(TestPKI.file("asic.p7s").toPath())};
    }

    private static byte[] content(String aText) {
        // A trailing newline is appended, matching the bytes the manifest digest was taken over.
        return (aText + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static ASiCECAdESPackage container(String aFileName, String aFileText, byte[][] aSignedManifest) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // mimetype is written as the first entry, where ASiC containers carry it.
            String[] names = {"mimetype", aFileName, "META-INF/ASiCManifest001.xml", SIGNATURE};
            byte[][] values = {"application/vnd.etsi.asic-e+zip".getBytes(StandardCharsets.US_ASCII), content(aFileText),
                    aSignedManifest[0], aSignedManifest[1]};
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(values[i]);
                zip.closeEntry();
            }
        }
        return new ASiCECAdESPackage(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static Map<String, Object> parameters() {
        // A default ValidationPolicy under the certificate validation policies key is the only
        // parameter verifyAll receives.
        return Collections.<String, Object>singletonMap(AllEParameters.P_CERT_VALIDATION_POLICIES, new ValidationPolicy());
    }

    @Test
    public void matchingManifestGoesToTheSignatureValidation() throws Exception {
        // the second names "tablo son.csv" by its URI, percent-encoded
        for (ASiCECAdESPackage container : new ASiCECAdESPackage[] {container("belge.txt", "belge", plain),
                container("tablo son.csv", "belge", spaced)}) {
            // The first manifest must match the container's files before validation is tried.
            assertTrue(container.matches(container.getManifests().get(0)));
            try {
                container.verifyAll(parameters());
                fail("the signature validation got past its checkers' text bundle");
            } catch (LinkageError expected) {
                // SignedDataValidation stops at CMSSignatureI18n (hidden bundle name)
            }
        }
    }

    @Test
    public void changedFileGivesAnInvalidManifestResult() throws Exception {
        // The text differs from belge, so the data file's digest no longer matches the manifest.
        List<SignatureValidationResult> results = container("belge.txt", "değişmiş belge", plain).verifyAll(parameters());
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof InvalidManifestResult);
        assertEquals(ValidationResultType.INVALID, results.get(0).getResultType());
        // The check result names the signature whose manifest failed.
        assertEquals(SIGNATURE, results.get(0).getCheckResult());  // its texts are hidden (blank)
    }
}
