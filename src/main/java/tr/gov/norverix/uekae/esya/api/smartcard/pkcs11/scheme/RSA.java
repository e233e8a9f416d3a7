/*
 * Static raw RSA helpers. verify and encrypt both run the same public-key exponentiation through
 * rsaPublicOperation and differ only in the message they attach to a range error. I2OSP turns a
 * result into a fixed-length big-endian byte array.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSA
{
	protected static Logger logger = LoggerFactory.getLogger(RSA.class);
	
	// Prevent instantiation of this class
	private RSA() {}

	/**
	 * Verify the signature. C^e mod n
	 * C: ciphered signature 
	 */
	public static final BigInteger verify(PublicKey publicKey, BigInteger cipheredSignature) {
		try {
			// The cast throws ClassCastException for a non-RSA key, and that exception is not
			// rewrapped.
			return RSA.rsaPublicOperation((RSAPublicKey)publicKey, cipheredSignature);
		} catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(_dgm[0], e);
        }
	}
	
	public static final BigInteger encrypt(PublicKey publicKey, BigInteger rawText) {
		try {
			return RSA.rsaPublicOperation((RSAPublicKey)publicKey, rawText);
		} catch (IllegalArgumentException e) {
        	throw new IllegalArgumentException(_dgm[1], e);
        }
	}
	
    /**
     * Convert the BigInteger to a byte array of length bytes.
     */
    public static final byte[] I2OSP(BigInteger x, int length) {
        // toByteArray gives a minimal two's complement form, so a value with its top bit set gets
        // an extra leading zero byte. For example, 255 becomes 00 FF, which is cut to FF for
        // length 1, while 256 for length 1 is 01 00 and throws.
        byte[] b = x.toByteArray();
        if (b.length < length) {
            byte[] t = new byte[length];
            System.arraycopy(b, 0, t, length - b.length, b.length);
            b = t;
        } else if (b.length > length) {
            if (b.length != length + 1 || b[0] != 0) {
            	throw new IllegalArgumentException(_dgm[2]);
            };
            byte[] t = new byte[length];
            System.arraycopy(b, 1, t, 0, length);
            b = t;
        }
        return b;
    }

	/**
	 * Raw RSA public key operation: data^e mod n. Data must lie in [0, n-1].
	 */
	private static final BigInteger rsaPublicOperation(RSAPublicKey key, BigInteger data) {
		BigInteger n = key.getModulus();
		// Data outside [0, n-1] is rejected with a message-less exception that verify and encrypt
		// wrap. For example, n = 33, e = 3 and data 4 give 64 mod 33 = 31.
		if ((data.compareTo(zero) < 0) || (data.compareTo(n.subtract(one)) > 0)) {
			throw new IllegalArgumentException();
		}
		return data.modPow(key.getPublicExponent(), n);
	}

	private static final BigInteger zero = BigInteger.ZERO;
	private static final BigInteger one = BigInteger.ONE;
	private static final String[] _dgm;
	static {
	String _dgm_s = "RSA_Hardcoded_String_For_Data_Gathering0" +
	"RSA_Hardcoded_String_For_Data_Gathering1" +
	"RSA_Hardcoded_String_For_Data_Gathering2";
	_dgm = _dgm_s.split("RSA_Hardcoded_String_For_Data_Gathering");
	}
}
