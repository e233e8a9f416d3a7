/*
 * Tests the PKCS#11 signature and encryption schemes against a SoftHSM2 token that is created from
 * scratch before the tests. setUpToken wipes and rewrites the SoftHSM2 directory, initialises a
 * labelled token, loads the first SoftHSM2 library found, finds the token's slot and opens a
 * logged-in read-write session. All tests share that session. Each scheme only picks a mechanism
 * and prepares or post-processes data. The test runs the token operation through the raw PKCS11
 * wrapper and checks the result with the JDK. Key pairs are session objects, so they do not
 * outlive the run.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import org.junit.BeforeClass;
import org.junit.Test;
import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.GemPlusTemplate;

import javax.crypto.Cipher;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

/**
 * The smart-card schemes against a SoftHSM2 token set up here (target/softhsm2, the SOFTHSM2_CONF that the pom
 * gives the test JVM). The test does the host's part: opening the session and asking the token to sign or encrypt.
 */
public class SmartCardSchemesTest {
    private static final String LABEL = "esya-test";
    /**
     * Tried in this order; the first path that exists on the host is loaded.
     */
    private static final String[] LIBRARIES = {"/usr/lib/softhsm/libsofthsm2.so",
            "/usr/lib/x86_64-linux-gnu/softhsm/libsofthsm2.so", "/usr/lib/aarch64-linux-gnu/softhsm/libsofthsm2.so"};

    /**
     * Set once in setUpToken and used by every helper and test, so the tests rely on that method
     * having run first.
     */
    private static PKCS11 p11;
    private static long slot;
    private static long session;
    private static ISmartCard card;

    @BeforeClass
    public static void setUpToken() throws Exception {
        // The variable must be set; if it is not, new File(null) throws NullPointerException.
        File conf = new File(System.getenv("SOFTHSM2_CONF"));
        File tokens = new File(conf.getParentFile(), "tokens");
        if (conf.getParentFile().exists()) {
            // Removing the whole directory drops tokens left by an earlier run, so only one token
            // carries the label.
            Process rm = new ProcessBuilder("rm", "-rf", conf.getParent()).start();
            assertEquals(0, rm.waitFor());
        }
        // mkdirs returns false when the directory already exists, so this also checks that the
        // removal worked.
        assertTrue(tokens.mkdirs());
        Files.write(conf.toPath(), ("directories.tokendir = " + tokens.getAbsolutePath() + "\nobjectstore.backend = file\n")
                .getBytes(StandardCharsets.UTF_8));
        // User PIN 1234 is the one used for C_Login below; the error stream is merged so the
        // failure message shows the tool's output.
        Process init = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", LABEL,
                "--pin", "1234", "--so-pin", "5678").redirectErrorStream(true).start();
        String output = new String(init.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, init.waitFor());

        String library = Arrays.stream(LIBRARIES).filter(l -> new File(l).exists()).findFirst()
                .orElseThrow(() -> new AssertionError("no SoftHSM2 library"));
        p11 = PKCS11.getInstance(library, "C_GetFunctionList", null, false);
        // Token labels are padded with blanks, hence the trim. If no token matches, slot stays 0.
        for (long s : p11.C_GetSlotList(true)) {
            if (new String(p11.C_GetTokenInfo(s).label).trim().equals(LABEL)) {
                slot = s;
            }
        }
        session = p11.C_OpenSession(slot, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
        p11.C_Login(session, CKU_USER, "1234".toCharArray());
        // The card delegates only the mechanism query to the open PKCS11 instance, which is all
        // the scheme factory needs here.
        card = aSlot -> p11.C_GetMechanismList(aSlot);
    }

    /**
     * Reads a single attribute of an object in the shared session.
     */
    private static byte[] attribute(long aObject, long aType) throws Exception {
        CK_ATTRIBUTE[] template = {new CK_ATTRIBUTE(aType)};
        p11.C_GetAttributeValue(session, aObject, template);
        return template[0].getByteArray();
    }

    private static boolean flag(long aObject, long aType) throws Exception {
        CK_ATTRIBUTE[] template = {new CK_ATTRIBUTE(aType)};
        p11.C_GetAttributeValue(session, aObject, template);
        return template[0].getBoolean();
    }

    /**
     * Single-part signing: C_SignInit followed by one C_Sign over the whole input.
     */
    private static byte[] sign(long aKey, CK_MECHANISM aMechanism, byte[] aInput) throws Exception {
        p11.C_SignInit(session, aMechanism, aKey);
        return p11.C_Sign(session, aInput);
    }

    @Test
    public void ecdsaPicksTheTokensMechanismAndItsInput() throws Exception {
        long[] mechanisms = card.getMechanismList(slot);
        assertTrue(SmartOp._in(SmartOp.CKM_ECDSA, mechanisms));

        // a P-256 key pair on the token
        byte[] p256 = {0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x03, 0x01, 0x07};
        // CKA_TOKEN false makes both keys session objects. keys[0] is the public key and keys[1]
        // the private key.
        long[] keys = p11.C_GenerateKeyPair(session, new CK_MECHANISM(CKM_EC_KEY_PAIR_GEN),
                new CK_ATTRIBUTE[] {new CK_ATTRIBUTE(CKA_TOKEN, false), new CK_ATTRIBUTE(CKA_EC_PARAMS, p256), new CK_ATTRIBUTE(CKA_VERIFY, true)},
                new CK_ATTRIBUTE[] {new CK_ATTRIBUTE(CKA_TOKEN, false), new CK_ATTRIBUTE(CKA_SIGN, true), new CK_ATTRIBUTE(CKA_PRIVATE, true)});
        byte[] point = attribute(keys[0], CKA_EC_POINT);   // OCTET STRING { 04 X Y }
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        // In the point's bytes, index 0 is the OCTET STRING tag, index 1 its length and index 2
        // the uncompressed-point marker. X is bytes 3 to 34 and Y is bytes 35 to 66, read as
        // unsigned.
        PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(
                new BigInteger(1, Arrays.copyOfRange(point, 3, 35)), new BigInteger(1, Arrays.copyOfRange(point, 35, 67))),
                parameters.getParameterSpec(ECParameterSpec.class)));

        byte[] message = "imzalanacak veri".getBytes(StandardCharsets.UTF_8);
        ECDSA_SS scheme = new ECDSA_SS(Algorithms.SIGNATURE_ECDSA_SHA256, mechanisms);
        // Initialises the scheme for signing before its mechanism and input are asked for.
        scheme.init(true);
        assertEquals(SmartOp.CKM_ECDSA, scheme.getMechanism().mechanism);
        // With raw CKM_ECDSA the host hashes, so the input is the 32-byte SHA-256 of the message.
        byte[] input = scheme.getSignatureInput(message);
        assertEquals(32, input.length);
        // PKCS#11 ECDSA returns r and s concatenated rather than DER, which is the P1363 format.
        Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(publicKey);
        verifier.update(message);
        assertTrue(verifier.verify(sign(keys[1], scheme.getMechanism(), input)));

        ECDSA_SS sha1 = new ECDSA_SS(Algorithms.SIGNATURE_ECDSA_SHA1, mechanisms);
        // Which branch runs depends on whether this SoftHSM2 build lists CKM_ECDSA_SHA1.
        if (SmartOp._in(SmartOp.CKM_ECDSA_SHA1, mechanisms)) {
            // the token hashes itself: the message goes in as it is
            assertEquals(SmartOp.CKM_ECDSA_SHA1, sha1.getMechanism().mechanism);
            assertArrayEquals(message, sha1.getSignatureInput(message));
        } else {
            // Without the combined mechanism the scheme falls back to raw ECDSA over a 20-byte
            // SHA-1 hash.
            assertEquals(20, sha1.getSignatureInput(message).length);
        }

        try {
            // An empty mechanism list leaves no ECDSA mechanism to choose, which must raise
            // SmartCardException.
            new ECDSA_SS(Algorithms.SIGNATURE_ECDSA_SHA256, new long[0]).getMechanism();
            fail("a token without ECDSA chosen");
        } catch (SmartCardException expected) {
        }
    }

    @Test
    public void iso9796BlocksSignedRawAreRecoveredWithGemPlusKeys() throws Exception {
        GemPlusTemplate template = new GemPlusTemplate();
        // A 2048-bit key with public exponent 65537, built from the GemPlus templates.
        List<CK_ATTRIBUTE> publicTemplate = template.getRSAPublicKeyCreateTemplate("iso", 2048, BigInteger.valueOf(65537), true, false);
        List<CK_ATTRIBUTE> privateTemplate = template.getRSAPrivateKeyCreateTemplate("iso", true, false);
        long[] keys = p11.C_GenerateKeyPair(session, new CK_MECHANISM(CKM_RSA_PKCS_KEY_PAIR_GEN),
                publicTemplate.toArray(new CK_ATTRIBUTE[0]), privateTemplate.toArray(new CK_ATTRIBUTE[0]));
        // Checks that the templates turned into these flags on the generated keys.
        assertTrue(flag(keys[1], CKA_SENSITIVE));
        assertTrue(flag(keys[1], CKA_UNWRAP));
        assertTrue(flag(keys[0], CKA_WRAP));
        assertNotNull(template.getPKCS11Ops());
        // Rebuilds the JDK public key from the token's modulus and exponent, read as unsigned
        // big-endian integers.
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, attribute(keys[0], CKA_MODULUS)), new BigInteger(1, attribute(keys[0], CKA_PUBLIC_EXPONENT))));

        Iso9796_2_SC1 scheme = new Iso9796_2_SC1("SHA256withRSA/ISO9796-2", 256);
        scheme.init(true);
        // Raw RSA (X.509) means the host builds the whole 256-byte block and the token only
        // applies the private exponent.
        assertEquals(SmartOp.CKM_RSA_X_509, scheme.getMechanism().mechanism);
        // 20 bytes fit in a 256-byte block for total recovery, while 300 bytes cannot and force
        // partial recovery.
        for (int length : new int[] {20, 300}) {
            byte[] block = scheme.getSignatureInput(new byte[length]);
            assertEquals(256, block.length);
            assertEquals((byte) 0xBC, block[255]);
            // total recovery: header, 0xBB padding, 0xBA; partial recovery: the message fills all room
            assertEquals(length < 200 ? 0x4B : 0x6A, block[0] & 0xFF);
            byte[] signature = sign(keys[1], scheme.getMechanism(), block);
            // Applying the public exponent to the signature gives the block back, and I2OSP widens
            // it to the full 256 bytes.
            assertArrayEquals(block, RSA.I2OSP(RSA.verify(publicKey, new BigInteger(1, signature)), 256));
        }
        try {
            // A 100-byte modulus is 800 bits, which the scheme refuses with SmartCardException.
            new Iso9796_2_SC1("SHA256withRSA/ISO9796-2", 100).getSignatureInput(new byte[20]);
            fail("a 800-bit key taken");
        } catch (SmartCardException expected) {
        }
    }

    @Test
    public void pkcs1EncryptionSchemeOnTheToken() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
        // Only the public half goes onto the token, as a session object allowed to encrypt. The
        // private half stays in the JDK to check the result.
        long tokenKey = p11.C_CreateObject(session, new CK_ATTRIBUTE[] {new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY),
                new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA), new CK_ATTRIBUTE(CKA_TOKEN, false), new CK_ATTRIBUTE(CKA_ENCRYPT, true),
                new CK_ATTRIBUTE(CKA_MODULUS, publicKey.getModulus()), new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, publicKey.getPublicExponent())});

        // RSA PKCS#1 must give the RSAPKCS_ES implementation.
        IEncryptionScheme scheme = EncryptionSchemeFactory.getEncryptionScheme(true, Algorithms.CIPHER_RSA_PKCS1, null, card, slot, () -> 2048);
        assertTrue(scheme instanceof RSAPKCS_ES);
        // getResult prepares the plaintext before the token sees it; the token then encrypts it
        // with the chosen mechanism.
        byte[] data = scheme.getResult("gizli".getBytes(StandardCharsets.UTF_8));
        p11.C_EncryptInit(session, scheme.getMechanism(), tokenKey);
        // 256 bytes is the ciphertext size of a 2048-bit modulus.
        byte[] out = new byte[256];
        int length = p11.C_Encrypt(session, 0, data, 0, data.length, 0, out, 0, out.length);

        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // finalize post-processes the token's output, and the JDK's PKCS#1 decryption must then
        // return the original text.
        assertEquals("gizli", new String(jdk.doFinal(scheme.finalize(Arrays.copyOf(out, length))), StandardCharsets.UTF_8));

        try {
            // A DES algorithm name is not an RSA scheme, so the factory throws SmartCardException.
            EncryptionSchemeFactory.getEncryptionScheme(true, "DES/CBC/NoPadding", null, card, slot, () -> 2048);
            fail("DES taken as an RSA scheme");
        } catch (SmartCardException expected) {
        }
    }

    @Test
    public void rawRsaRejectsValuesOutsideTheModulus() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
        BigInteger m = new BigInteger("123456789");
        // For m below the modulus, RSA.encrypt must equal m^e mod n.
        assertEquals(m.modPow(key.getPublicExponent(), key.getModulus()), RSA.encrypt(key, m));
        try {
            // The modulus lies outside the range 0 to n-1, so it is rejected instead of being
            // reduced to 0.
            RSA.encrypt(key, key.getModulus());
            fail("the modulus itself encrypted");
        } catch (IllegalArgumentException expected) {
        }
        // 256 is 0x0100, which is left-padded with zeros to the requested four bytes.
        assertArrayEquals(new byte[] {0, 0, 1, 0}, RSA.I2OSP(BigInteger.valueOf(256), 4));
        try {
            // 65536 is 0x010000, which needs three bytes and so cannot fit into two.
            RSA.I2OSP(BigInteger.valueOf(65536), 2);
            fail("three bytes put into two");
        } catch (IllegalArgumentException expected) {
        }
    }
}
