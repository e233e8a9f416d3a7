/*
 * Command-line example that loads one certificate file and, when it finds the PEM header, turns
 * the Base64 text between the markers into binary. It then decodes and prints the certificate
 * structure and prints subject, issuer and validity through the ECertificate wrapper. Finally it
 * re-encodes with a DER buffer and reports whether the bytes match the input.
 */
package tr.gov.norverix.uekae.esya.example;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

/**
 * Example: reads a certificate file (DER or PEM), prints it and tells whether re-encoding gives the same bytes.
 */
public class PrintCertificate {
    public static void main(String[] args) throws Exception {
        // Exits with status 2 unless exactly one path is given.
        if (args.length != 1) {
            System.err.println("usage: PrintCertificate <certificate file, DER or PEM>");
            System.exit(2);
        }
        byte[] data = Files.readAllBytes(Paths.get(args[0]));
        // Decoded as US-ASCII only to search for the PEM markers; binary input simply lacks them
        // and is used as read.
        String text = new String(data, StandardCharsets.US_ASCII);
        if (text.contains("-----BEGIN CERTIFICATE-----")) {
            // 27 is the length of the BEGIN marker, so the body starts right after it. The END
            // marker must be present; otherwise indexOf returns -1 and substring throws. The MIME
            // decoder skips the line breaks inside the body.
            String body = text.substring(text.indexOf("-----BEGIN CERTIFICATE-----") + 27, text.indexOf("-----END CERTIFICATE-----"));
            data = Base64.getMimeDecoder().decode(body);
        }
        Certificate certificate = new Certificate();
        certificate.decode(new Asn1DerDecodeBuffer(data));
        certificate.print(System.out, "certificate", 0);

        ECertificate wrapper = new ECertificate(certificate);
        System.out.println("Subject: " + wrapper.getSubject().stringValue());
        System.out.println("Issuer: " + wrapper.getIssuer().stringValue());
        System.out.println("Valid: " + wrapper.getNotBefore().getTime() + " - " + wrapper.getNotAfter().getTime());

        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        certificate.encode(buffer);
        // Compared with data, which after PEM handling holds the decoded binary, so the check is
        // byte for byte against the DER form.
        boolean same = Arrays.equals(data, buffer.getMsgCopy());
        System.out.println(same ? "Re-encoding gives the same bytes." : "Re-encoding gives different bytes.");
    }
}
