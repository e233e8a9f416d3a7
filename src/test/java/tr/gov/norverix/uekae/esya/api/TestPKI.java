/*
 * Builds a small PKI on disk for tests by running the openssl command with target/testpki as its
 * working directory, so relative file names in arguments and configurations resolve there.
 * certificate makes a key and request and writes an extension section. It then has openssl ca sign
 * the request under an issuer configuration from caConfig and writes a DER copy; ca and tsa are
 * presets built on it. The files persist across calls and test classes, so later calls reuse an
 * issuer's index and serial files, and tsa skips its work once tsa.cnf exists.
 */
package tr.gov.norverix.uekae.esya.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * openssl-made keys and certificates for the tests, under target/testpki.
 */
public class TestPKI {
    /**
     * Made absolute so the paths written into tsa.cnf do not depend on the directory openssl is
     * run from.
     */
    public static final File DIR = new File("target/testpki").getAbsoluteFile();
    /**
     * Seeded from the clock and advanced once for each new issuer, so serial files made in
     * different runs or for different CAs start at different values.
     */
    private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    /** Runs openssl in DIR; fails with openssl's output unless it exits with 0. */
    public static String openssl(String... aArgs) throws IOException, InterruptedException {
        DIR.mkdirs();
        String[] command = new String[aArgs.length + 1];
        command[0] = "openssl";
        System.arraycopy(aArgs, 0, command, 1, aArgs.length);
        // stderr is merged into stdout so the exception message carries openssl's errors.
        Process process = new ProcessBuilder(command).directory(DIR).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a process that writes a lot cannot
        // stall on a full pipe before exiting.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + "\n" + output);
        }
        return output;
    }

    public static File file(String aName) {
        return new File(DIR, aName);
    }

    public static File write(String aName, String aText) throws IOException {
        DIR.mkdirs();
        Files.write(file(aName).toPath(), aText.getBytes(StandardCharsets.UTF_8));
        return file(aName);
    }

    /**
     * Makes aName.key and aName.pem (and aName.der): RSA-2048, self-signed when aIssuer is null, else signed by
     * aIssuer's key, valid from aFromDays to aToDays from now, with the extension lines given.
     */
    public static File certificate(String aName, String aIssuer, int aFromDays, int aToDays, String... aExtensions)
            throws IOException, InterruptedException {
        openssl("req", "-new", "-newkey", "rsa:2048", "-nodes", "-keyout", aName + ".key", "-out", aName + ".csr",
                "-subj", "/C=TR/O=Test/CN=" + aName);
        // The extension lines go under an [ext] section, which -extensions ext selects below; with
        // no lines the section is empty.
        write(aName + ".ext", "[ext]\n" + String.join("\n", aExtensions) + "\n");
        List<String> args = new ArrayList<>(Arrays.asList("ca", "-batch", "-notext", "-config",
                caConfig(aIssuer == null ? aName : aIssuer).getPath(), "-in", aName + ".csr", "-out", aName + ".pem",
                "-startdate", date(aFromDays), "-enddate", date(aToDays), "-extfile", aName + ".ext", "-extensions", "ext"));
        // -selfsign with the request's own key lets openssl ca sign without the configured
        // certificate file, which is only written by this call.
        if (aIssuer == null) {
            args.addAll(Arrays.asList("-selfsign", "-keyfile", aName + ".key"));
        }
        openssl(args.toArray(new String[0]));
        // A DER copy is written beside the PEM for code that reads certificates in binary form.
        openssl("x509", "-in", aName + ".pem", "-outform", "DER", "-out", aName + ".der");
        return file(aName + ".pem");
    }

    /** A CA certificate. */
    public static File ca(String aName, String aIssuer) throws IOException, InterruptedException {
        // Backdated a year and valid ten years ahead, with keyCertSign and cRLSign so the CA can
        // issue both certificates and CRLs.
        return certificate(aName, aIssuer, -365, 3650, "basicConstraints=critical,CA:TRUE",
                "keyUsage=critical,keyCertSign,cRLSign", "subjectKeyIdentifier=hash", "authorityKeyIdentifier=keyid");
    }

    /** openssl ca's configuration for the CA aIssuer, with its own index, serial and CRL number files. */
    public static File caConfig(String aIssuer) throws IOException {
        // The index, CRL number and serial files are created only once per issuer, so repeated
        // calls keep what openssl ca has recorded; the .cnf itself is rewritten every time.
        if (!file(aIssuer + ".index").exists()) {
            write(aIssuer + ".index", "");
            write(aIssuer + ".crlnumber", "01\n");
            // The counter is shifted left 16 bits and printed as 16 hex digits, leaving room below
            // it for openssl to count up; a counter of 1 gives 0000000000010000.
            write(aIssuer + ".serial", String.format("%016x\n", serial.incrementAndGet() << 16));
        }
        // policy=any requires only a commonName, and unique_subject=no lets the same subject be
        // issued again in later runs.
        return write(aIssuer + ".cnf", "[ca]\ndefault_ca=this_ca\n[this_ca]\ndatabase=" + aIssuer + ".index\n"
                + "new_certs_dir=.\ncertificate=" + aIssuer + ".pem\nprivate_key=" + aIssuer + ".key\nserial=" + aIssuer
                + ".serial\ncrlnumber=" + aIssuer + ".crlnumber\ndefault_md=sha256\npolicy=any\nunique_subject=no\n"
                + "default_crl_days=7\n[any]\ncountryName=optional\norganizationName=optional\ncommonName=supplied\n");
    }

    /**
     * Formats now plus aDays in UTC as yyyyMMddHHmmssZ, the form passed to -startdate and
     * -enddate; negative days backdate.
     */
    private static String date(int aDays) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss'Z'")
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).plusDays(aDays));
    }

    /** A TSA certificate issued by root and openssl ts's configuration for it; returns the configuration. */
    public static synchronized File tsa() throws IOException, InterruptedException {
        // Synchronized and guarded by the existence of tsa.cnf, so concurrent or repeated callers
        // build the root, the TSA certificate and the configuration at most once.
        if (!file("tsa.cnf").exists()) {
            if (!file("root.pem").exists()) {
                ca("root", null);
            }
            // The TSA certificate carries timeStamping as its critical extended key usage and is
            // valid from a day ago.
            certificate("tsa", "root", -1, 3650, "basicConstraints=CA:FALSE", "keyUsage=critical,digitalSignature",
                    "extendedKeyUsage=critical,timeStamping", "subjectKeyIdentifier=hash", "authorityKeyIdentifier=keyid");
            // File entries use DIR's absolute path, so the configuration works whatever directory
            // openssl ts is run from.
            write("tsa.cnf", "[tsa]\ndefault_tsa=tsa_config\n[tsa_config]\nserial=" + DIR + "/tsa.serial\n"
                    + "signer_cert=" + DIR + "/tsa.pem\ncerts=" + DIR + "/root.pem\nsigner_key=" + DIR + "/tsa.key\n"
                    + "signer_digest=sha256\ndefault_policy=0.4.0.2023.1.1\nother_policies=1.2.3.4\n"
                    + "digests=sha1,sha256,sha384,sha512\naccuracy=secs:1\ness_cert_id_alg=sha256\n");
        }
        return file("tsa.cnf");
    }
}
