/*
 * Exercises the CMS signature layer against two BES signatures that openssl makes once in the
 * class setup: one carries the content and one is detached. Each test builds new BaseSignedData
 * objects from those shared bytes, so an upgrade made on one object does not carry into the next.
 * One TimeStampAuthority is started before all tests and stopped after them. Tests read the size
 * of its getIdentities() list before and after a call to tell whether a time-stamp was requested.
 * parameters() points the time-stamp settings at that authority, and tests add their own entries
 * to its map.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.TestPKI;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tsa.TimeStampAuthority;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * CAdES on openssl-made BES signatures: reading and re-encoding, the upgrades against the TSA stand-in, the checks
 * and CMSSigProviderUtil. The ES* classes and CMSSigProviderUtil keep their parameter names hidden (blank), and the
 * checkers' text bundle is loaded under a hidden (blank) name: the tests show where each job stops.
 */
public class CadesTest {
    /**
     * Shared by every test; the tests treat the size of getIdentities() as the count of time-stamp
     * requests served so far.
     */
    private static TimeStampAuthority tsa;
    /**
     * DER output of the openssl runs in sign(): attached is signed with -nodetach and so carries
     * the content, while detached has none.
     */
    private static byte[] attached, detached;

    @BeforeClass
    public static void sign() throws Exception {
        tsa = new TimeStampAuthority(TestPKI.tsa(), 0);
        TestPKI.ca("croot", null);
        TestPKI.certificate("csigner", "croot", -1, 365, "basicConstraints=CA:FALSE", "keyUsage=critical,digitalSignature,nonRepudiation");
        TestPKI.write("cdata.txt", "imzalanacak belge\n");
        // -binary makes openssl sign the file bytes as they are, without translating line endings,
        // so the signed digest matches cdata.txt exactly.
        TestPKI.openssl("cms", "-sign", "-binary", "-md", "sha256", "-in", "cdata.txt", "-signer", "csigner.pem", "-inkey", "csigner.key",
                "-nodetach", "-outform", "DER", "-out", "attached.p7s");
        // Without -nodetach the content is left out of the encapsulated content info, which
        // besIsReadAndEncodedAgainByteForByte checks.
        TestPKI.openssl("cms", "-sign", "-binary", "-md", "sha256", "-in", "cdata.txt", "-signer", "csigner.pem", "-inkey", "csigner.key",
                "-outform", "DER", "-out", "detached.p7s");
        attached = Files.readAllBytes(TestPKI.file("attached.p7s").toPath());
        detached = Files.readAllBytes(TestPKI.file("detached.p7s").toPath());
    }

    @AfterClass
    public static void stopTsa() {
        tsa.stop();
    }

    /**
     * A new map on each call, because callers put more entries into it and must not change the map
     * another call gets.
     */
    private static Map<String, Object> parameters() {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(AllEParameters.P_TSS_INFO, new TSSettings(tsa.getAddress(), DigestAlg.SHA256));
        return parameters;
    }

    @Test
    public void besIsReadAndEncodedAgainByteForByte() throws Exception {
        // Both forms must parse to a single BES signer and re-encode to the identical bytes
        // openssl wrote.
        for (byte[] signature : new byte[][] {attached, detached}) {
            BaseSignedData signedData = new BaseSignedData(signature);
            assertEquals(1, signedData.getSignerList().size());
            assertEquals(ESignatureType.TYPE_BES, signedData.getSignerList().get(0).getType());
            assertArrayEquals(signature, signedData.getEncoded());
        }
        // Only the detached form has no encapsulated content.
        assertNull(new BaseSignedData(detached).getSignedData().getEncapsulatedContentInfo().getContent());
    }

    @Test
    public void upgradesTakeTheSignatureTimeStampThenStopAtTheBlankParameterName() throws Exception {
        // Each type starts from a fresh BES. The loop checks that exactly one time-stamp is
        // requested before the convert throws, and that the token stays on the signer.
        for (ESignatureType type : new ESignatureType[] {ESignatureType.TYPE_EST, ESignatureType.TYPE_ESC, ESignatureType.TYPE_ESX_Type1,
                ESignatureType.TYPE_ESX_Type2, ESignatureType.TYPE_ESXLong, ESignatureType.TYPE_ESAv2}) {
            BaseSignedData signedData = new BaseSignedData(attached);
            Signer bes = signedData.getSignerList().get(0);
            int requests = tsa.getIdentities().size();
            try {
                bes.convert(type, parameters());
                fail(type + " went past the blank parameter name");
            } catch (ClassCastException expected) {
                // EST put the signer info under "" and reads a Boolean back from there
            }
            // Exactly one request per type: before it was 'requests', after it must be requests +
            // 1.
            assertEquals(type.name(), requests + 1, tsa.getIdentities().size());
            // Exactly one signature time-stamp attribute, not one per attempted step.
            assertEquals(1, bes.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken).size());
            // the attribute is in the signed data, which encodes again as a CAdES-T
            BaseSignedData reread = new BaseSignedData(signedData.getEncoded());
            assertEquals(ESignatureType.TYPE_EST, reread.getSignerList().get(0).getType());
        }

        // ESA reads the "" entry (true) as the list of references: it stops before any time-stamp
        int requests = tsa.getIdentities().size();
        try {
            new BaseSignedData(attached).getSignerList().get(0).convert(ESignatureType.TYPE_ESA, parameters());
            fail("ESA went past the blank parameter name");
        } catch (CMSSignatureException expected) {
            assertTrue(expected.getCause() instanceof ClassCastException);
        }
        // An unchanged count shows that ESA made no request at all.
        assertEquals(requests, tsa.getIdentities().size());
    }

    @Test
    public void archiveTimeStampCoversTheContentOfADetachedSignature() throws Exception {
        // Two archive time-stamp imprints over the same detached signature, differing only in the
        // external content supplied.
        byte[][] imprints = new byte[2][];
        String[] contents = {"imzalanacak belge\n", "başka bir belge\n"};
        for (int i = 0; i < contents.length; i++) {
            byte[] content = contents[i].getBytes(StandardCharsets.UTF_8);
            BaseSignedData signedData = new BaseSignedData(detached);
            Map<String, Object> parameters = parameters();
            // A detached signature lacks its content, so the signed data, the signer info and the
            // content are all supplied through the parameter map.
            parameters.put(AllEParameters.P_SIGNED_DATA, signedData.getSignedData());
            parameters.put(AllEParameters.P_SIGNER_INFO, signedData.getSignerList().get(0).getSignerInfo());
            parameters.put(AllEParameters.P_EXTERNAL_CONTENT, new SignableISignable(() -> content));
            ArchiveTimeStampAttr attr = new ArchiveTimeStampAttr();
            attr.setParameters(parameters);
            // setValue builds the attribute from these parameters; getCalculatedMessageDigest then
            // returns the digest it computed.
            attr.setValue();
            imprints[i] = attr.getCalculatedMessageDigest();
        }
        // Different contents give different imprints, which shows that the external content is
        // part of the hashed input.
        assertFalse(Arrays.equals(imprints[0], imprints[1]));
    }

    @Test
    public void checkersAndSignedDataValidationStopAtTheUnnamedBundle() throws Exception {
        Signer signer = new BaseSignedData(attached).getSignerList().get(0);
        try {
            new CryptoChecker().check(signer, new CheckerResult());
            fail("the checker's text bundle loaded");
        } catch (LinkageError expected) {
        }
        try {
            new MessageDigestAttrChecker().check(signer, new CheckerResult());
            fail("the checker's text bundle loaded");
        } catch (LinkageError expected) {
        }
        // the signer certificate is validated first (here against an empty policy), then the checkers run
        Map<String, Object> parameters = new HashMap<String, Object>();
        // An empty ValidationPolicy lets the certificate step run, so the error has to come from
        // the checkers that follow.
        parameters.put(AllEParameters.P_CERT_VALIDATION_POLICIES, new ValidationPolicy());
        try {
            new SignedDataValidation().verify(detached, parameters);
            fail("the validation got past its checkers' text bundle");
        } catch (LinkageError expected) {
        }
    }

    @Test
    public void providerUtilMapsAndConversions() throws Exception {
        Context context = new Context();
        context.getConfig().getTimestampConfig().setSettings(new TSSettings(tsa.getAddress(), DigestAlg.SHA256));
        context.getConfig().getParameters().setTrustSigningTime(true);
        // Both the time-stamp settings and the trust-signing-time flag are converted, yet only the
        // Boolean is left in the map.
        Map<String, Object> map = CMSSigProviderUtil.toSignatureParameters(context);
        // every value went under the one blank name; the last one put stays
        assertEquals(1, map.size());
        assertEquals(Boolean.TRUE, map.get(""));

        // Every ESignatureType except ESAv2 must map to a SignatureType and back to itself; ESAv2
        // must be refused.
        for (ESignatureType type : ESignatureType.values()) {
            if (type == ESignatureType.TYPE_ESAv2) {
                try {
                    CMSSigProviderUtil.convertToSignatureType(type);
                    fail("ESAv2 has a generic type");
                } catch (SignatureRuntimeException expected) {
                }
            } else {
                assertEquals(type, CMSSigProviderUtil.convertToESignatureType(CMSSigProviderUtil.convertToSignatureType(type)));
            }
        }
        // The round trip above makes the mapping one to one, and these equal counts make it cover
        // all of SignatureType as well.
        assertEquals(SignatureType.values().length, ESignatureType.values().length - 1);
        for (TimestampType type : TimestampType.values()) {
            assertEquals(type, CMSSigProviderUtil.convertTimestampType(CMSSigProviderUtil.getTimestampOid(type)));
        }
        // An OID that matches no timestamp type maps to null instead of throwing.
        assertNull(CMSSigProviderUtil.convertTimestampType(new Asn1ObjectIdentifier(new int[] {1, 2, 3})));
    }
}
