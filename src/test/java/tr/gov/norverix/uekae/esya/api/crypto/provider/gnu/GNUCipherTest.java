/*
 * Encrypts with the library's RSA encryptor under PKCS#1 v1.5 and OAEP, then decrypts with the
 * JDK's Cipher using the private half of one 2048-bit key pair made before the tests. encrypt
 * always feeds the bytes im through process before doFinal, so every plaintext the JDK recovers
 * starts with them. Further tests check the fixed ciphertext length, input too long for the key,
 * and that GNUDecryptor handles CBC and GCM algorithms.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import org.junit.BeforeClass;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;

import static org.junit.Assert.*;

/**
 * RSA encryption through GNUAsymmetricEncryptor, decrypted by the JDK; the modes GNUDecryptor looks up.
 */
public class GNUCipherTest {
    private static KeyPair keyPair;

    @BeforeClass
    public static void makeKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    private static byte[] encrypt(CipherAlg aAlg, byte[] aData) throws CryptoException {
        GNUAsymmetricEncryptor encryptor = new GNUAsymmetricEncryptor(aAlg);
        // The encryptor receives the public key in its encoded X.509 form; the second argument is
        // null.
        encryptor.init(keyPair.getPublic().getEncoded(), null);
        // Data given to process ends up ahead of what doFinal receives, as the expected plaintexts
        // show.
        encryptor.process(new byte[] {'i', 'm'});
        return encryptor.doFinal(aData);
    }

    private static byte[] jdkDecrypt(String aTransformation, OAEPParameterSpec aSpec, byte[] aData) throws Exception {
        Cipher cipher = Cipher.getInstance(aTransformation);
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate(), aSpec);
        return cipher.doFinal(aData);
    }

    @Test
    public void pkcs1AndOaepDecryptWithTheJdk() throws Exception {
        byte[] message = "za imzalı veri".getBytes("UTF-8");
        // The expected plaintext is im followed by the message, the input of process and then of
        // doFinal.
        byte[] expected = ("im" + new String(message, "UTF-8")).getBytes("UTF-8");

        assertArrayEquals(expected, jdkDecrypt("RSA/ECB/PKCS1Padding", null, encrypt(CipherAlg.RSA_PKCS1, message)));
        // The JDK needs the OAEP digests stated explicitly: SHA-1 with MGF1-SHA1 for RSA_OAEP and
        // SHA-256 with MGF1-SHA256 for RSA_OAEP_SHA256.
        assertArrayEquals(expected, jdkDecrypt("RSA/ECB/OAEPPadding", new OAEPParameterSpec("SHA-1", "MGF1",
                MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT), encrypt(CipherAlg.RSA_OAEP, message)));
        assertArrayEquals(expected, jdkDecrypt("RSA/ECB/OAEPPadding", new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT), encrypt(CipherAlg.RSA_OAEP_SHA256, message)));
        // two encryptions of one message differ: the padding is random
        assertFalse(java.util.Arrays.equals(encrypt(CipherAlg.RSA_OAEP, message), encrypt(CipherAlg.RSA_OAEP, message)));
    }

    @Test
    public void everyCiphertextIsAsLongAsTheModulus() throws Exception {
        // about one ciphertext in 256 is below 2^(8(k-1)); its leading zero byte must stay
        byte[] message = {1, 2, 3};
        // With a 1-in-256 chance per run, 3000 runs give about 12 short ciphertexts, so the
        // leading-zero case is very likely to occur.
        for (int i = 0; i < 3000; i++) {
            byte[] cipherText = encrypt(CipherAlg.RSA_PKCS1, message);
            // A 2048-bit modulus gives 256-byte ciphertexts, and the 5 bytes recovered are im plus
            // the three message bytes.
            assertEquals("try " + i, 256, cipherText.length);
            assertEquals(5, jdkDecrypt("RSA/ECB/PKCS1Padding", null, cipherText).length);
        }
    }

    @Test
    public void dataTooLongForTheKeyFails() throws Exception {
        for (CipherAlg alg : new CipherAlg[] {CipherAlg.RSA_PKCS1, CipherAlg.RSA_OAEP_SHA256}) {
            try {
                // 300 bytes exceed the 256-byte modulus, so both paddings must refuse them with
                // CryptoException.
                encrypt(alg, new byte[300]);
                fail(alg + " took a message as long as the key");
            } catch (CryptoException expected) {
            }
        }
    }

    @Test
    public void decryptorFindsCbcAndGcmModes() throws Exception {
        // AES has a 16-byte block, which the CBC decryptor must report.
        assertEquals(16, new GNUDecryptor(CipherAlg.AES128_CBC).getBlockSize());
        // A GNUDecryptor is built for decrypting, in GCM mode too.
        assertFalse(new GNUDecryptor(CipherAlg.AES256_GCM).isEncryptor());
    }
}
