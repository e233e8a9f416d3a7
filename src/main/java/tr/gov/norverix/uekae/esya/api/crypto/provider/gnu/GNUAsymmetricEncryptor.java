/*
 * Encrypts data with an RSA public key, using either PKCS#1 v1.5 or OAEP padding with MGF1, on top
 * of the GNU Crypto RSA primitives. The constructor rejects any other padding, and init stores the
 * key. Calls to process only collect input in a buffer; doFinal joins it with the final chunk,
 * pads and encrypts it in a single RSA operation, and returns a ciphertext as long as the modulus
 * in bytes. After doFinal the buffer is dropped, so reset must run before this object encrypts
 * again.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.rsa.EME_OAEP;
import gnu.crypto.sig.rsa.EME_PKCS1_V1_5;
import gnu.crypto.sig.rsa.RSA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MGF;
import tr.gov.norverix.uekae.esya.api.crypto.alg.OAEPPadding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;

public class GNUAsymmetricEncryptor extends Cipher {

    private RSAPublicKey rsaPublicKey;
    private AlgorithmParams params;
    private ByteArrayOutputStream outputBuffer;
    private CipherAlg cipherAlg;


    public GNUAsymmetricEncryptor(CipherAlg aCipherAlg) throws CryptoException {
    	cipherAlg = aCipherAlg;
    	Padding pad = cipherAlg.getPadding();

    	// Only two paddings are accepted: PKCS1 as is, and OAEP only when its mask generation
    	// function is MGF1.
    	if (pad == Padding.PKCS1 || pad instanceof OAEPPadding) {
    		if (pad instanceof OAEPPadding) {
    			MGF mgf = ((OAEPPadding) pad).getMaskGenerationFunction();

    			if (mgf != MGF.MGF1) {
    				throw new ArgErrorException(messages[3] + mgf);
    			}
    		}
    	}
    	else{
    		throw new ArgErrorException(messages[2] + pad);
    	}

    	outputBuffer = new ByteArrayOutputStream();
    }


    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        try{
            if (!(aKey instanceof PublicKey))
                throw new ArgErrorException(messages[0]);
            // Any PublicKey passes the check above, but the cast still needs an RSA key.
            rsaPublicKey = (RSAPublicKey) aKey;
        }
        catch (CryptoException e) {
			throw e;
		}
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        // Decodes the encoded key bytes as an RSA public key, then hands off to the Key overload.
        GNUKeyFactory factory = new GNUKeyFactory();
        PublicKey pub = factory.decodePublicKey(AsymmetricAlg.RSA, aKey);
        init(pub, aParams);
    }

    @Override
    public void reset() throws CryptoException {
        // A fresh buffer is needed here because doFinal sets the field to null.
        outputBuffer = new ByteArrayOutputStream();
        init(rsaPublicKey, params);
    }

    @Override
    public byte[] process(byte[] aData) throws CryptoException {

        try {
            // Output is produced only by doFinal, so this returns null after storing the chunk.
            outputBuffer.write(aData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        try {
            outputBuffer.write(aData);
            byte[] data = outputBuffer.toByteArray();
            // reset sets the count to zero but keeps the same internal array, so the 0xCC bytes
            // written next overwrite the plaintext copy held there before the buffer is released.
            outputBuffer.reset();

            byte[] gizle = new byte[data.length];
            Arrays.fill(gizle, (byte) 0xCC);
            outputBuffer.write(gizle);
            outputBuffer = null;

            Padding pad = cipherAlg.getPadding();

        	if (pad == Padding.PKCS1) { // Padding'e göre işi yaptır
            EME_PKCS1_V1_5 eme = EME_PKCS1_V1_5.getInstance(rsaPublicKey);
            byte[] encoded = eme.encode(data);
            // The result length is the modulus size in bytes: a 2048-bit modulus gives (2048 + 7)
            // / 8 = 256, and a 2047-bit one also gives 256.
            return i2osp(RSA.encrypt(rsaPublicKey, new BigInteger(encoded)), (rsaPublicKey.getModulus().bitLength() + 7) / 8);
            }
            else if (pad instanceof OAEPPadding) {

        		int em_len = (rsaPublicKey.getModulus().bitLength() + 7) / 8;

				// The OAEP digest comes from the padding's own setting, mapped to its GNU name.
				EME_OAEP eme = EME_OAEP.getInstance(GNUAlgorithmMapper.mapDigestAlg(((OAEPPadding) pad).getDigestAlg()), em_len);

    			byte[] encoded = eme.encode(data);
    			return i2osp(RSA.encrypt(rsaPublicKey, new BigInteger(encoded)), em_len);
    		}
        }
        catch (Exception e){
            throw new CryptoException(messages[1], e);
        }

        return new byte[0];
    }

    // RFC 8017 I2OSP: the integer as exactly aLength bytes, sign byte dropped, leading zeros kept
    private static byte[] i2osp(BigInteger aValue, int aLength) {
        byte[] value = aValue.toByteArray();
        int n = Math.min(value.length, aLength);
        byte[] result = new byte[aLength];
        // Copies the rightmost n bytes. A 257-byte array with a leading sign byte and length 256
        // keeps its last 256 bytes, while a 255-byte array lands at offset 1 after one zero byte.
        System.arraycopy(value, value.length - n, result, aLength - n, n);
        return result;
    }

    @Override
    public int getBlockSize() {
        return 0;  //TODO: get blocksize from key length
    }

    @Override
    public boolean isEncryptor(){
        return true;
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return cipherAlg;
    }

    /**
     * Error texts chosen by index in the checks above: 0 for a key that is not public, 1 for a
     * failed encryption, 2 for an unsupported padding, 3 for an unsupported mask function.
     */
    private final static String[] messages;

    static {
        // messages are stored XOR-obfuscated with a repeating five-character key
        String[] encoded = {"", "", "", ""};
        char[] key = {93, 111, 97, 29, 31};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= key[j % key.length];
            }
            messages[i] = new String(chars).intern();
        }
    }

}
